package com.renbevia.common.cashier.presenters;

/**
 * Base of the presenters that a cashier screen holds.
 */
public abstract class BaseCashierPresenter {
}
