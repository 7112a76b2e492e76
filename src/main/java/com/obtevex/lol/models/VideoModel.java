package com.obtevex.lol.models;

/**
 * A video, music or book post (told apart by type), with its author's name and image; songLink is
 * the media's or the book's link.
 */
public class VideoModel {
    public String catID, uID, mKey, title, songLink, tags, type, views, likes, user_image, user_name;

    public VideoModel() {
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

    public String getSongLink() {
        return songLink;
    }

    public String getTags() {
        return tags;
    }

    public String getType() {
        return type;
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
