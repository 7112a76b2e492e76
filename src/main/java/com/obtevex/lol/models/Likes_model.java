/*
 * Holds one like record, with the user id, the post key and a like count, all as strings.
 * PicsAdapter stores these at Likes/<post key>/<uid>.
 */
package com.obtevex.lol.models;

public class Likes_model {
    String uid , mkey ,likes ;

    public Likes_model() {
    }

    public Likes_model(String uid, String mkey, String likes) {
        this.uid = uid;
        this.mkey = mkey;
        this.likes = likes;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMkey() {
        return mkey;
    }

    public void setMkey(String mkey) {
        this.mkey = mkey;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }
}
