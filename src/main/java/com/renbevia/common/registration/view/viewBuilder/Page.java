package com.renbevia.common.registration.view.viewBuilder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a login or registration form: its field views, one below the other, scrolling.
 */
public class Page extends ScrollView {

    /**
     * The page's title, as a string resource name.
     */
    private final String pageName;
    private final LinearLayout container;
    private final List<BaseFieldView> fields = new ArrayList<>();

    /**
     * @param pageName the page's title as a string resource name
     */
    public Page(Context context, String pageName) {
        super(context);
        this.pageName = pageName;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes only one direct child, so the fields go into this vertical container.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getPageName() {
        return pageName;
    }

    public List<BaseFieldView> getFields() {
        return fields;
    }

    /**
     * The order of calls sets both display order and validation order.
     */
    public void addField(BaseFieldView fieldView) {
        fields.add(fieldView);
        container.addView(fieldView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Gives every invalid field its error style and returns the first of them, or null when the
     * whole page is valid.
     */
    public BaseFieldView validate() {
        BaseFieldView firstInvalid = null;
        // The loop keeps going past the first failure, so every invalid field is marked at once.
        for (BaseFieldView fieldView : fields) {
            if (!fieldView.getIsFieldValid()) {
                fieldView.setErrorStyle();
                if (firstInvalid == null) {
                    firstInvalid = fieldView;
                }
            }
        }
        return firstInvalid;
    }
}
