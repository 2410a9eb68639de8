/*
 * Wraps an inflated layout holding a title, a subtitle, an amount EditText and a TextView used as
 * a button. It exposes setters and getters for their text, hint, click handling and button
 * appearance. The constructor runs init, so every child view exists before any setter is called.
 */
package com.renbevia.common.cashier.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.views.BaseView;

public class EditTextWithButtonView extends BaseView {
    private TextView txtTitle, txtSubtitle, txtBtn;
    private EditText editTextAmount;

    public EditTextWithButtonView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view, which lets the
     * following findViewById calls find them.
     */
    private void init() {
        inflate(getContext(), R.layout.edit_text_with_btn_view_usercommon, this);
        txtTitle = findViewById(R.id.txt_title);
        txtSubtitle = findViewById(R.id.txt_subtitle);
        txtBtn = findViewById(R.id.btn_for_edit_text);
        editTextAmount = findViewById(R.id.txt_amount);
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public void setSubTitle(String subtitle) {
        txtSubtitle.setText(subtitle);
    }

    public void setBtnText(String text) {
        txtBtn.setText(text);
    }

    public String getTitleValue() {
        return txtTitle.getText().toString();
    }

    public void setTextButtonClickListener(View.OnClickListener listener) {
        txtBtn.setOnClickListener(listener);
    }

    public String getEditTextAmountValue() {
        return editTextAmount.getText().toString();
    }

    public void setEditTextAmount(String text) {
        editTextAmount.setText(text);
    }

    public void setHint(String hint) {
        editTextAmount.setHint(hint);
    }

    /**
     * Stretches the button to its parent's width with wrap-content height. It relies on the button
     * already having layout params from the inflated layout.
     */
    public void setButtonMaxWidth() {
        ViewGroup.LayoutParams params = txtBtn.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        txtBtn.setLayoutParams(params);
    }

    public void setButtonColor(int color) {
        txtBtn.setBackgroundColor(color);
    }

    public void setButtonBackgroundDrawable(Drawable drawable) {
        txtBtn.setBackground(drawable);
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }
}
