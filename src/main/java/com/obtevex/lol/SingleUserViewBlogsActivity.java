/*
 * Shows one user's blog posts, for the id passed in the "user_id" extra, on the same profile
 * layout as the other single-user screens. One-time database reads fill the header name and avatar
 * from Users, the follower and following counts from Follow, and the list from Posts entries of
 * type "blog" by that user. Section buttons reopen the sibling screens for the same user,
 * including this one. A bottom SpaceNavigationView routes to the home, profile, users, add and
 * settings screens, and its state is carried through the saved-instance bundle.
 */
package com.obtevex.lol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.adapters.BlogsAdapter;
import com.obtevex.lol.models.BlogsModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SingleUserViewBlogsActivity extends AppCompatActivity {

    /**
     * Held as a field so onSaveInstanceState can pass the bar its bundle.
     */
    SpaceNavigationView spaceNavigationView;
    TextView followingtxt, followtxt;
    /**
     * Counters the two Follow reads add to; each is written to its label as "(n)" when its read
     * completes.
     */
    int followers = 0, following = 0;
    RecyclerView recyclerView;
    /**
     * Backing list shared with BlogsAdapter; the Posts callback appends to it, then refreshes the
     * adapter.
     */
    private List<BlogsModel> blogsModelList;
    private DatabaseReference rootRef;
    private TextView name;
    private CircleImageView image;
    private FirebaseUser currentUserID;
    private FirebaseAuth mAuth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_user_view_blogs);
        mAuth = FirebaseAuth.getInstance();
        rootRef = FirebaseDatabase.getInstance().getReference();
        currentUserID = mAuth.getCurrentUser();
        // Follow counts load only for a signed-in, non-anonymous user; an anonymous session gets a
        // toast instead.
        if (currentUserID.isAnonymous())
        {
            Toast.makeText(SingleUserViewBlogsActivity.this, "anomyms", Toast.LENGTH_SHORT).show();
        }
        else {

            if (currentUserID.getUid().equals(null))
            {
                Toast.makeText(SingleUserViewBlogsActivity.this, "null", Toast.LENGTH_SHORT).show();
            }else {
                // These reads start before followtxt and followingtxt are looked up below. Their
                // callbacks are delivered on the main thread and so run only after onCreate
                // returns, by which time both views are assigned.
                getfolowers();
                getfollowing();

            }
        }
        followtxt = findViewById(R.id.followers);
        followingtxt = findViewById(R.id.following);
        name = findViewById(R.id.name__single_user);
        image = findViewById(R.id.image_single_user);
        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SingleUserViewBlogsActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        blogsModelList = new ArrayList<>();
        // BlogsAdapter is given only the list, while PicsAdapter on the pictures screen also takes
        // the activity.
        final BlogsAdapter blogsAdapter = new BlogsAdapter(blogsModelList);
        recyclerView.setAdapter(blogsAdapter);
        // Scans every child of Posts once and keeps only those whose type is "blog" and whose uID
        // matches the user_id extra. A "picture" post by the same user, for example, is dropped at
        // the first check.
        rootRef.child("Posts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren())
                {
                    String check = data.child("type").getValue().toString();
                    if (check.equals("blog")) {
                        String uID = data.child("uID").getValue().toString();
                        if (uID.equals(getIntent().getStringExtra("user_id").toString())) {
                            // Bean mapping of the whole post node onto BlogsModel, so the model's
                            // property names must match the stored keys.
                            BlogsModel blogsModel = data.getValue(BlogsModel.class);
                            blogsModelList.add(blogsModel);

                        }

                    }


                }
                // A single notify after the scan. If nothing matched, the list stays empty.
                blogsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(SingleUserViewBlogsActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                // On a cancelled read the error is shown and the screen closes.
                finish();
            }
        });

        // The pictures button leads to SingleUserActivity, which lists picture posts for the same
        // user id.
        findViewById(R.id.single_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleUserViewBlogsActivity.this,SingleUserActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.single_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleUserViewBlogsActivity.this,SingleUserViewMusicActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.single_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleUserViewBlogsActivity.this,SingleUserViewVideoActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.single_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleUserViewBlogsActivity.this,SingleUserViewBooksActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        // The blogs button starts another copy of this same screen for the same user.
        findViewById(R.id.single_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleUserViewBlogsActivity.this,SingleUserViewBlogsActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });

        // Loads the header name and avatar independently of the posts read; the two callbacks can
        // finish in either order.
        getUserData();
        spaceNavigationView = findViewById(R.id.space_profile);
        // Gives the bar the saved bundle before the four items are added, matching
        // onSaveInstanceState below.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_wc_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_add_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_settings_black_24dp));

        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                startActivity(new Intent(SingleUserViewBlogsActivity.this, HomeScreenActivity.class));
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                // Item indexes follow the order of addSpaceItem: 0 profile, 1 all users, 2 add
                // items, 3 settings.
                if (itemIndex == 0) {

                    startActivity(new Intent(SingleUserViewBlogsActivity.this, ProfileActivity.class));
                }
                if (itemIndex == 1) {

                    startActivity(new Intent(SingleUserViewBlogsActivity.this, AllUsersActivity.class));
                }
                if (itemIndex == 2) {
                    startActivity(new Intent(SingleUserViewBlogsActivity.this, AddItemsActivity.class));
                }
                if (itemIndex == 3) {

                    startActivity(new Intent(SingleUserViewBlogsActivity.this, SettingsActivity.class));
                }
                if (itemName == "onCentreButtonClick") {
                    startActivity(new Intent(SingleUserViewBlogsActivity.this, HomeScreenActivity.class));
                }


            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                // Reselection only shows a toast with the index and the empty label, such as "0 "
                // for the first item.
                Toast.makeText(SingleUserViewBlogsActivity.this, itemIndex + " " + itemName, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the bar's state in the bundle that a recreated activity passes back to
        // initWithSaveInstanceState.
        spaceNavigationView.onSaveInstanceState(outState);
    }

    /**
     * Fetches Users/<user_id> once, then puts its name in the header and lets Picasso load the
     * image URL into the circular view.
     */
    private void getUserData() {
        rootRef.child("Users").child(getIntent().getStringExtra("user_id").toString()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String userName = dataSnapshot.child("name").getValue().toString();

                String userImage = dataSnapshot.child("image").getValue().toString();
                name.setText(userName);
                Picasso.get().load(userImage).into(image);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(SingleUserViewBlogsActivity.this, databaseError.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Tallies followers of the viewed user. Each Follow child whose following value equals the
     * user_id extra adds one, so four such children out of ten give "(4)". Nothing is written when
     * Follow does not exist.
     */
    public void getfolowers() {
        FirebaseDatabase.getInstance().getReference().child("Follow").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                if (dataSnapshot.exists()) {
                    for (DataSnapshot data:dataSnapshot.getChildren())
                    {
                        String following = data.child("following").getValue().toString();
                        if (!following.equals(null)) {
                            if (following.equals(getIntent().getStringExtra("user_id"))) {
                                followers = followers + 1;
                            }
                        }

                    }
                    followtxt.setText("("+followers+")");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(SingleUserViewBlogsActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Tallies whom the viewed user follows by matching each Follow child's myid against the
     * user_id extra, then writes the total in brackets to followingtxt. It reads the whole node
     * once with no lasting listener.
     */
    public void getfollowing() {
        FirebaseDatabase.getInstance().getReference().child("Follow").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                if (dataSnapshot.exists()) {
                    for (DataSnapshot data:dataSnapshot.getChildren())
                    {
                        String myid = data.child("myid").getValue().toString();
                        if (!myid.equals(null)) {
                            if (myid.equals(getIntent().getStringExtra("user_id"))) {
                                following = following + 1;
                            }
                        }
                    }
                    followingtxt.setText("(" + following+")");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(SingleUserViewBlogsActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
