package com.renbevia.common.exchangeshop.dataclass;

import java.io.Serializable;
import java.util.List;

/**
 * One product of the exchange shop, priced in loyalty points; Serializable so it can travel in an
 * Intent to the detail screen.
 */
public class Products implements Serializable {

    /**
     * Gson reads the keys id, name, description, price and images by field name. Java
     * serialization of images needs Image to be Serializable too.
     */
    private int id;
    private String name;
    private String description;
    /**
     * A whole number of loyalty points.
     */
    private int price;
    private List<Image> images;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public List<Image> getImages() {
        return images;
    }

    /** One picture of the product: {"image": URL}. */
    public static class Image implements Serializable {

        private String image;

        public String getImage() {
            return image;
        }
    }
}
