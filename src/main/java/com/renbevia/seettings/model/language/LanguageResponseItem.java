package com.renbevia.seettings.model.language;

/**
 * One entry of the main config's "availableLanguages" array.
 */
public class LanguageResponseItem {
}
