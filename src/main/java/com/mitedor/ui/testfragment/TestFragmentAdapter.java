/*
 * Supplies a fixed set of HelpFragment pages, each built from a layout resource, to a pager, with
 * titles taken from CONTENT. All pages are created together on the first getItem call and kept in
 * mFragment. The reported page count can be changed later through setCount.
 */
package com.mitedor.ui.testfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mitedor.R;
import com.mitedor.ui.fragments.HelpFragment;

public class TestFragmentAdapter extends FragmentPagerAdapter
{
    protected static final String[] CONTENT = new String[] { "General", "Place", "Translate","Tour","Talk","Option", };
    
    
    
    HelpFragment[] mFragment ;    
    
    /**
     * Gives seven pages for six titles; getPageTitle wraps with modulo, so page 6 is titled
     * "General" again.
     */
    private int mCount = CONTENT.length + 1;

    public TestFragmentAdapter(FragmentManager fm)
    {
        super(fm);
    }
    /**
     * Each slot gets its own HelpFragment, and the array length comes from mCount at the time of
     * the call.
     */
    public void  InitFragment(){
        mFragment = new HelpFragment[mCount];
        mFragment[0] = new HelpFragment(R.layout.fragment_help_general);
        mFragment[1] = new HelpFragment(R.layout.fragment_help_place);
        mFragment[2] = new HelpFragment(R.layout.fragment_help_talk);
        mFragment[3] = new HelpFragment(R.layout.fragment_help_tour);
        mFragment[4] = new HelpFragment(R.layout.fragment_help_talk);
        mFragment[5] = new HelpFragment(R.layout.fragment_help_option);
        mFragment[6] = new HelpFragment(R.layout.fragment_help_map);
            
    }

    @Override
    public Fragment getItem(int position)
    {
        // Pages are created on first use if nobody has set them up yet.
        if (mFragment == null)
        {
            InitFragment();
        }
        return mFragment[position];
    }

    @Override
    public int getCount()
    {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return CONTENT[position % CONTENT.length];
    }

    /**
     * Only counts from 1 to 10 are accepted; any other value is ignored, and the pager is not
     * notified.
     */
    public void setCount(int count)
    {
        if (count > 0 && count <= 10)
        {
            mCount = count;
            notifyDataSetChanged();
        }
    }
}
