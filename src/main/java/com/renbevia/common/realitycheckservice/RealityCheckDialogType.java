package com.renbevia.common.realitycheckservice;

/**
 * Which timer's end opened the reality check dialog.
 */
public enum RealityCheckDialogType {
    SESSION_DURATION_DIALOG,
    REALITY_CHECK_DIALOG
}
