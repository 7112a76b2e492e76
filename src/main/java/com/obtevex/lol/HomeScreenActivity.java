/*
 * Lists the Categories children in a RecyclerView filled by one one-shot read, with a settings
 * shortcut above it. The adapter is attached to an empty list first and notified after the read
 * fills that list. The bottom bar gets its own icons and screens here instead of BottomBar's
 * shared set.
 */
package com.obtevex.lol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.adapters.HomeScreenCategoryAdapter;
import com.obtevex.lol.models.CategoryModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.luseen.spacenavigation.SpaceNavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: every category; tapping one opens ViewCategoriesItemsActivity for it.
 */
public class HomeScreenActivity extends AppCompatActivity {

    /**
     * The adapter's backing list; the read appends to it, so it must stay the same object that was
     * passed to the adapter.
     */
    private List<CategoryModel> list;
    SpaceNavigationView spaceNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        findViewById(R.id.setting_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeScreenActivity.this, SettingsActivity.class));
            }
        });

        RecyclerView recyclerView = findViewById(R.id.home_categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        final HomeScreenCategoryAdapter homeScreenCategoryAdapter = new HomeScreenCategoryAdapter(list);
        recyclerView.setAdapter(homeScreenCategoryAdapter);

        // A single read, so categories added later appear only when this screen is created again.
        FirebaseDatabase.getInstance().getReference().child("Categories").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child is mapped to CategoryModel by field name, in the order Firebase
                    // returns the children.
                    list.add(snapshot.getValue(CategoryModel.class));
                }
                homeScreenCategoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(HomeScreenActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Item i opens the i-th class: add items, all users, profile, followers. Unlike the shared
        // set, this set has no settings item, which the image above the list opens instead.
        spaceNavigationView = BottomBar.wire(this, R.id.space_home, savedInstanceState,
                new int[]{R.drawable.ic_add_black_24dp, R.drawable.ic_wc_black_24dp, R.drawable.ic_person, R.drawable.ic_following},
                new Class<?>[]{AddItemsActivity.class, AllUsersActivity.class, ProfileActivity.class, Followers_screen.class});
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        spaceNavigationView.onSaveInstanceState(outState);
    }
}
