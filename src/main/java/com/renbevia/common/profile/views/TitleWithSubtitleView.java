/*
 * A compound view inflated from one layout holding a read-only title and subtitle pair plus an
 * editable field inside a TextInputLayout. The mode is fixed at construction: in editable mode the
 * read-only block is hidden and the input layout shown. Setters for the editable parts check for
 * null, so they do nothing when those views are absent.
 */
package com.renbevia.common.profile.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.common.R;
import com.google.android.material.textfield.TextInputLayout;

public class TitleWithSubtitleView extends BaseView {

    private TextView title;
    private TextView subTitle;

    private EditText editableText;
    private TextInputLayout textInputLayout;

    /**
     * Must be set before init() runs, which is why the second constructor assigns it before
     * calling init.
     */
    private boolean isEditable = false;

    public TitleWithSubtitleView(Context context) {
        super(context);
        init();
    }

    public TitleWithSubtitleView(Context context, boolean isEditable) {
        super(context);
        this.isEditable = isEditable;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.title_with_subtitle_view_usercommon, this);
        if (isEditable) {
            LinearLayout layoutNonEditable = findViewById(R.id.lay_non_editable);
            layoutNonEditable.setVisibility(GONE);
            textInputLayout = findViewById(R.id.lay_editable);
            textInputLayout.setVisibility(VISIBLE);
        }

        title = findViewById(R.id.txt_title);
        subTitle = findViewById(R.id.txt_subtitle);
        // editableText is looked up in both modes, but textInputLayout is assigned only in
        // editable mode. In the other mode setHint and setErrorText therefore do nothing.
        editableText = findViewById(R.id.editable_text);

    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setTitle(String text) {
        this.title.setText(text);
    }

    public String getSubTitle() {
        return subTitle.getText().toString();
    }

    public void setSubTitle(String text) {
        // Double quotes are removed, so the text "\"42\"" is shown as 42.
        this.subTitle.setText(text.replace("\"", ""));
    }

    public void setEditableText(String text) {
        if (editableText != null) {
            editableText.setText(text);
        }
    }

    public void setHint(String string) {
        if (textInputLayout != null) {
            textInputLayout.setHint(string);
        }
    }

    public void setErrorText(String errorText, int color) {
        if (textInputLayout != null) {
            textInputLayout.setError(errorText);
            // A single empty state set matches every view state, so the error text uses this color
            // whatever the field's state.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{}
                    },
                    new int[]{
                            color
                    }
            );
            textInputLayout.setErrorTextColor(colorStateList);
        }
    }

    public void setTextInputType(int inputType) {
        if (editableText != null) {
            editableText.setInputType(inputType);
        }
    }

    /**
     * Returns null when the layout has no editable_text view.
     */
    public String getText() {
        if (editableText != null)
            return editableText.getText().toString();
        return null;
    }

    public void setSubTitleVisibility(boolean visible) {
        if (visible) {
            subTitle.setVisibility(VISIBLE);
        } else {
            subTitle.setVisibility(GONE);
        }
    }

    public void setEditable(boolean editable) {
        if (editableText != null) {
            editableText.setEnabled(editable);
        }
    }


}
