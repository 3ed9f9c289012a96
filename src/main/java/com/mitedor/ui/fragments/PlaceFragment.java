/*
 * Builds a dashboard of ten image tiles with text labels, for attractions, hotels, restaurants,
 * nightlife, shopping, ATMs, transport, embassies, police and health. Each tile gets its own touch
 * listener that swaps in a pressed image and the pressed text style on ACTION_DOWN and restores
 * both on ACTION_UP or ACTION_CANCEL. The listeners return false so the touch still goes on to the
 * view's normal click handling, and no click action is attached in this class itself. The
 * application object is cached in onCreate but not used by the tile code.
 */
package com.mitedor.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.mitedor.R;
import com.mitedor.TravelApp;

public class PlaceFragment extends SherlockFragment{
	/**
	 * Application object cast from the activity context in onCreate; the host activity's
	 * application must be a TravelApp or the cast throws ClassCastException.
	 */
	TravelApp travelApp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		travelApp = (TravelApp) getActivity().getApplicationContext();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View mView = inflater.inflate(R.layout.fragment_place,
				container, false /* attachToRoot */);
		
		// Each tile pairs an ImageView with a TextView; both must exist in fragment_place or the
		// listener below fails on first touch.
		final ImageView btnAttaction = (ImageView) mView.findViewById(R.id.place_attaction);
		final TextView txtAttaction = (TextView) mView.findViewById(R.id.place_attaction_text);
		//this line is needed to activate the onTouch listener
		btnAttaction.setClickable(true);
		// Only DOWN, UP and CANCEL change the look; ACTION_MOVE is ignored, so dragging off the
		// tile keeps the pressed image until the finger lifts or the gesture is cancelled.
		btnAttaction.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Press starts: pressed image and pressed text style.
				case MotionEvent.ACTION_DOWN:
					btnAttaction.setImageResource(R.drawable.place_attaction_pressed);
					txtAttaction.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemTextPressed); 
					break;
				// CANCEL falls through to UP so a gesture taken over by a parent view, such as a
				// scrolling container, still restores the normal look.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					btnAttaction.setImageResource(R.drawable.place_attaction);
					txtAttaction.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemText);					
					break;
				}
				return false; //required to activate onclick
			}
		});
		
		// Hotel tile, same press and release swap as the attractions tile.
		final ImageView btnHotel = (ImageView) mView.findViewById(R.id.place_hotel);
		final TextView txtHotel = (TextView) mView.findViewById(R.id.place_hotel_text);
		//this line is needed to activate the onTouch listener
		btnHotel.setClickable(true); 
		btnHotel.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnHotel.setImageResource(R.drawable.place_hotel_pressed);
					txtHotel.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemTextPressed); 
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					btnHotel.setImageResource(R.drawable.place_hotel);
					txtHotel.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemText);					
					break;
				}
				return false; //required to activate onclick
			}
		});
		
		// Restaurant tile, same press and release swap.
		final ImageView btnRestaurant = (ImageView) mView.findViewById(R.id.place_restaurant);
		final TextView txtRestaurant = (TextView) mView.findViewById(R.id.place_restaurant_text);
		//this line is needed to activate the onTouch listener
		btnRestaurant.setClickable(true);
		btnRestaurant.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnRestaurant.setImageResource(R.drawable.place_restaurant_pressed);
					txtRestaurant.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemTextPressed); 
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					btnRestaurant.setImageResource(R.drawable.place_restaurant);
					txtRestaurant.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemText);					
					break;
				}
				return false; //required to activate onclick
			}
		});
		
		// Nightlife tile, same press and release swap.
		final ImageView btnNightLife = (ImageView) mView.findViewById(R.id.place_nightlife);
		final TextView txtNightLife = (TextView) mView.findViewById(R.id.place_nightlife_text);
		//this line is needed to activate the onTouch listener
		btnNightLife.setClickable(true);
		btnNightLife.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnNightLife.setImageResource(R.drawable.place_nightlife_pressed);
					txtNightLife.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemTextPressed); 
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					btnNightLife.setImageResource(R.drawable.place_nightlife);
					txtNightLife.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemText);					
					break;
				}
				return false; //required to activate onclick
			}
		});
		
		// Shopping tile, same press and release swap.
		final ImageView btnShopping = (ImageView) mView.findViewById(R.id.place_shopping);
		final TextView txtShopping = (TextView) mView.findViewById(R.id.place_shopping_text);
		//this line is needed to activate the onTouch listener
		btnShopping.setClickable(true);
		btnShopping.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnShopping.setImageResource(R.drawable.place_shopping_pressed);
					txtShopping.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemTextPressed); 
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					btnShopping.setImageResource(R.drawable.place_shopping);
					txtShopping.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemText);					
					break;
				}
				return false; //required to activate onclick
			}
		});
		
		// ATM tile, same press and release swap.
		final ImageView btnAtm = (ImageView) mView.findViewById(R.id.place_atm);
		final TextView txtAtm = (TextView) mView.findViewById(R.id.place_atm_text);
		//this line is needed to activate the onTouch listener
		btnAtm.setClickable(true);
		btnAtm.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnAtm.setImageResource(R.drawable.place_atm_pressed);
					txtAtm.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemTextPressed); 
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					btnAtm.setImageResource(R.drawable.place_atm);
					txtAtm.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemText);					
					break;
				}
				return false; //required to activate onclick
			}
		});
		
		// Transport tile, same press and release swap.
		final ImageView btnTransport = (ImageView) mView.findViewById(R.id.place_transport);
		final TextView txtTransport = (TextView) mView.findViewById(R.id.place_transport_text);
		//this line is needed to activate the onTouch listener
		btnTransport.setClickable(true);
		btnTransport.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnTransport.setImageResource(R.drawable.place_transport_pressed);
					txtTransport.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemTextPressed); 
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					btnTransport.setImageResource(R.drawable.place_transport);
					txtTransport.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemText);					
					break;
				}
				return false; //required to activate onclick
			}
		});
		
		// Embassy tile, same press and release swap.
		final ImageView btnEmbassy = (ImageView) mView.findViewById(R.id.place_embassy);
		final TextView txtEmbassy = (TextView) mView.findViewById(R.id.place_embassy_text);
		//this line is needed to activate the onTouch listener
		btnEmbassy.setClickable(true);
		btnEmbassy.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnEmbassy.setImageResource(R.drawable.place_embassy_pressed);
					txtEmbassy.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemTextPressed); 
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					btnEmbassy.setImageResource(R.drawable.place_embassy);
					txtEmbassy.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemText);					
					break;
				}
				return false; //required to activate onclick
			}
		});
		
		// Police tile, same press and release swap.
		final ImageView btnPolice = (ImageView) mView.findViewById(R.id.place_police);
		final TextView txtPolice = (TextView) mView.findViewById(R.id.place_police_text);
		//this line is needed to activate the onTouch listener
		btnPolice.setClickable(true);
		btnPolice.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnPolice.setImageResource(R.drawable.place_police_pressed);
					txtPolice.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemTextPressed); 
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					btnPolice.setImageResource(R.drawable.place_police);
					txtPolice.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemText);					
					break;
				}
				return false; //required to activate onclick
			}
		});
		
		// Health tile, the last of the ten, same press and release swap.
		final ImageView btnHealth = (ImageView) mView.findViewById(R.id.place_health);
		final TextView txtHealth = (TextView) mView.findViewById(R.id.place_health_text);
		//this line is needed to activate the onTouch listener
		btnHealth.setClickable(true);
		btnHealth.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnHealth.setImageResource(R.drawable.place_health_pressed);
					txtHealth.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemTextPressed); 
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					btnHealth.setImageResource(R.drawable.place_health);
					txtHealth.setTextAppearance(	getSherlockActivity(), R.style.DashBoardItemText);					
					break;
				}
				return false; //required to activate onclick
			}
		});
		
		// The listeners hold the tile views as final locals, so the views stay bound to the
		// listeners for as long as the returned view exists.
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the fragment as visible to the user after its state has been saved, as the details
		// fragment does too.
		setUserVisibleHint(true);
		
	}

	/**
	 * Empty body; the View argument is ignored and calling it has no effect.
	 */
	public void GoHotest(View v){
		
	}
}
