/*
 * Shows another user's profile screen limited to their book posts, and the "user_id" intent extra
 * picks whose profile it is. onCreate binds the views and starts one-shot Firebase Realtime
 * Database reads for the follower count, the following count, the post list, and the user's name
 * and photo. It then wires the tab buttons and the bottom navigation bar. Each read fills its own
 * view from its callback, so the reads can finish in any order. Every tab forwards the same
 * "user_id", so that extra must be present when this screen starts.
 */
package com.obtevex.lol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.adapters.BooksAdapter;
import com.obtevex.lol.models.VideoModel;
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

public class SingleUserViewBooksActivity extends AppCompatActivity {

    SpaceNavigationView spaceNavigationView;
    TextView followtxt,followingtxt;
    RecyclerView recyclerView;
    private FirebaseUser currentUserID;
    /**
     * Running totals that the two Follow callbacks raise. They start at 0, and each matching
     * Follow entry adds one before the count is written to its label.
     */
    int followers=0,following=0;
    private FirebaseAuth mAuth;
    private TextView name;
    private CircleImageView image;
    private DatabaseReference rootRef;

    /**
     * Handed to the adapter in onCreate. The Posts callback appends to this same list, so the
     * adapter sees new rows only after notifyDataSetChanged.
     */
    private List<VideoModel> videoModelList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_user_view_books);

        mAuth=FirebaseAuth.getInstance();
        rootRef= FirebaseDatabase.getInstance().getReference();

        followtxt= findViewById(R.id.followers);
        followingtxt= findViewById(R.id.following);

        name=findViewById(R.id.name__single_user);
        image=findViewById(R.id.image_single_user);

        // This screen expects a signed-in session, because the result is dereferenced on the next
        // line.
        currentUserID=mAuth.getCurrentUser();

        // An anonymous sign-in only sees a toast and skips both follow counts. The post list,
        // profile data and tabs below load either way.
        if (currentUserID.isAnonymous()){
            Toast.makeText(this, "anomyms", Toast.LENGTH_SHORT).show();
        }else{
            if (currentUserID.getUid().equals(null)){
                Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
            }else{
                // Both counts match the "user_id" extra of the profile on screen.
                getfolowers();
                getfollowing();
            }

        }

        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty and is shared with the adapter before any data arrives, so the list stays
        // blank until the Posts callback runs.
        videoModelList = new ArrayList<>();
        final BooksAdapter booksAdapter = new BooksAdapter(videoModelList, this);
        recyclerView.setAdapter(booksAdapter);

        // Reads the whole Posts node once and filters on the client. A post is kept only when its
        // "type" is "book" and its "uID" equals the "user_id" extra. For example, with posts {book
        // by A, music by A, book by B} and user_id A, only the first is kept.
        rootRef.child("Posts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // "type" and "uID" are read from every child before filtering, so each Posts
                    // child is expected to hold both values.
                    if(snapshot.child("type").getValue().toString().equals("book") ) {
                        if (snapshot.child("uID").getValue().toString().equals(getIntent().getStringExtra("user_id").toString())) {

                            // The matching snapshot is mapped onto VideoModel even for book posts.
                            // Its fields come straight from the child's keys.
                            VideoModel model = snapshot.getValue(VideoModel.class);
                            videoModelList.add(model);
                        }
                    }
                }
                // Refreshes the list once, after the whole loop, instead of once per added item.
                booksAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // A cancelled post read closes the screen after the toast. The profile and follow
                // reads only show a toast.
                Toast.makeText(SingleUserViewBooksActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        //setting on click listeners
        findViewById(R.id.single_pic).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tab passes on the same "user_id" so the next screen shows the same person.
                // This one opens SingleUserActivity.
                Intent intent = new Intent(SingleUserViewBooksActivity.this, SingleUserActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });

        findViewById(R.id.single_music).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SingleUserViewBooksActivity.this, SingleUserViewMusicActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });

        findViewById(R.id.single_video).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SingleUserViewBooksActivity.this, SingleUserViewVideoActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });

        findViewById(R.id.single_book).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The book tab starts a new copy of this same screen on top of the current one
                // rather than reusing it.
                Intent intent = new Intent(SingleUserViewBooksActivity.this, SingleUserViewBooksActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });

        findViewById(R.id.single_blog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SingleUserViewBooksActivity.this, SingleUserViewBlogsActivity.class);
                intent.putExtra("user_id", getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });


        // Loads the name and photo for the "user_id" profile. Its callback is independent of the
        // Posts read started above.
        getUserData();

        spaceNavigationView = findViewById(R.id.space_profile);
        // Runs before the items are added so the bar can restore its state from
        // savedInstanceState. It pairs with the save in onSaveInstanceState.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        // Four items with indices 0 to 3, matching the index checks in onItemClick.
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_wc_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_add_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_settings_black_24dp));
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                // The centre button opens the home screen and then marks itself as the selected
                // item.
                startActivity(new Intent(SingleUserViewBooksActivity.this, HomeScreenActivity.class));
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {

                // Index 0 opens the own profile, 1 all users, 2 add items and 3 settings. Any
                // other index opens nothing.
                if (itemIndex == 0) {
                    startActivity(new Intent(SingleUserViewBooksActivity.this, ProfileActivity.class));
                }

                if (itemIndex == 1) {
                    startActivity(new Intent(SingleUserViewBooksActivity.this, AllUsersActivity.class));
                }

                if (itemIndex == 2) {
                    startActivity(new Intent(SingleUserViewBooksActivity.this, AddItemsActivity.class));
                }
                if (itemIndex == 3) {
                    startActivity(new Intent(SingleUserViewBooksActivity.this, SettingsActivity.class));
                }

                if (itemName == "onCentreButtonClick"){
                    startActivity(new Intent(SingleUserViewBooksActivity.this, HomeScreenActivity.class));
                }

            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                // Tapping the already selected item only shows a toast with its index and name.
                Toast.makeText(SingleUserViewBooksActivity.this, itemIndex + " " + itemName, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the bar's state into the bundle that initWithSaveInstanceState reads back in
        // onCreate.
        spaceNavigationView.onSaveInstanceState(outState);
    }


    private void getUserData(){
        mAuth.getCurrentUser().getUid();

        // One-shot read of Users/<user_id>. The node's "name" fills the text view, and its "image"
        // value is given to Picasso as the source to load into the round image.
        rootRef.child("Users").child(getIntent().getStringExtra("user_id").toString()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                name.setText(dataSnapshot.child("name").getValue().toString());
                Picasso.get().load(dataSnapshot.child("image").getValue().toString()).into(image);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(SingleUserViewBooksActivity.this, databaseError.getMessage().toString(), Toast.LENGTH_SHORT).show();

            }
        });

    }
    /**
     * Counts Follow entries whose "following" value equals the "user_id" extra. For example, 3
     * entries with 2 matches show "(2)".
     */
    public void getfolowers(){
        // Reads every Follow entry once, so the work grows with the whole Follow node, not only
        // this user's entries.
        FirebaseDatabase.getInstance().getReference().child("Follow").addListenerForSingleValueEvent(
                new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // If the Follow node is absent, the label keeps its layout text instead of
                        // showing "(0)".
                        if (snapshot.exists()) {
                            for (DataSnapshot ds : snapshot.getChildren()) {
                                // Every Follow entry is expected to hold a "following" value,
                                // since it is read with getValue().toString().
                                String follow=ds.child("following").getValue().toString();


                                if (!follow.equals(null)){
                                    if (follow.equals(getIntent().getStringExtra("user_id"))){
                                        followers++;
                                    }
                                }
                            }
                            // Written once after the loop, from the field the loop incremented.
                            followtxt.setText("("+followers+")");
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText(SingleUserViewBooksActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Counts Follow entries whose "myid" value equals the "user_id" extra, shown as "(n)".
     */
    public void getfollowing(){
        FirebaseDatabase.getInstance().getReference().child("Follow").addListenerForSingleValueEvent(
                new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Same guard as getfolowers: with no Follow node, the following label is
                        // left unchanged.
                        if (snapshot.exists()) {
                            for (DataSnapshot ds : snapshot.getChildren()) {
                                // Matching "myid" instead of "following" is the only difference
                                // from getfolowers, so the same entry can count toward one user's
                                // followers and another user's following.
                                String follow=ds.child("myid").getValue().toString();


                                if (!follow.equals(null)){
                                    if (follow.equals(getIntent().getStringExtra("user_id"))){
                                        following++;
                                    }
                                }
                            }
                            // For example, two entries whose "myid" equals the extra display
                            // "(2)".
                            followingtxt.setText("("+following+")");
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText(SingleUserViewBooksActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
