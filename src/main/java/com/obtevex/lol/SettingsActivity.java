/*
 * One button opens ShowBoost. The bottom bar's fourth item opens Followers_screen in place of the
 * shared set's SettingsActivity, so the bar here never reopens this screen.
 */
package com.obtevex.lol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.luseen.spacenavigation.SpaceNavigationView;

/**
 * Settings: an entry that lists the boosts (ShowBoost), under the bottom bar.
 */
public class SettingsActivity extends AppCompatActivity {

    SpaceNavigationView spaceNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.show_boosts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, ShowBoost.class));
            }
        });

        spaceNavigationView = BottomBar.wire(this, R.id.space_settings, savedInstanceState,
                new int[]{R.drawable.ic_person, R.drawable.ic_wc_black_24dp, R.drawable.ic_add_black_24dp, R.drawable.ic_following},
                new Class<?>[]{ProfileActivity.class, AllUsersActivity.class, AddItemsActivity.class, Followers_screen.class});
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the bar's state, which BottomBar.wire restores when the screen is recreated.
        spaceNavigationView.onSaveInstanceState(outState);
    }
}
