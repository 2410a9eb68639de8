package com.renbevia.common.messaging.activities;

import androidx.fragment.app.Fragment;

import com.renbevia.common.R;
import com.renbevia.common.messaging.fragments.MessageFragment;
import com.renbevia.common.profile.activities.FragmentHostActivity;

/**
 * The player's inbox, opened from the profile page: a {@link MessageFragment} of the incoming
 * messages.
 */
public class MessagesActivity extends FragmentHostActivity {

    /** The "type" of messages the backend sent to the player. */
    private static final int INBOX = 0;

    @Override
    protected CharSequence title() {
        return getString(R.string.messages);
    }

    @Override
    protected Fragment newFragment() {
        MessageFragment inbox = MessageFragment.newInstance();
        // The type is set on the instance, not in its arguments, so a recreated fragment would
        // lose it; fragmentKeepsState false makes a new one each time.
        inbox.setType(INBOX);
        return inbox;
    }

    /** The fragment does not keep its type. */
    @Override
    protected boolean fragmentKeepsState() {
        return false;
    }
}
