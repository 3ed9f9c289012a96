/*
 * Shows the comment web page for one post in a WebView. onCreate reads the post id and place type
 * from the hosting activity's intent and picks the base address. onCreateView inflates the layout
 * and sets up the WebView, and each load shows the activity's progress spinner until the page
 * finishes. The WebView exists only after onCreateView, so onRequestFocus, LoadUrl and
 * reloadWebView need the view created first.
 */
package com.mitedor.ui.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mitedor.R;
import com.mitedor.TravelApp;

/*
 * Fragment to display the comment web page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PlaceDetailsCommentFragment extends SherlockFragment {
	protected static final String TAG = "PlaceDetailsCommentFragment";
	public static String  MAP_URL = "https://comments.example/ftravel/?output=comment&id=" ;
	
	TravelApp travelApp;
	private WebView webView;
	public SherlockFragmentActivity thisContext;
	private String mIdPost="";
	public String placeType;
	private View mView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		travelApp  = (TravelApp)getSherlockActivity().getApplicationContext(); 
		Intent intent = getSherlockActivity().getIntent();
		thisContext = getSherlockActivity();
		mIdPost = intent.getStringExtra("post_id");
		placeType = intent.getStringExtra("placetype");
		// MAP_URL is static, so it is reset here; otherwise a tour address chosen by an earlier
		// instance would carry over to a non-tour post.
		MAP_URL = "https://comments.example/ftravel/?output=comment&id=" ;
		if(placeType!=null){
			// Tour posts use the same address with an extra type=tour parameter.
			if(placeType.compareTo("tour")==0) MAP_URL = "https://comments.example/ftravel/?output=comment&type=tour&id=" ;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		setUserVisibleHint(true);
	}
	
	public void onRequestFocus(){
		webView.requestFocus(View.FOCUS_DOWN);
	}
	
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupWebView(){
		webView = (WebView) mView.findViewById(R.id.webview1);
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewClient client = new WebViewClient();
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient());
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    // On Honeycomb and later, the view draws with a software layer.
		    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
        
        // This client replaces the plain one set above, so only its onPageFinished runs.
        webView.setWebViewClient(new WebViewClient(){
  		  public void onPageFinished(WebView view, String url) {
  			    
  			  	thisContext.setSupportProgressBarIndeterminateVisibility(false);
	         	// Only a URL containing this exact marker string triggers the reload; any other
	         	// finished page just hides the spinner.
	         	if(view.getUrl().contains("login_success.php?refsrc=http%3A%2F%2Fm.facebook.com%2Fplugins%2Fcomments.php&refid=9&_rdr#_=_")){
	         		// reload the comments once the login has finished
	         		LoadUrl();
	         	}
  			}
  		});
        LoadUrl();
	}
	
	public void LoadUrl(){
    	thisContext.setSupportProgressBarIndeterminateVisibility(true);
		// The post id is appended after the trailing id=, e.g. id "42" ends the address with
		// id=42.
		webView.loadUrl(MAP_URL + mIdPost);
    }
	
	public void reloadWebView(){
		webView.reload();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_place_details_comment, null);
		setupWebView();
		return mView;
	}
}
