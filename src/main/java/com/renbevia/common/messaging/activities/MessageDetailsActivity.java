package com.renbevia.common.messaging.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.messaging.model.MessageItem;
import com.renbevia.common.profile.activities.BaseActivity;

/**
 * Shows one message: the "messageItemSelectedPosition" entry of the "messageItemList" extra.
 */
public class MessageDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details_usercommon);
        configureBackground();

        View titleView = findViewById(R.id.main_toolbar);
        ((TextView) titleView.findViewById(R.id.page_title)).setText(getString(R.string.messages));
        titleView.findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

        MessageItem message = getIntent().<MessageItem>getParcelableArrayListExtra("messageItemList")
                .get(getIntent().getIntExtra("messageItemSelectedPosition", 0));
        ((TextView) findViewById(R.id.txt_title)).setText(message.getSubject());
        ((TextView) findViewById(R.id.txt_date)).setText(message.getDate());
        ((TextView) findViewById(R.id.txt_info)).setText(message.getBody());
    }
}
