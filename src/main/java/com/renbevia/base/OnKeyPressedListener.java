/*
 * A single callback that receives one int key code.
 */
package com.renbevia.base;

public interface OnKeyPressedListener {
    void onKeyPressed(int keyCode);
}
