package com.renbevia.common.profile.views;

import android.content.Context;
import android.widget.TextView;

import com.renbevia.common.R;

/**
 * A profile item: a name with a short info text under it, and an icon (e.g. for unread messages)
 * shown only when asked for at construction.
 */
public class TextWithIconFieldView extends BaseView {

    private final TextView fieldName;
    private final TextView someInfo;

    public TextWithIconFieldView(Context context, boolean showIcon) {
        super(context);
        inflate(context, R.layout.text_with_icon_field_view_usercommon, this);
        fieldName = findViewById(R.id.txt_field_name);
        someInfo = findViewById(R.id.txt_some_info);
        // The icon is fixed here and has no setter. GONE means a hidden icon takes no space in the
        // row.
        findViewById(R.id.img_icon).setVisibility(showIcon ? VISIBLE : GONE);
    }

    public void setFieldName(String name) {
        fieldName.setText(name);
    }

    public void setSomeInfo(String info) {
        someInfo.setText(info);
    }
}
