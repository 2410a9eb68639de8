package com.renbevia.common.registration.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One field of a login or registration form page: {"key", "type", "title", "title_group",
 * "error_message", "regex"}. The texts are string resource names; "type" is a code that
 * ConvertJsonToFieldDataType maps; "key" names the value in the request params.
 */
public class Field {

    /**
     * This is also the key in the form values. Two fields with the same key keep only the later
     * one's value.
     */
    @SerializedName("key")
    private String key;
    /**
     * This is the raw code. Convert it with ConvertJsonToFieldDataType before comparing it with
     * FieldDataType.
     */
    @SerializedName("type")
    private int fieldDataType;
    @SerializedName("title")
    private String fieldTitle;
    /**
     * The link titles of the combined consent types, in the order CheckBoxField reads them.
     */
    @SerializedName("title_group")
    private List<String> fieldTitleGroup;
    @SerializedName("error_message")
    private String errorMessage;
    /**
     * Optional; a text field's value must match it whole.
     */
    @SerializedName("regex")
    private String regex;

    public String getKey() {
        return key;
    }

    public int getFieldDataType() {
        return fieldDataType;
    }

    public String getFieldTitle() {
        return fieldTitle;
    }

    public List<String> getFieldTitleGroup() {
        return fieldTitleGroup;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRegex() {
        return regex;
    }
}
