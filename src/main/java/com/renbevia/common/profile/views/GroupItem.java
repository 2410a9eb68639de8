package com.renbevia.common.profile.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.common.R;

import java.util.List;

/**
 * One group of a profile page: its title (hidden when empty) above a card holding its item views
 * in order.
 */
public class GroupItem extends BaseView {

    private final List<View> items;
    private final String title;

    public GroupItem(Context context, List<View> items, String title) {
        super(context);
        this.items = items;
        this.title = title;
    }

    /**
     * Call once only, since each call inflates the layout into this view again and adds a second
     * title and container.
     */
    public void createView() {
        inflate(getContext(), R.layout.group_item_usercommon, this);
        TextView titleText = findViewById(R.id.txt_group_title);
        // A null or empty title removes the row with GONE, so no blank space is left above the
        // card.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(GONE);
        } else {
            titleText.setText(title);
        }
        LinearLayout container = findViewById(R.id.group_items_container);
        // The items show in list order.
        for (View item : items) {
            // An item of a type the page does not know comes as null and is left out.
            if (item != null) {
                container.addView(item);
            }
        }
    }
}
