package com.b.betcobasemodule.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the app's screens.
 */
public class BetCoBaseFragment extends Fragment {

    /**
     * Goes back in the host activity as the Back key does.
     */
    public void goBack() {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        requireActivity().onBackPressed();
    }
}
