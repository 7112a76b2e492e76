/*
 * Stand-in for Firebase Authentication, a sign-in service that is not served here and is not
 * rebuilt: the signed-in user's uid is the system property "firebase.auth.uid"; with none set,
 * nobody is signed in.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("firebase.auth.uid");
        return uid == null || uid.isEmpty() ? null : new FirebaseUser(uid);
    }

    public String getUid() {
        FirebaseUser user = getCurrentUser();
        return user == null ? null : user.getUid();
    }
}
