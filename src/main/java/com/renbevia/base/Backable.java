package com.renbevia.base;

/**
 * A screen part that the activity keeps as the one handling Back.
 */
public interface Backable {
}
