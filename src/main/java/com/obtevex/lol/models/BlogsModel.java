/*
 * Holds one blog post: title, description, image, key, owner id, category id, type and tags. The
 * fields are public and also have matching getters and setters. An empty constructor leaves every
 * field null.
 */
package com.obtevex.lol.models;

public class BlogsModel {
    public String titleBlog;
    public String descBlog;
    public String image;
    public String mKey,uID;
    public String catID;
    public String type;
    public String tags;

    public BlogsModel() {
    }

    /**
     * Sets seven fields; tags is not among them and stays null until setTags is called.
     */
    public BlogsModel(String titleBlog, String descBlog, String image, String mKey, String uID, String catID, String type) {
        this.titleBlog = titleBlog;
        this.descBlog = descBlog;

        this.image = image;
        this.mKey = mKey;
        this.uID = uID;
        this.catID = catID;
        this.type = type;
    }

    public String getTitleBlog() {
        return titleBlog;
    }

    public String getDescBlog() {
        return descBlog;
    }

    public void setDescBlog(String descBlog) {
        this.descBlog = descBlog;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getmKey() {
        return mKey;
    }

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }

    public String getuID() {
        return uID;
    }

    public void setuID(String uID) {
        this.uID = uID;
    }

    public String getCatID() {
        return catID;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitleBlog(String titleBlog) {
        this.titleBlog = titleBlog;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
