package com.renbevia.common.promotions.models;

import java.util.List;

/**
 * A promotion category: its CMS slug (the tab's name), its icon and, once fetched, its posts.
 */
public class PromotionsModel {

    private String name;
    private String image;
    /**
     * This is null until the category's posts request answers, and an empty list if that request
     * failed.
     */
    private List<PromotionPost> posts;

    public PromotionsModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<PromotionPost> getPosts() {
        return posts;
    }

    public void setPosts(List<PromotionPost> posts) {
        this.posts = posts;
    }
}
