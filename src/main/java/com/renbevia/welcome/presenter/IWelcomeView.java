package com.renbevia.welcome.presenter;

/**
 * The welcome screen as its presenter sees it.
 */
public interface IWelcomeView {
}
