package com.renbevia.common.registration.view.viewBuilder;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;

import com.renbevia.common.registration.utils.ConvertJsonToFieldDataType;
import com.renbevia.common.registration.utils.FieldDataType;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A text row built from field config: the title is its hint, the data type picks the keyboard.
 * It is valid when not blank, matching the field's regex if any, an e-mail for the e-mail types,
 * and equal to its confirmed field for the confirmation types.
 */
public class EditTextField extends BaseFieldView {

    private TextInputLayout inputLayout;
    private TextInputEditText editText;
    private BaseFieldView confirmedField;

    public EditTextField(Context context) {
        super(context);
    }

    /**
     * For a confirmation type (password, e-mail, PIN): the field whose value this one repeats.
     */
    public void setConfirmedField(BaseFieldView confirmedField) {
        this.confirmedField = confirmedField;
    }

    @Override
    public void createView() {
        setOrientation(VERTICAL);
        // Titles and error texts are string resource names, resolved as CheckBoxField does.
        if (!TextUtils.isEmpty(field.getErrorMessage())) {
            // getIdentifier returns 0 for an unknown name, and getString(0) throws
            // Resources.NotFoundException, so a configured error name must match an existing
            // string.
            errorMessage = getResources().getString(
                    getResources().getIdentifier(field.getErrorMessage(), "string", getContext().getPackageName()));
        }
        inputLayout = new TextInputLayout(getContext());
        // The title has no empty check, so it must always name an existing string.
        inputLayout.setHint(getResources().getString(
                getResources().getIdentifier(field.getFieldTitle(), "string", getContext().getPackageName())));
        editText = new TextInputEditText(inputLayout.getContext());
        editText.setInputType(inputType(ConvertJsonToFieldDataType.convertFieldDataType(field.getFieldDataType())));
        // The error shown by setErrorStyle goes as soon as the text changes.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error shown by setErrorStyle.
                inputLayout.setError(null);
            }
        });
        inputLayout.addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Password types mask the input, and PIN types use a masked number pad. Any other type gets
     * ordinary text.
     */
    private static int inputType(FieldDataType fieldDataType) {
        switch (fieldDataType) {
            case PASSWORD:
            case CONFIRM_PASSWORD:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case PIN:
            case CONFIRM_PIN:
            case PIN_PASSWORD:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
            case EMAIL:
            case CONFIRM_EMAIl:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    @Override
    public boolean getIsFieldValid() {
        String text = (String) getInputText();
        // Blank input, such as three spaces, fails before the regex is tried.
        if (TextUtils.isEmpty(text.trim())) {
            return false;
        }
        // String.matches anchors both ends and sees the untrimmed text, so a trailing space can
        // fail a regex that the trimmed value would pass.
        if (!TextUtils.isEmpty(field.getRegex()) && !text.matches(field.getRegex())) {
            return false;
        }
        FieldDataType fieldDataType = ConvertJsonToFieldDataType.convertFieldDataType(field.getFieldDataType());
        if ((fieldDataType == FieldDataType.EMAIL || fieldDataType == FieldDataType.CONFIRM_EMAIl)
                && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            return false;
        }
        // The comparison is exact and case-sensitive. With no confirmed field set, this check
        // passes.
        return confirmedField == null || text.equals(confirmedField.getInputText());
    }

    @Override
    public Object getInputText() {
        // Never null, so the cast and trim in getIsFieldValid work on empty input.
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    @Override
    public void setErrorStyle() {
        // With no error text configured, errorMessage is null and this clears the error instead of
        // showing one.
        inputLayout.setError(errorMessage);
    }
}
