/*
 * A single callback that receives the orientation as a boolean.
 */
package com.renbevia.base;

public interface OnConfigurationChangeListener {
    void onConfigurationChanged(boolean isLandscapeOrientation);
}
