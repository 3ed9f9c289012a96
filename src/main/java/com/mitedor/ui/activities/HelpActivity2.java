package com.mitedor.ui.activities;

import com.mitedor.ui.testfragment.PlaceActivitySlide;

/** Help for another screen resolution: the same pages. */
public class HelpActivity2 extends PlaceActivitySlide {
}
