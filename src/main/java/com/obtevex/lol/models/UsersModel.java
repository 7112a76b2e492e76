/*
 * Holds one Users record; the empty constructor and public fields let Firebase map a snapshot, as
 * Followers_screen does for each listed user.
 */
package com.obtevex.lol.models;

public class UsersModel {
    public String uid, name, image, address, country, gender, phone;

    public UsersModel() {
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }
}
