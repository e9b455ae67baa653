package com.mirivan.CCFuturama;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Toggles the left and right swipe arrows of MyHeadsBigViewActivity.
 */
final class HeadsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private MyHeadsBigViewActivity activity;

    HeadsPageChangeListener(MyHeadsBigViewActivity activity) {
        this.activity = activity;
    }

    // Shows a swipe arrow only where there is another page in that direction.
    @Override
    public final void onPageSelected(int position) {
        final ViewPager viewPager = (ViewPager)this.activity.findViewById(R.id.viewPager);

        // The left arrow is gone only at position 0.
        if(position > 0) {
            this.activity.findViewById(R.id.left_swipe_arrow).setVisibility(View.VISIBLE);
        } else {
            this.activity.findViewById(R.id.left_swipe_arrow).setVisibility(View.GONE);
        }

        if (position < viewPager.getAdapter().getCount() - 1) {
            this.activity.findViewById(R.id.right_swipe_arrow).setVisibility(View.VISIBLE);
        } else {
            this.activity.findViewById(R.id.right_swipe_arrow).setVisibility(View.GONE);
        }
    }
}
