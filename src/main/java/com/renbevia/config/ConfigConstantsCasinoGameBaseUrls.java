/*
 * Holds the field names for the casino game URLs and hosts read from the "casino_game_base_urls"
 * config section. ConfigManager reads values by these keys and ConfigUtil switches on the same
 * keys.
 */
package com.renbevia.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ConfigConstantsCasinoGameBaseUrls {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigJsonCasinoGameBaseUrlValueKey {
        String GAME_BASE_URL = "game_base_url";
        String GAME_EXIT_URL = "game_exit_url";
        String JACKPOT_URL = "jackpot_url";
        String SLIDER_HOST = "slider_host";
        String SLOTS_HOST = "slots_host";
        /*--- lucky wheel ---*/
        String LUCKY_WHEEL_BASE_URL = "lucky_wheel_base_url";
    }
}
