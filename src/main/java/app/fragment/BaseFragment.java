/*
 * Holds per-fragment settings: configure should run before the fragment uses code, kind or title,
 * which otherwise stay 0, 0 and null.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import listener.ItemClickListener;

/**
 * Base of the app's fragments: the two codes and the title set by configure, and the listener that
 * the fragment's list reports taps to.
 */
public class BaseFragment extends Fragment {
    public int code;
    public int kind;
    public String title;
    public ItemClickListener itemClickListener;

    public final void configure(int code, int kind, String title) {
        this.code = code;
        this.kind = kind;
        this.title = title;
    }
}
