package com.renbevia.seettings.model;

/**
 * One entry of the view config's "settings" array.
 */
public class SettingsResponseItem {
}
