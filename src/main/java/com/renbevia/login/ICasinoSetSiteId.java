package com.renbevia.login;

/**
 * Despite its name, setSiteId takes no value; it only signals that setup is done.
 */
public interface ICasinoSetSiteId {
    /**
     * Called once the sign-in library is set up and the screen may show its entry points.
     */
    void setSiteId();
}
