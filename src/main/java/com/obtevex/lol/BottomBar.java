package com.obtevex.lol;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;

/**
 * Wires the bottom bar of the later screens as the other screens wire theirs: item i opens
 * screens[i], the centre button the home screen, and a reselected item shows a toast. Each screen
 * still saves the bar's state in its own onSaveInstanceState.
 */
final class BottomBar {

    /** The bar most screens show: profile, all users, add items, settings. */
    static final int[] ICONS = {R.drawable.ic_person, R.drawable.ic_wc_black_24dp,
            R.drawable.ic_add_black_24dp, R.drawable.ic_settings_black_24dp};
    static final Class<?>[] SCREENS = {ProfileActivity.class, AllUsersActivity.class,
            AddItemsActivity.class, SettingsActivity.class};

    private BottomBar() {
    }

    static SpaceNavigationView wire(final AppCompatActivity activity, int barId, Bundle savedInstanceState,
                                    int[] icons, final Class<?>[] screens) {
        final SpaceNavigationView spaceNavigationView = activity.findViewById(barId);
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        for (int icon : icons) {
            spaceNavigationView.addSpaceItem(new SpaceItem("", icon));
        }
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                activity.startActivity(new Intent(activity, HomeScreenActivity.class));
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                activity.startActivity(new Intent(activity, screens[itemIndex]));
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                Toast.makeText(activity, itemIndex + " " + itemName, Toast.LENGTH_SHORT).show();
            }
        });
        return spaceNavigationView;
    }
}
