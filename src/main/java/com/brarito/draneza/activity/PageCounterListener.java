/*
 * Keeps a page counter label in step with a ViewPager of images. On each page selection it writes
 * the one-based position and the adapter's item count into the TextView; the scroll callbacks are
 * left empty.
 */
package com.brarito.draneza.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public final class PageCounterListener implements ViewPager.OnPageChangeListener {

    public final TextView counter;
    /**
     * The adapter's count is read on every selection, so the total shown follows the adapter's
     * current size.
     */
    public final DetailUMKMActivity.ImageSliderAdapter adapter;

    public PageCounterListener(TextView counterView, DetailUMKMActivity.ImageSliderAdapter adapter) {
        counter = counterView;
        this.adapter = adapter;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The position is shown one-based against the adapter count, so position = 0 with 5 items reads "1/5".
        counter.setText((position + 1) + "/" + adapter.getCount());
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
