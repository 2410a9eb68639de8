package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.common.R;

/**
 * A titled toolbar with a back button above one fragment.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_usercommon);
        configureBackground();

        View titleView = findViewById(R.id.main_toolbar);
        ((TextView) titleView.findViewById(R.id.page_title)).setText(title());
        titleView.findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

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
