package com.renbevia.common.registration.listener;

/**
 * Handed to the profile page builders along with the page; no caller asks anything of it yet.
 */
public interface PageValidListener {
}
