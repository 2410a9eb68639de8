package com.renbevia.welcome.models;

/**
 * The main config's "background" object.
 */
public class CasinoBackground {
}
