package com.renbevia.common.promotions.models;

import java.io.Serializable;

/**
 * One CMS post of a promotion category; title and content are HTML.
 */
public class PromotionPost implements Serializable {

    /**
     * Gson fills these fields by name from the posts JSON. There are no setters.
     */
    private String title;
    private String content;
    private String date;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }
}
