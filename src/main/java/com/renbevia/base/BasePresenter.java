package com.renbevia.base;

/**
 * Base of the casino screens' presenters.
 */
public abstract class BasePresenter {
}
