package com.obtevex.lol.models;

/**
 * One Follow record: myid follows following; id is the record's own key under "Follow".
 */
public class Follow_model {
    public String myid, following, id;

    public Follow_model() {
    }

    public Follow_model(String myid, String following, String id) {
        this.myid = myid;
        this.following = following;
        this.id = id;
    }

    public String getFollowing() {
        return following;
    }
}
