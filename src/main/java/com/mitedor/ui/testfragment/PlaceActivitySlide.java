/*
 * Pages through help fragments with a titled pager and adds an action-bar submenu. onCreate builds
 * a TestFragmentAdapter on the support fragment manager, attaches it to the ViewPager and ties the
 * TitlePageIndicator to that pager; the adapter, pager and indicator fields are inherited.
 */
package com.mitedor.ui.testfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.mitedor.R;
import com.mitedor.ui.fragments.AboutFragment;
import com.viewpagerindicator.TitlePageIndicator;

public class PlaceActivitySlide extends BaseSampleActivity
{
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_titles);

        mAdapter = new TestFragmentAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        // The indicator reads titles and page count from the pager's adapter and rejects a pager
        // without one, so the adapter must be set on the pager first.
        mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
    }
    
    public boolean onCreateOptionsMenu(Menu menu)
    {
        SubMenu subMenu1 = menu.addSubMenu("Action Item");
        // "Sample" starts another instance of this same activity on top of the current one.
        subMenu1.add("Sample").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {

                Intent i = new Intent(getApplicationContext(),PlaceActivitySlide.class);
                startActivity(i);
                // Returning false leaves the click unconsumed, so the normal menu-item handling
                // still runs afterwards.
                return false;
            }
        });
        
        // "Menu" and "Items" run the same steps: look up the AboutFragment in the support fragment
        // manager by id and show it in a new transaction.
        subMenu1.add("Menu").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                AboutFragment aboutFragment = (AboutFragment) fm.findFragmentById(R.layout.fragment_about);
                ft.show(aboutFragment);
                ft.commit();
                return false;
            }
        });
        
        subMenu1.add("Items").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                AboutFragment aboutFragment = (AboutFragment) fm.findFragmentById(R.layout.fragment_about);
                ft.show(aboutFragment);
                ft.commit();
                return false;
            }
        });
        
        
        // The submenu's own item is what appears in the action bar, where the three entries open
        // from it. It gets an icon and is shown with its text when there is room.
        MenuItem subMenu1Item = subMenu1.getItem();
        subMenu1Item.setIcon(R.drawable.ab_bottom_solid_parking);
        subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // Returning true makes the menu display.
        return true;
    }
}
