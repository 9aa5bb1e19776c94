package com.brarito.draneza.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public final class PageCounterListener implements ViewPager.OnPageChangeListener {

    public final TextView counter;
    public final DetailUMKMActivity.ImageSliderAdapter adapter;

    public PageCounterListener(TextView view, DetailUMKMActivity.ImageSliderAdapter adapter) {
        counter = view;
        this.adapter = adapter;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
        // Index i is shown one-based against the adapter count, so i = 0 with 5 items reads "1/5".
        counter.setText((i + 1) + "/" + adapter.getCount());
    }

    @Override
    public final void onPageScrolled(int position, float f, int i) {
    }
}
