/*
 * Lists the video posts of the category named by the "catid" intent extra, each paired with its
 * author's name and image. onCreate fetches the Posts node once and skips anything that is not of
 * type "video" or not in that category. For each remaining post it queries Users once for the
 * entry whose uid matches the post's uID. Every author reply becomes a VideoModel holding the
 * post's link, tags, counters and the author details, which is appended to the list behind
 * MyAdapter before the adapter is refreshed. A bottom navigation bar opens other screens, and its
 * state survives recreation through the saved instance bundle.
 */
package com.obtevex.lol.viewbycategories;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.AddItemsActivity;
import com.obtevex.lol.AllUsersActivity;
import com.obtevex.lol.HomeScreenActivity;
import com.obtevex.lol.ProfileActivity;
import com.obtevex.lol.R;
import com.obtevex.lol.SettingsActivity;
import com.obtevex.lol.adapters.MyAdapter;
import com.obtevex.lol.models.VideoModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewVideosActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    SpaceNavigationView spaceNavigationView;

    private FirebaseAuth mAuth;
    private DatabaseReference rootRef;
    /**
     * The list MyAdapter was built on; it only grows, and only from the nested author callbacks.
     */
    private List<VideoModel> videoModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_videos);

        mAuth = FirebaseAuth.getInstance();
        rootRef = FirebaseDatabase.getInstance().getReference();

        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        videoModelList = new ArrayList<>();
        // Final so the anonymous listeners can refresh it after results arrive.
        final MyAdapter myAdapter = new MyAdapter(videoModelList, ViewVideosActivity.this);
        recyclerView.setAdapter(myAdapter);


        // Whole-node read: every post is downloaded and filtered here, so the transfer grows with
        // the total post count, not the size of this category.
        rootRef.child("Posts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    if (!snapshot.child("type").getValue().toString().equals("video"))
                        continue;

                    // The category ID comes from the intent that opened this screen and is
                    // compared as text with the post's catID.
                    if (!snapshot.child("catID").getValue().toString().equals(getIntent().getStringExtra("catid").toString()))
                        continue;

                    // Final so the author listener, which fires later, still sees this post's
                    // fields.
                    final HashMap<String, String> hashMap = (HashMap<String, String>) snapshot.getValue();
                    // A post appears once for each user whose uid equals its uID, so a post with
                    // no matching user is never listed and one with two matches shows twice.
                    FirebaseDatabase.getInstance().getReference().child("Users").orderByChild("uid").equalTo(hashMap.get("uID")).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                Log.d("....", "onDataChange:............ " + snapshot.getValue());
                                HashMap<String, String> author = (HashMap<String, String>) snapshot.getValue();
                                VideoModel videoModel = new VideoModel();
                                videoModel.catID = hashMap.get("catID");
                                videoModel.uID = hashMap.get("uID");
                                videoModel.mKey = hashMap.get("mKey");
                                // songLink and tags are the video fields copied from the post; the
                                // author image and name below come from the user record instead.
                                videoModel.songLink = hashMap.get("songLink");
                                videoModel.title = hashMap.get("title");
                                videoModel.tags = hashMap.get("tags");
                                videoModel.views = hashMap.get("views");
                                videoModel.likes = hashMap.get("likes");
                                videoModel.type = hashMap.get("type");
                                videoModel.user_image = author.get("image");
                                videoModel.user_name = author.get("name");

                                videoModelList.add(videoModel);
                            }
                            // Each author reply triggers its own refresh, so the list fills in the
                            // order the replies arrive.
                            myAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A failed author lookup only shows the error; the screen stays and
                            // other posts keep loading.
                            Toast.makeText(ViewVideosActivity.this, "" + databaseError, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
                // Issued right after the author queries are sent, before their replies, so it
                // shows what the list holds then; the per-reply refresh above adds the real rows.
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ViewVideosActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                // Without the posts there is nothing to list, so the screen closes after the
                // toast.
                finish();
            }
        });


        spaceNavigationView = findViewById(R.id.space_profile);
        // Restores the bar from the bundle saved in onSaveInstanceState on recreation.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        // The order items are added fixes the indices in onItemClick: 0 profile, 1 all users, 2
        // add item, 3 settings.
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_wc_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_add_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_settings_black_24dp));
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {

            @Override
            public void onCentreButtonClick() {
                startActivity(new Intent(ViewVideosActivity.this, HomeScreenActivity.class));
                // After the home screen is started, the centre button is made selectable and
                // marked selected.
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                if (itemIndex == 0) {
                    startActivity(new Intent(ViewVideosActivity.this, ProfileActivity.class));
                }
                if (itemIndex == 1) {
                    startActivity(new Intent(ViewVideosActivity.this, AllUsersActivity.class));
                }
                if (itemIndex == 2) {
                    startActivity(new Intent(ViewVideosActivity.this, AddItemsActivity.class));
                }
                if (itemIndex == 3) {
                    startActivity(new Intent(ViewVideosActivity.this, SettingsActivity.class));
                }
                if ("onCentreButtonClick".equals(itemName)) {
                    startActivity(new Intent(ViewVideosActivity.this, HomeScreenActivity.class));
                }
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                // Reselecting the current item only shows its index and name.
                Toast.makeText(ViewVideosActivity.this, itemIndex + " " + itemName, Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the bar's state into the bundle that initWithSaveInstanceState reads back.
        spaceNavigationView.onSaveInstanceState(outState);
    }
}
