package com.renbevia.common.profile.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.renbevia.common.R;
import com.renbevia.common.utils.ViewUtils;

/**
 * A titled toolbar with a back button above one fragment.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_usercommon);
        configureBackground();

        ViewUtils.setUpToolbar(this, title());

        // On a recreate the fragment manager has already restored the old fragment in
        // fragment_container; it is replaced only when the subclass does not keep state, so a kept
        // fragment keeps its saved state.
        if (savedInstanceState == null || !fragmentKeepsState()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, newFragment())
                    .commit();
        }
    }

    protected abstract CharSequence title();

    protected abstract Fragment newFragment();

    /** False makes a recreated screen replace the restored fragment with a new one. */
    protected boolean fragmentKeepsState() {
        return true;
    }
}
