/*
 * Reads every Follow record and then every user in two nested one-shot reads, and sorts each
 * record by which side the signed-in uid is on. Records the user made fill the following list and
 * the follows list together, and records naming the user fill the followers list. Both adapters
 * get these lists before any data arrives and are notified once after the loop. Nothing is read
 * again later, so the lists show the database as it was when the screen opened.
 */
package com.obtevex.lol;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.adapters.FollowingAdapter;
import com.obtevex.lol.adapters.FollwersAdapter;
import com.obtevex.lol.models.Follow_model;
import com.obtevex.lol.models.UsersModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.luseen.spacenavigation.SpaceNavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Whom the signed-in user follows, each with an unfollow button, and who follows them.
 */
public class Followers_screen extends AppCompatActivity {

    /**
     * Filled only inside the Users callback; the adapters hold these same list objects, so
     * appending and then notifying is how rows appear.
     */
    private final List<UsersModel> followingUsers = new ArrayList<>(), followerUsers = new ArrayList<>();
    // Lines up with followingUsers row for row: FollowingAdapter deletes follows.get(i) for row i.
    private final List<Follow_model> follows = new ArrayList<>();
    private DatabaseReference rootRef;
    SpaceNavigationView spaceNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers_screen);
        rootRef = FirebaseDatabase.getInstance().getReference();

        // Gets follows as well, so that a tapped row can find the record to delete.
        final FollowingAdapter followingAdapter = new FollowingAdapter(followingUsers, follows);
        final FollwersAdapter follwersAdapter = new FollwersAdapter(followerUsers);
        RecyclerView following = findViewById(R.id.following_list);
        following.setLayoutManager(new LinearLayoutManager(this));
        following.setAdapter(followingAdapter);
        RecyclerView followers = findViewById(R.id.followers_list);
        followers.setLayoutManager(new LinearLayoutManager(this));
        followers.setAdapter(follwersAdapter);

        final String uid = FirebaseAuth.getInstance().getUid();
        rootRef.child("Follow").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot followSnapshot) {
                // Users is read inside the Follow callback, so both snapshots are at hand when the
                // loop runs and each record's user is a local lookup rather than a separate read.
                rootRef.child("Users").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot users) {
                        for (DataSnapshot data : followSnapshot.getChildren()) {
                            Follow_model follow = data.getValue(Follow_model.class);
                            // A record whose user has no Users entry shows no row in either list.
                            if (uid.equals(follow.myid) && users.child(follow.following).exists()) {
                                // Added together with the follow on the next line, so that index i
                                // of both lists refers to the same record.
                                followingUsers.add(users.child(follow.following).getValue(UsersModel.class));
                                follows.add(follow);
                            } else if (uid.equals(follow.following) && users.child(follow.myid).exists()) {
                                followerUsers.add(users.child(follow.myid).getValue(UsersModel.class));
                            }
                        }
                        // Notified only once, after the whole loop, rather than per row.
                        followingAdapter.notifyDataSetChanged();
                        follwersAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Toast.makeText(Followers_screen.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(Followers_screen.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Uses the shared icon and screen set from BottomBar.
        spaceNavigationView = BottomBar.wire(this, R.id.space_followers, savedInstanceState, BottomBar.ICONS, BottomBar.SCREENS);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        spaceNavigationView.onSaveInstanceState(outState);
    }
}
