package com.renbevia.common.registration.view.viewBuilder;

import android.content.Context;
import android.widget.LinearLayout;

import com.renbevia.common.registration.model.Field;

/**
 * One form field on a page: built from its Field by {@link #createView()}, then asked for its
 * validity and its value.
 */
public abstract class BaseFieldView extends LinearLayout {

    /**
     * Set by setField before createView, which reads it.
     */
    protected Field field;
    /**
     * The resolved error text of the field, or null when the config names none.
     */
    protected String errorMessage;

    public BaseFieldView(Context context) {
        super(context);
    }

    public void setField(Field field) {
        this.field = field;
    }

    public Field getField() {
        return field;
    }

    /**
     * Null until a subclass sets it.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Adds the field's views; call after {@link #setField}.
     */
    public abstract void createView();

    /**
     * True when the current input may be sent; Page.validate calls it for each field.
     */
    public abstract boolean getIsFieldValid();

    /**
     * The value sent for the field's key.
     */
    public abstract Object getInputText();

    /**
     * Marks the field as failing validation.
     */
    public abstract void setErrorStyle();
}
