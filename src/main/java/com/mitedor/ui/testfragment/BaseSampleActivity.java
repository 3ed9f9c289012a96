package com.mitedor.ui.testfragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

/** Base of the help pager: its adapter, pager and indicator. */
public abstract class BaseSampleActivity extends FragmentActivity {
    TestFragmentAdapter mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;
}
