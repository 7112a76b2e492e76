/*
 * Shows, in a vertical list, the picture posts of one category, whose ID arrives as the "catid"
 * intent extra, with each post's author name and image. onCreate reads the whole Posts node once
 * and keeps entries whose type is "picture" and whose catID matches. For each one it starts a
 * second one-time query on Users for the record whose uid equals the post's uID. Each author reply
 * builds a PostModelUser from the post and author fields, appends it to the list given to
 * PicsAdapter and refreshes the adapter. A bottom navigation bar links to other screens, and the
 * back key first leaves the full image view before leaving the screen.
 */
package com.obtevex.lol.viewbycategories;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.obtevex.lol.adapters.PicsAdapter;
import com.obtevex.lol.models.PostModelUser;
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

public class ViewPicturesActivity extends AppCompatActivity {
    /**
     * This screen's own views, which PicsAdapter switches between. back is true while the list is
     * showing and false while the full image is showing.
     */
    public RecyclerView recyclerView;
    public boolean back = true;
    public ImageView fullimage;
    SpaceNavigationView spaceNavigationView;
    private FirebaseAuth mAuth;
    private DatabaseReference rootRef;
    /**
     * Filled only by the author callbacks below, and each addition is followed by
     * notifyDataSetChanged on the adapter built from it.
     */
    private List<PostModelUser> postModelUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pictures);

        mAuth = FirebaseAuth.getInstance();
        rootRef = FirebaseDatabase.getInstance().getReference();

        recyclerView = findViewById(R.id.rv);
        fullimage = findViewById(R.id.full_img);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        postModelUsers = new ArrayList<>();
        // Final so the anonymous listeners below can refresh it; it starts with an empty list that
        // grows as query results arrive.
        final PicsAdapter picsAdapter = new PicsAdapter(postModelUsers, ViewPicturesActivity.this);
        recyclerView.setAdapter(picsAdapter);


        // One-time read of every post; filtering by type and category happens here on the device,
        // so all posts are downloaded whatever the category.
        rootRef.child("Posts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    if (!snapshot.child("type").getValue().toString().equals("picture"))
                        continue;

                    // Compares against the category ID passed by the screen that started this one;
                    // posts from other categories are skipped.
                    if (!snapshot.child("catID").getValue().toString().equals(getIntent().getStringExtra("catid").toString()))
                        continue;

                    // Kept final so the nested author listener, which runs later, can still read
                    // this post's fields.
                    final HashMap<String, String> hashMap = (HashMap<String, String>) snapshot.getValue();
                    // Looks up the author by the post's uID. A post is listed once per matching
                    // user: zero matches leave it out and two matches add it twice.
                    FirebaseDatabase.getInstance().getReference().child("Users").orderByChild("uid").equalTo(hashMap.get("uID")).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                Log.d("....", "onDataChange:............ " + snapshot.getValue());
                                HashMap<String, String> author = (HashMap<String, String>) snapshot.getValue();
                                PostModelUser pictureModel = new PostModelUser();
                                pictureModel.catID = hashMap.get("catID");
                                pictureModel.uID = hashMap.get("uID");
                                pictureModel.mKey = hashMap.get("mKey");
                                pictureModel.image = hashMap.get("image");
                                pictureModel.title = hashMap.get("title");
                                pictureModel.type = hashMap.get("type");
                                pictureModel.views = hashMap.get("views");
                                pictureModel.likes = hashMap.get("likes");
                                pictureModel.user_image = author.get("image");
                                pictureModel.user_name = author.get("name");

                                postModelUsers.add(pictureModel);
                            }
                            // Refreshes once per author reply, so rows appear one post at a time
                            // as the replies come in.
                            picsAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A failed author lookup only shows a toast with the error's text
                            // form; the other posts still load and the screen stays open.
                            Toast.makeText(ViewPicturesActivity.this, "" + databaseError, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
                // Runs after the author queries have been issued, so it redraws with whatever the
                // list holds at that moment; the rows themselves come from the per-reply refresh
                // above.
                picsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read of the posts leaves nothing to list, so the screen closes after
                // the message.
                Toast.makeText(ViewPicturesActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });


        spaceNavigationView = findViewById(R.id.space_profile);
        // Restores the bar's state from the bundle written in onSaveInstanceState when the
        // activity is recreated.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        // The order items are added sets the indices handled in onItemClick: 0 profile, 1 all
        // users, 2 add item, 3 settings.
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_wc_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_add_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_settings_black_24dp));
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {

            @Override
            public void onCentreButtonClick() {
                startActivity(new Intent(ViewPicturesActivity.this, HomeScreenActivity.class));
                // After opening the home screen, the centre button is made selectable and then
                // shown as selected.
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                if (itemIndex == 0) {
                    startActivity(new Intent(ViewPicturesActivity.this, ProfileActivity.class));
                }
                if (itemIndex == 1) {
                    startActivity(new Intent(ViewPicturesActivity.this, AllUsersActivity.class));
                }
                if (itemIndex == 2) {
                    startActivity(new Intent(ViewPicturesActivity.this, AddItemsActivity.class));
                }
                if (itemIndex == 3) {
                    startActivity(new Intent(ViewPicturesActivity.this, SettingsActivity.class));
                }
                if ("onCentreButtonClick".equals(itemName)) {
                    startActivity(new Intent(ViewPicturesActivity.this, HomeScreenActivity.class));
                }
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                // Tapping the item that is already selected only shows its index and name.
                Toast.makeText(ViewPicturesActivity.this, itemIndex + " " + itemName, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // With the full image up, this press hides it, shows the list again and resets the flag,
        // so the press is consumed; only a press while the list is showing leaves the screen.
        if (!back) {
            fullimage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            back = true;
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the navigation bar store its state in the same bundle that
        // initWithSaveInstanceState reads on recreation.
        spaceNavigationView.onSaveInstanceState(outState);
    }
}
