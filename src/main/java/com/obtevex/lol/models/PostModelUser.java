/*
 * Firebase builds it through the empty constructor and public fields. Views and likes are strings
 * with setters, so a screen can change a count on the object it is showing.
 */
package com.obtevex.lol.models;

/**
 * A picture post, with its author's name and image.
 */
public class PostModelUser {
    /**
     * The names match the keys SelectItemTypeActivity writes for picture posts, plus views and
     * likes.
     */
    public String catID, uID, mKey, title, image, type, views, likes, user_image, user_name;

    public PostModelUser() {
    }

    public String getuID() {
        return uID;
    }

    public String getmKey() {
        return mKey;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getUser_name() {
        return user_name;
    }
}
