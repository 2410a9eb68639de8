package com.renbevia.models.requests.login;

import java.util.ArrayList;
import java.util.List;

/**
 * The "what" of the partner config get: all fields of the partner ({"partner": []}).
 */
public class What {

    /**
     * Nothing fills this list, so Gson writes it as "partner": [].
     */
    private final List<String> partner = new ArrayList<>();
}
