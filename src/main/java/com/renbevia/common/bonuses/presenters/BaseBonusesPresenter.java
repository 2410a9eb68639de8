package com.renbevia.common.bonuses.presenters;

/**
 * Common type of the bonus and promotion screens' presenters.
 */
public abstract class BaseBonusesPresenter {
}
