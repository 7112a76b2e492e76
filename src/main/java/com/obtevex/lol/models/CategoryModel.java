/*
 * Holds one Categories record; Firebase fills the public fields through the no-argument
 * constructor.
 */
package com.obtevex.lol.models;

public class CategoryModel {
    public String catid, name, image;

    public CategoryModel() {
    }

    public String getCatid() {
        return catid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
