package com.renbevia.common.messaging.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.messaging.fragments.MessageFragment;
import com.renbevia.common.profile.activities.BaseActivity;

/**
 * The player's inbox, opened from the profile page: a {@link MessageFragment} of the incoming
 * messages.
 */
public class MessagesActivity extends BaseActivity {

    /** The "type" of messages the backend sent to the player. */
    private static final int INBOX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_usercommon);
        configureBackground();

        View titleView = findViewById(R.id.main_toolbar);
        ((TextView) titleView.findViewById(R.id.page_title)).setText(getString(R.string.messages));
        titleView.findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

        // The fragment does not keep its type, so a recreated screen replaces it with a new one.
        MessageFragment inbox = MessageFragment.newInstance();
        inbox.setType(INBOX);
        getSupportFragmentManager().beginTransaction().replace(R.id.messages_container, inbox).commit();
    }
}
