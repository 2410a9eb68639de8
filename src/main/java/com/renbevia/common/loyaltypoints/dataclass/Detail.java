/*
 * Holds one loyalty tier as Gson maps it from the JSON keys Id, MaxPoint, MinPoint and Name, which
 * differ in case from the field names. The id and the point bounds drive the adapter's medal
 * choice and the fragment's tier and next-status logic.
 */
package com.renbevia.common.loyaltypoints.dataclass;

import com.google.gson.annotations.SerializedName;

public class Detail {

    @SerializedName("Id")
    private int id;
    @SerializedName("MaxPoint")
    private int maxPoint;
    @SerializedName("MinPoint")
    private int minPoint;
    @SerializedName("Name")
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxPoint(int maxPoint) {
        this.maxPoint = maxPoint;
    }

    public void setMinPoint(int minPoint) {
        this.minPoint = minPoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getMaxPoint() {
        return maxPoint;
    }

    public int getMinPoint() {
        return minPoint;
    }

    public String getName() {
        return name;
    }
}
