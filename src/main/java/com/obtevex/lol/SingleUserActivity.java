/*
 * Shows one user's profile page for the id passed in the "user_id" intent extra. It shows the name
 * and avatar from Users, that user's picture posts from Posts, and follower and following counts
 * tallied from Follow. Each of these is a one-time database read, and its callback fills views or
 * the adapter's list after onCreate returns. Five section buttons open sibling screens for the
 * same user, passing the id on. A bottom SpaceNavigationView routes to the home, profile, users,
 * add and settings screens, and its state is saved with the activity.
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

import com.obtevex.lol.adapters.PicsAdapter;
import com.obtevex.lol.models.PostModelUser;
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

public class SingleUserActivity extends AppCompatActivity {
    /**
     * Kept as a field because onSaveInstanceState must reach the bar after onCreate has finished.
     */
    SpaceNavigationView spaceNavigationView;
    TextView followingtxt, followtxt;
    /**
     * Running tallies filled by the Follow reads: getfolowers adds to followers and getfollowing
     * adds to following. Each count is shown in brackets once its read completes.
     */
    int followers = 0, following = 0;
    private RecyclerView recyclerView;
    private CircleImageView image;
    /**
     * Backing list for PicsAdapter; the Posts callback appends the matching posts to it.
     */
    private List<PostModelUser> postModelUsers;
    private FirebaseUser currentUserID;
    private FirebaseAuth mAuth;
    private TextView name;
    private DatabaseReference rootRef;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_user);
        followtxt = findViewById(R.id.followers);
        followingtxt = findViewById(R.id.following);
        name = findViewById(R.id.name__single_user);
        image = findViewById(R.id.image_single_user);
        recyclerView = findViewById(R.id.rv);
        rootRef = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser();
        // Follow counts are loaded only for a signed-in, non-anonymous user. An anonymous session
        // gets a toast, and both counter labels keep their layout text.
        if (currentUserID.isAnonymous())
        {
            Toast.makeText(SingleUserActivity.this, "anomyms", Toast.LENGTH_SHORT).show();
        }
        else {

            if (currentUserID.getUid().equals(null))
            {
                Toast.makeText(SingleUserActivity.this, "null", Toast.LENGTH_SHORT).show();
            }else {
               getfolowers();
               getfollowing();
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SingleUserActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        postModelUsers = new ArrayList<>();
        final PicsAdapter picsAdapter = new PicsAdapter(postModelUsers,this);
        recyclerView.setAdapter(picsAdapter);
        // Reads all of Posts once and filters on the client. A child is kept only if its type is
        // "picture" and its uID equals the user_id extra. For example, a post of type "video" is
        // skipped before its uID is read, and a picture post by another user is skipped after the
        // uID check.
        rootRef.child("Posts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren())
                {
                    String check = data.child("type").getValue().toString();
                    if (check.equals("picture")) {
                        String uID = data.child("uID").getValue().toString();
                        if (uID.equals(getIntent().getStringExtra("user_id").toString())) {
                            // Maps the whole post node onto PostModelUser through the database's
                            // bean mapping, so the model's property names must match the stored
                            // keys.
                            PostModelUser postModelUser = data.getValue(PostModelUser.class);
                            postModelUsers.add(postModelUser);

                        }

                    }
                }
                // One refresh after filtering; with no matches the list stays empty and the
                // RecyclerView shows nothing.
                picsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(SingleUserActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                // A cancelled read shows the error and closes the screen rather than leaving an
                // empty list.
                finish();
            }
        });
        // Opens a new instance of this same activity for the same user on top of the current one.
        findViewById(R.id.single_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleUserActivity.this,SingleUserActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.single_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each section button forwards the same user_id extra, so the target screen loads
                // the same user's content.
                Intent intent = new Intent(SingleUserActivity.this,SingleUserViewMusicActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.single_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleUserActivity.this,SingleUserViewVideoActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.single_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleUserActivity.this,SingleUserViewBooksActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.single_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleUserActivity.this,SingleUserViewBlogsActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });

        // The name and avatar load separately from the posts read, and the two callbacks can
        // arrive in either order.
        getUserData();
        spaceNavigationView = findViewById(R.id.space_profile);
        // Hands the bar the saved bundle before items are added, pairing with onSaveInstanceState
        // below.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        // Four items, indexed 0 to 3 in the order they are added; onItemClick maps these indexes
        // to screens.
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_wc_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_add_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_settings_black_24dp));

        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                // The centre button opens the home screen and is then made selectable and marked
                // as selected.
                startActivity(new Intent(SingleUserActivity.this, HomeScreenActivity.class));
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                // Index 0 opens the profile, 1 all users, 2 add items and 3 settings. The checks
                // are separate ifs, but any index matches only one of them.
                if (itemIndex == 0) {

                   startActivity(new Intent(SingleUserActivity.this, ProfileActivity.class));
               }
                if (itemIndex == 1) {

                    startActivity(new Intent(SingleUserActivity.this, AllUsersActivity.class));
                }
                if (itemIndex == 2) {
                    startActivity(new Intent(SingleUserActivity.this, AddItemsActivity.class));
                }
                if (itemIndex == 3) {

                   startActivity(new Intent(SingleUserActivity.this, SettingsActivity.class));
                }
                if (itemName == "onCentreButtonClick") {
                    startActivity(new Intent(SingleUserActivity.this, HomeScreenActivity.class));
                }


            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                // Reselecting an item only shows a toast with its index and name. Because the
                // labels are empty, the settings item gives "3 ".
                Toast.makeText(SingleUserActivity.this, itemIndex + " " + itemName, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the bar write its own state into the bundle that onCreate later passes back to
        // initWithSaveInstanceState.
        spaceNavigationView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
    /**
     * Counts followers. Each Follow child whose following field equals the viewed user's id adds
     * one to followers. With three children, two of which have following equal to that id, the
     * label reads "(2)". The label is updated only when the Follow node exists.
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
                Toast.makeText(SingleUserActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Counts the users the viewed user follows. Each Follow child whose myid equals the user_id
     * extra adds one to following, shown as "(n)" in followingtxt. Like getfolowers, it scans the
     * whole Follow node on the client and keeps no listener afterwards.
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
                Toast.makeText(SingleUserActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Reads Users/<user_id> once and shows its name. Picasso loads the stored image URL
     * asynchronously into the circular avatar view.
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
                Toast.makeText(SingleUserActivity.this, databaseError.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
