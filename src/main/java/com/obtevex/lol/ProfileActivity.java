package com.obtevex.lol;

import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

/**
 * The signed-in user's own profile: SingleUserActivity for the signed-in uid.
 */
public class ProfileActivity extends SingleUserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("user_id", FirebaseAuth.getInstance().getUid());
        super.onCreate(savedInstanceState);
    }
}
