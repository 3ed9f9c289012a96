/*
 * Feeds a ViewPager one PlaceSlideFragment per drawable, each showing its picture in a plain
 * ImageView. The page count is the array length, so the array must not be null.
 */
package com.mitedor.ui.widgets;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** One pager page per picture. */
public class PlaceSlidesFragmentAdapter extends FragmentPagerAdapter {
	private final Drawable[] mImages;

	public PlaceSlidesFragmentAdapter(FragmentManager fm, Drawable[] images) {
		super(fm);
		mImages = images;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks only for positions 0 to getCount() - 1, so the index maps straight into
		// mImages.
		return new PlaceSlideFragment(mImages[position]);
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	public static class PlaceSlideFragment extends Fragment {
		private final Drawable mImage;

		public PlaceSlideFragment(Drawable image) {
			mImage = image;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The ImageView is built in code, so no layout resource is needed; the drawable is
			// shown at its default scale type.
			ImageView image = new ImageView(getActivity());
			image.setImageDrawable(mImage);
			return image;
		}
	}
}
