/*
 * Builds a registration form row made of a check box and a label, and reports the box's checked
 * state as both the field's validity and its value. The label comes from string resources named in
 * the field data. For terms, privacy, cookie and KYC types the label is put together as one
 * sentence, with clickable spans that open CmsItemActivity for the matching document.
 * setErrorStyle paints the row in error colours and sets a flag, and the box's change listener
 * clears that flag and restores the normal tint on the next toggle. createView must run with a
 * field set before the other methods are used.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;

import com.renbevia.common.R;
import com.renbevia.common.registration.utils.ConvertJsonToFieldDataType;
import com.renbevia.common.registration.utils.FieldDataType;
import com.renbevia.common.registration.view.CmsItemActivity;

public class CheckBoxField extends BaseFieldView {

    /**
     * Both views are created only in createView and stay null when field is null; the getters and
     * setErrorStyle use them without checks.
     */
    private CheckBox checkBox;
    private TextView fieldText;

    public CheckBoxField(Context context) {
        super(context);
    }

    /**
     * True from setErrorStyle until the next change of check state, so the listener restores
     * normal styling once per error.
     */
    private boolean isErrorEnabled;

    @Override
    public void createView() {

        // With no field data nothing is built, and the row stays empty.
        if (null != field) {
            setOrientation(HORIZONTAL);
            LinearLayout container = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(linearParams);

            // The same dimension is used on all four sides.
            container.setPadding((int) getContext().getResources().getDimension(R.dimen.element_top_bottom_margin),
                    (int) getContext().getResources().getDimension(R.dimen.element_top_bottom_margin),
                    (int) getContext().getResources().getDimension(R.dimen.element_top_bottom_margin),
                    (int) getContext().getResources().getDimension(R.dimen.element_top_bottom_margin));

            container.setOrientation(LinearLayout.HORIZONTAL);
            // The field data holds a string resource name, not text, and it is looked up by name
            // while the view is built. The name must exist: getIdentifier returns 0 for an unknown
            // name, and getString then throws.
            if (!TextUtils.isEmpty(field.getErrorMessage())) {
                errorMessage = getResources().getString(
                        getResources().getIdentifier(field.getErrorMessage(), "string", getContext().getPackageName()));
            }

            FieldDataType fieldDataType = ConvertJsonToFieldDataType.convertFieldDataType(field.getFieldDataType());

            fieldText = new TextView(getContext());

            // Single-document label: title_start, three spaces, then the document name. Only the
            // name is clickable, and its link sends the field's own data type to CmsItemActivity.
            if (fieldDataType == FieldDataType.TERMS_AND_CONDITION || fieldDataType == FieldDataType.PRIVACY_POLICY) {
                String term = getResources().getString(getResources().getIdentifier(field.getFieldTitle(), "string",
                        getContext().getPackageName()));
                String title = getResources().getString(R.string.title_start).concat("   " + term);

                SpannableString spannableString = new SpannableString(title);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Log.d("title", view.toString());
                        Intent intent = new Intent(getContext(), CmsItemActivity.class);
                        intent.putExtra("fieldDataType", field.getFieldDataType());
                        getContext().startActivity(intent);
                    }
                };

                // The span covers the first place the term appears in the title, so if title_start
                // holds the same text, the link lands there.
                spannableString.setSpan(clickableSpan, title.indexOf(term), title.indexOf(term) + term.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                fieldText.setText(spannableString);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                fieldText.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (fieldDataType == FieldDataType.TERM_AND_CONDITIONS_WITH_PRIVACY_POLICY) {

                // The title group needs at least two names here: index 0 for terms and index 1 for
                // privacy policy.
                String terms = getResources().getString(getResources().getIdentifier(
                        field.getFieldTitleGroup().get(0), "string", getContext().getPackageName()));
                String privaceyPolicy = getResources().getString(getResources().getIdentifier(
                        field.getFieldTitleGroup().get(1), "string", getContext().getPackageName()));

                String titleStart = getResources().getString(R.string.title_start);

                String title = titleStart.concat(" " + terms + " & " + privaceyPolicy + "  ");
                String titleEnd = getResources().getString(R.string.title_policy_end);

                title = title.concat(titleEnd);

                SpannableString spannableString = new SpannableString(title);

                // Here each link opens a fixed document type, unlike the single-document case,
                // which passes the field's own type.
                ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Intent intent = new Intent(getContext(), CmsItemActivity.class);
                        intent.putExtra("fieldDataType",
                                ConvertJsonToFieldDataType.convertFieldDataTypeValue(FieldDataType.PRIVACY_POLICY));
                        getContext().startActivity(intent);
                    }
                };

                spannableString.setSpan(privacyPolicyClickableSpan, title.indexOf(privaceyPolicy),
                        title.indexOf(privaceyPolicy) + privaceyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan termsClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Intent intent = new Intent(getContext(), CmsItemActivity.class);
                        intent.putExtra("fieldDataType",
                                ConvertJsonToFieldDataType.convertFieldDataTypeValue(FieldDataType.TERMS_AND_CONDITION));
                        getContext().startActivity(intent);
                    }
                };

                spannableString.setSpan(termsClickableSpan, title.indexOf(terms), title.indexOf(terms) + terms.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                fieldText.setText(spannableString);
                fieldText.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (fieldDataType == FieldDataType.TERM_AND_CONDITIONS_WITH_PRIVACY_POLICY_KYC_COOKIE_POLICY) {

                // Four names are needed, in this order: terms, privacy policy, cookie policy, KYC
                // info.
                String terms = getResources().getString(getResources().getIdentifier(
                        field.getFieldTitleGroup().get(0), "string", getContext().getPackageName()));
                String privaceyPolicy = getResources().getString(getResources().getIdentifier(
                        field.getFieldTitleGroup().get(1), "string", getContext().getPackageName()));
                String cookiePolicy = getResources().getString(getResources().getIdentifier(
                        field.getFieldTitleGroup().get(2), "string", getContext().getPackageName()));
                String kycInfo = getResources().getString(getResources().getIdentifier(
                        field.getFieldTitleGroup().get(3), "string", getContext().getPackageName()));

                // The array needs at least two entries: the sentence start, and the text placed
                // just before the KYC link.
                String[] fieldInfoTexts = getResources().getStringArray(R.array.registration_check_box_field_info_texts);
                String infoTextStart = fieldInfoTexts[0];
                String infoTextEnd = fieldInfoTexts[1];
                // Shape: "start terms & privacy , cookie end kyc", with a link on each of the four
                // names.
                String title = infoTextStart.concat(" " + terms + " & " + privaceyPolicy + " , " + cookiePolicy + " " + infoTextEnd + " " + kycInfo);

                SpannableString spannableString = new SpannableString(title);

                ClickableSpan termsClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Intent intent = new Intent(getContext(), CmsItemActivity.class);
                        intent.putExtra("fieldDataType",
                                ConvertJsonToFieldDataType.convertFieldDataTypeValue(FieldDataType.TERMS_AND_CONDITION));
                        getContext().startActivity(intent);
                    }
                };

                ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Intent intent = new Intent(getContext(), CmsItemActivity.class);
                        intent.putExtra("fieldDataType",
                                ConvertJsonToFieldDataType.convertFieldDataTypeValue(FieldDataType.PRIVACY_POLICY));
                        getContext().startActivity(intent);
                    }
                };

                ClickableSpan cookiePolicyClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Intent intent = new Intent(getContext(), CmsItemActivity.class);
                        intent.putExtra("fieldDataType",
                                ConvertJsonToFieldDataType.convertFieldDataTypeValue(FieldDataType.COOKIE_POLICY));
                        getContext().startActivity(intent);
                    }
                };

                ClickableSpan kycPolicyClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Intent intent = new Intent(getContext(), CmsItemActivity.class);
                        intent.putExtra("fieldDataType",
                                ConvertJsonToFieldDataType.convertFieldDataTypeValue(FieldDataType.KYC));
                        getContext().startActivity(intent);
                    }
                };

                // Each span starts where its name first appears, so spans overlap when two names
                // are equal or one contains another.
                spannableString.setSpan(termsClickableSpan, title.indexOf(terms), title.indexOf(terms) + terms.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(privacyPolicyClickableSpan, title.indexOf(privaceyPolicy),
                        title.indexOf(privaceyPolicy) + privaceyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(cookiePolicyClickableSpan, title.indexOf(cookiePolicy),
                        title.indexOf(cookiePolicy) + cookiePolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(kycPolicyClickableSpan, title.indexOf(kycInfo),
                        title.indexOf(kycInfo) + kycInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                fieldText.setText(spannableString);
                fieldText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Any other type shows plain, non-clickable text from the field title resource.
                fieldText.setText(getResources().getString(getResources().getIdentifier(field.getFieldTitle(), "string",
                        getContext().getPackageName())));
            }

            fieldText.setPadding((int) getContext().getResources().getDimension(R.dimen.size_5_dp),
                    (int) getContext().getResources().getDimension(R.dimen.size_5_dp), 0, 0);
            fieldText.setGravity(Gravity.START);
            // The label starts in the normal style, and setErrorStyle swaps it for EditTextError.
            fieldText.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);

            // ContextThemeWrapper applies checkBoxStyle as the theme of the new box.
            checkBox = new CheckBox(new ContextThemeWrapper(getContext(), R.style.checkBoxStyle));
            checkBox.setTextColor(getContext().getResources().getColor(R.color.myTextPrimaryColorDark));
            checkBox.setPadding((int) getContext().getResources().getDimension(R.dimen.size_5_dp), 0, 0, 0);
            // ColorStateList uses the first state set that matches: checked gives the accent
            // colour, and the empty set matches every other state. This is the normal tint, and it
            // is applied only when leaving the error style.
            int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};

            int[] colors = new int[]{
                    getContext().getResources().getColor(R.color.myAccentColor),
                    getContext().getResources().getColor(R.color.white_or_black)
            };

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // After an error, any toggle restores the normal tint and clears the flag. The
                    // normal text styles come back only if the box became checked, so unchecking
                    // leaves the error text styles in place.
                    if (isErrorEnabled) {
                        CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
                        if (isChecked) {
                            checkBox.setTextAppearance(getContext().getApplicationContext(), R.style.checkBoxStyle);
                            fieldText.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);
                        }
                        isErrorEnabled = false;
                    }
                }
            });
            container.addView(checkBox);
            container.addView(fieldText);
            // The container is the single child of this horizontal row.
            addView(container);
        }

    }

    /**
     * The field is valid only when the box is checked, so the box must be ticked to pass.
     */
    @Override
    public boolean getIsFieldValid() {
        return checkBox.isChecked();
    }

    @Override
    public Object getInputText() {
        // The value is a Boolean, not text.
        return checkBox.isChecked();
    }

    @Override
    public void setErrorStyle() {

        // Set first, so that the next toggle of the box undoes this styling.
        isErrorEnabled = true;

        checkBox.setTextAppearance(getContext().getApplicationContext(), R.style.checkBoxErrorStyle);
        fieldText.setTextAppearance(getContext().getApplicationContext(), R.style.EditTextError);
        // Links in the label also turn to the loss colour, and the listener never sets them back.
        fieldText.setLinkTextColor(getContext().getResources().getColor(R.color.lose_negative));

        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};

        // Error tint: a checked box keeps the accent colour and an unchecked box turns
        // lose_negative, so only the empty box is shown in red.
        int[] colors = new int[]{
                getContext().getResources().getColor(R.color.myAccentColor),
                getContext().getResources().getColor(R.color.lose_negative)
        };

        CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
    }
}
