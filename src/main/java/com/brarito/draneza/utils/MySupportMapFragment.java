/*
 * Wraps the map fragment so that touches on the map can be observed. onCreateView lays a full-size
 * transparent overlay over the map's view. The overlay calls touchListener on each press and
 * release, then passes the event on.
 */
package com.brarito.draneza.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;

public class MySupportMapFragment extends SupportMapFragment {
    /**
     * Must be set before the first touch reaches the overlay, because dispatchTouchEvent calls it
     * without a null check.
     */
    public TouchListener touchListener;

    /** Transparent overlay that reports touch down and up events to the listener. */
    public final class TouchFrameLayout extends FrameLayout {
        @Override
        public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    MySupportMapFragment.this.touchListener.onTouch();
                    break;
                case MotionEvent.ACTION_DOWN:
                    MySupportMapFragment.this.touchListener.onTouch();
                    break;
            }
            // The event is passed on unchanged after the callback, so observing it does not alter
            // it.
            return super.dispatchTouchEvent(motionEvent);
        }

        public TouchFrameLayout(FragmentActivity activity) {
            super(activity);
        }
    }

    public interface TouchListener {
        void onTouch();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        TouchFrameLayout touchFrameLayout = new TouchFrameLayout(getActivity());
        touchFrameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) mapView).addView(touchFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mapView;
    }
}
