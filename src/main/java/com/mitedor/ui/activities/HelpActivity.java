package com.mitedor.ui.activities;

import com.mitedor.ui.testfragment.PlaceActivitySlide;

/** The help pages, in PlaceActivitySlide's titled pager. */
public class HelpActivity extends PlaceActivitySlide {
}
