/*
 * Builds one payment input from the inherited field descriptor: a spinner for the "select" and
 * "country" types, otherwise a themed TextInputLayout wrapping an EditText. The EditText's input
 * type, length limit, hint and enabled state all come from the field. A TextWatcher re-checks the
 * text after every edit against the minimum length and optional regex, updating isFieldValid and
 * the error shown. getInputText and isFieldValid read what createView built, so createView must
 * run first; before that, editableText and optionsSpinner are null.
 */
package com.renbevia.common.cashier.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.renbevia.common.R;
import com.renbevia.common.utils.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

public class EditTextPaymentField extends BasePaymentFieldView {
    public static final String SELECT = "select";
    /**
     * Spinner fields become valid as soon as they are built, and "hidden" fields do too. Other
     * text fields stay invalid until the watcher accepts their text.
     */
    private boolean isFieldValid = false;
    private EditText editableText;
    private Spinner optionsSpinner;
    private TextInputLayout textInputLayout;
    public static final String COUNTRY = "country";

    public EditTextPaymentField(Context context) {
        super(context);
    }

    @Override
    public void createView() {
        // With no field, nothing is added to this view.
        if (field != null) {
            switch (field.getType()) {
                case SELECT:
                    View spnView = LayoutInflater.from(getContext()).inflate(R.layout.payment_spinner_usercommon, null);

                    optionsSpinner = spnView.findViewById(R.id.payment_spinner);
                    // The options are titles from field.getOptsTitles(), so getInputText returns a
                    // title string.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.row_spn_usercommon, field.getOptsTitles());
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_usercommon);
                    setTag(field.getKey());
                    isFieldValid = true;
                    optionsSpinner.setAdapter(spinnerArrayAdapter);
                    addView(spnView);
                    break;

                // Country spinner is filled with the country list instead of the field's options.
                case COUNTRY:
                    View countrySpnView = LayoutInflater.from(getContext()).inflate(R.layout.payment_spinner_usercommon, null);

                    optionsSpinner = countrySpnView.findViewById(R.id.payment_spinner);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.row_spn_usercommon, getContext().getResources().getStringArray(R.array.countries));
                    adapter.setDropDownViewResource(R.layout.row_spn_dropdown_usercommon);
                    setTag(field.getKey());
                    isFieldValid = true;
                    optionsSpinner.setAdapter(adapter);
                    addView(countrySpnView);
                    break;

                default:

                    // ContextThemeWrapper applies R.style.EditText to the views created in code,
                    // since they are not inflated from a themed layout.
                    textInputLayout = new TextInputLayout(new ContextThemeWrapper(getContext(), R.style.EditText));
                    textInputLayout.setErrorTextAppearance(R.style.errorStyle);
                    textInputLayout.setHintTextAppearance(R.style.hintStyle);
                    textInputLayout.setId(R.id.payment_field_id);
                    // Fixed width of 328 dp, converted to pixels, centred horizontally.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 328), LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    textInputLayout.setLayoutParams(params);

                    editableText = new EditText(new ContextThemeWrapper(getContext(), R.style.EditText));
                    editableText.setHint(field.getTitle());
                    setTag(field.getKey());
                    // Must come after editableText is created, because setInputType returns early
                    // while it is null.
                    setInputType(field.getType());
                    editableText.setTextColor(ContextCompat.getColor(getContext(), R.color.myTextPrimaryColorLight));
                    // A maxLength of 0 means no length filter is installed.
                    if (field.getMaxLength() != 0) {
                        editableText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.getMaxLength())});
                    }
                    // Hidden fields cannot be edited, so they count as valid from the start. Every
                    // other text field starts invalid.
                    isFieldValid = field.getType().equals("hidden") ? true : false;

                    textInputLayout.addView(editableText);
                    // The EditText is enabled only when isEnabledInt() equals 1; any other value
                    // leaves it disabled.
                    editableText.setEnabled(field.isEnabledInt() == 1 ? true : false);
                    editableText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Too-short text, empty text included, shows an error and is invalid.
                            if (field.getMinLength() != 0 && s.toString().length() < field.getMinLength()) {
                                textInputLayout.setError(getResources().getString(R.string.invalid_field));
                                isFieldValid = false;
                            } else {
                                // With no regex any text that passed the length check is accepted.
                                if (TextUtils.isEmpty(field.getRegex())) {
                                    textInputLayout.setError("");
                                    isFieldValid = true;
                                } else if (isTextValid(s.toString(), field.getRegex())) {
                                    isFieldValid = true;
                                    textInputLayout.setErrorEnabled(false);
                                    textInputLayout.setError("");
                                } else {
                                    isFieldValid = false;
                                    setErrorAttributes();
                                }
                            }
                            // A lone "." is rewritten to "0." and the cursor moved to the end.
                            // setText re-enters this watcher with "0.", which is validated
                            // normally and does not match "." again.
                            if (s.toString().equals(".")) {
                                editableText.setText("0.");
                                editableText.setSelection(editableText.getText().length());
                            }
                        }
                    });
                    addView(textInputLayout);
                    super.createView();
                    break;
            }

        }
    }

    /**
     * Types other than the four handled keep the EditText's default input type. Decimal allows
     * both a sign and a decimal point.
     */
    public void setInputType(String type) {
        if (editableText == null || type == null) {
            return;
        }
        switch (type) {
            case "text":
                editableText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "number":
                editableText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "decimal":
                editableText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);

                break;
            case "hidden":
                // This runs before the watcher is attached, so the preset value is never validated
                // here; createView marks hidden fields valid instead.
                textInputLayout.setVisibility(GONE);
                if (!TextUtils.isEmpty(field.getValue())) {
                    editableText.setText(field.getValue());
                }
                break;
        }
    }

    @Override
    public String getInputText() {
        // "select" and "country" read the spinner; the other types have editableText.
        if (SELECT.equals(field.getType()) || COUNTRY.equals(field.getType())) {
            // Spinner types return the selected item's text.
            return optionsSpinner.getSelectedItem().toString();
        }
        return editableText.getText().toString();
    }

    /**
     * Only meaningful for text types. setText goes through the watcher, so validity and the error
     * are refreshed.
     */
    public void setInputText(String inputText) {
        editableText.setText(inputText);
    }

    /**
     * The regex is compiled again on every call, that is, on every edit.
     */
    private boolean isTextValid(String text, String regex) {
        return Pattern.compile(regex).matcher(text).matches();
    }

    /**
     * Besides reporting, this shows the error on an invalid field, so a caller checking fields on
     * submit also flags the bad ones. Spinner fields have no textInputLayout, so nothing is shown
     * for them.
     */
    public boolean isFieldValid() {
        if (!isFieldValid) {
            setErrorAttributes();
        }
        return isFieldValid;
    }

    /**
     * Does nothing when textInputLayout is null, which is the case for spinner types.
     */
    private void setErrorAttributes() {
        if (textInputLayout != null) {
            textInputLayout.setError(getContext().getResources().getString(R.string.invalid_field));
            textInputLayout.setErrorEnabled(true);
        }
    }

    /**
     * Hides the error display only; isFieldValid keeps its value.
     */
    public void disableError() {
        if (textInputLayout != null) {
            textInputLayout.setErrorEnabled(false);
        }
    }
}
