/*
 * A plain holder, filled through its five-argument constructor and read through getters; uID is
 * stored but has no getter.
 */
package com.obtevex.lol.models;

/**
 * One Boost record: who bought it, how many views and when.
 */
public class BoostModel {
    /**
     * All five are set once in the constructor and never changed.
     */
    private String uID, user_image, user_name, boost_views, date;

    public BoostModel(String uID, String user_image, String user_name, String boost_views, String date) {
        this.uID = uID;
        this.user_image = user_image;
        this.user_name = user_name;
        this.boost_views = boost_views;
        this.date = date;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getBoost_views() {
        return boost_views;
    }

    public String getDate() {
        return date;
    }
}
