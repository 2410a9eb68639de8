/*
 * Fills three text views from one parcelled MessageItem, picked out of the list passed in the
 * intent, under a toolbar titled with the messages string.
 */
package com.renbevia.common.messaging.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.messaging.model.MessageItem;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.utils.ViewUtils;

/**
 * Shows one message: the "messageItemSelectedPosition" entry of the "messageItemList" extra.
 */
public class MessageDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details_usercommon);
        configureBackground();

        ViewUtils.setUpToolbar(this, getString(R.string.messages));

        // A missing position extra falls back to 0, the first message. The list extra is read with
        // no null check, so the caller must always put it, along with a position inside its
        // bounds.
        MessageItem message = getIntent().<MessageItem>getParcelableArrayListExtra("messageItemList")
                .get(getIntent().getIntExtra("messageItemSelectedPosition", 0));
        ((TextView) findViewById(R.id.txt_title)).setText(message.getSubject());
        ((TextView) findViewById(R.id.txt_date)).setText(message.getDate());
        ((TextView) findViewById(R.id.txt_info)).setText(message.getBody());
    }
}
