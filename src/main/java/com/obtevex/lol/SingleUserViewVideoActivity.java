/*
 * Shows the videos posted by one user, whose id arrives as the "user_id" intent extra, along with
 * that user's name, picture and follower and following counts. onCreate wires the views and then
 * starts separate one-shot Firebase Realtime Database reads: two scans of "Follow" for the counter
 * labels, a scan of "Posts" for the list, and a read of the user's "Users" entry. Each read
 * answers on its own listener, so the order in which results appear is not fixed. Five category
 * buttons open that user's other content screens with the same extra, and a bottom navigation bar
 * links to app-wide screens.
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

import com.obtevex.lol.adapters.MyAdapter;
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

public class SingleUserViewVideoActivity extends AppCompatActivity {


    SpaceNavigationView spaceNavigationView;
    private FirebaseAuth mAuth;
    private DatabaseReference rootRef;
    private FirebaseUser currentUserID;
    private CircleImageView image;
    private TextView name;
    /**
     * Labels that receive the "(n)" counts written by getfolowers (followtxt) and getfollowing
     * (followingtxt).
     */
    TextView followingtxt,followtxt;
    RecyclerView recyclerView;
    /**
     * Filled in place by the Posts listener, which then notifies the adapter that was given this
     * list.
     */
    private List<VideoModel> videoModelList;
    /**
     * Start at 0 for each activity instance and are only incremented by the Follow callbacks,
     * never reset.
     */
    int followers=0,following=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_user_view_video);

        mAuth=FirebaseAuth.getInstance();
        rootRef= FirebaseDatabase.getInstance().getReference();

        followtxt=findViewById(R.id.followers);
        followingtxt=findViewById(R.id.following);

        name=findViewById(R.id.name__single_user);
        image=findViewById(R.id.image_single_user);

        // A signed-in user is required here, since isAnonymous is called on the result without a
        // null check.
        currentUserID=mAuth.getCurrentUser();
        // Anonymous viewers get a toast, and the counters are not loaded, so both labels keep
        // their layout text.
        if (currentUserID.isAnonymous()){
            Toast.makeText(SingleUserViewVideoActivity.this, "anomyms", Toast.LENGTH_SHORT).show();
        }else {
            if (currentUserID.getUid().equals(null)){
                Toast.makeText(SingleUserViewVideoActivity.this, "null", Toast.LENGTH_SHORT).show();

            }else {
                // Both counters compare entries with the "user_id" extra.
                getfolowers();
                getfollowing();
            }

        }
        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list and adapter are set up before the Posts read starts, so the callback always has
        // a list to add to and an adapter to notify.
        videoModelList = new ArrayList<>();
        final MyAdapter myAdapter = new MyAdapter(videoModelList, this);
        recyclerView.setAdapter(myAdapter);
        // Reads the whole Posts node once and filters it on the device; later changes to Posts do
        // not update this screen.
        rootRef.child("Posts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot items:dataSnapshot.getChildren()){
                    // Each post must have "type" and "uID" children, because their values are
                    // converted with toString without a null check.
                    if (items.child("type").getValue().toString().equals("video")){
                        // Keeps a post only when it is a video by the viewed user; for example,
                        // with extra "u1", a post with type "video" and uID "u1" is kept, while
                        // one with type "music" or uID "u2" is skipped.
                        if (items.child("uID").getValue().toString().equals(getIntent().getStringExtra("user_id").toString())){
                            VideoModel model=items.getValue(VideoModel.class);
                            videoModelList.add(model);
                        }
                    }

                }
                // One notify after the loop redraws the list with every matching post at once.
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed Posts read closes the screen, whereas the other reads only show a
                // toast.
                Toast.makeText(SingleUserViewVideoActivity.this,databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // Each category button forwards the same "user_id" extra so the next screen shows the same
        // user.
        findViewById(R.id.single_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SingleUserViewVideoActivity.this,SingleUserActivity.class);
                intent.putExtra("user_id",getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.single_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SingleUserViewVideoActivity.this,SingleUserViewMusicActivity.class);
                intent.putExtra("user_id",getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.single_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new instance of this same activity on top of the current one.
                Intent intent=new Intent(SingleUserViewVideoActivity.this,SingleUserViewVideoActivity.class);
                intent.putExtra("user_id",getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.single_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SingleUserViewVideoActivity.this,SingleUserViewBooksActivity.class);
                intent.putExtra("user_id",getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.single_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SingleUserViewVideoActivity.this,SingleUserViewBlogsActivity.class);
                intent.putExtra("user_id",getIntent().getStringExtra("user_id").toString());
                startActivity(intent);
            }
        });


        // Runs for every viewer, anonymous or not, unlike the follow counters.
        getUserData();


        spaceNavigationView = findViewById(R.id.space_profile);
        // Restores the bar's saved state from the bundle written in onSaveInstanceState below.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        // Items are indexed 0 to 3 in the order added here, which is the index onItemClick
        // receives.
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_wc_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_add_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_settings_black_24dp));
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                // The centre button opens the home screen and is then marked selected.
                startActivity(new Intent(SingleUserViewVideoActivity.this,HomeScreenActivity.class));
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                // Index 0 opens the profile, 1 the user list, 2 the add-items screen and 3 the
                // settings.
                if (itemIndex==0){
                    startActivity(new Intent(SingleUserViewVideoActivity.this,ProfileActivity.class));
                }
                if (itemIndex==1){
                    startActivity(new Intent(SingleUserViewVideoActivity.this,AllUsersActivity.class));
                }
                if (itemIndex==2){
                    startActivity(new Intent(SingleUserViewVideoActivity.this,AddItemsActivity.class));
                }
                if (itemIndex==3){
                    startActivity(new Intent(SingleUserViewVideoActivity.this,SettingsActivity.class));
                }
                if (itemName=="onCentreButtonClick"){
                    startActivity(new Intent(SingleUserViewVideoActivity.this,HomeScreenActivity.class));
                }

            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                // Reselecting an item only shows its index and name.
                Toast.makeText(SingleUserViewVideoActivity.this, itemIndex+" "+itemName, Toast.LENGTH_SHORT).show();

            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the navigation bar state so initWithSaveInstanceState can read it back when the
        // activity is recreated.
        spaceNavigationView.onSaveInstanceState(outState);
    }

    /**
     * Reads Users/<user_id> once, sets the name label and loads the "image" value as a URL into
     * the round image with Picasso; the entry must have both "name" and "image" children.
     */
    private void getUserData() {
        mAuth.getCurrentUser().getUid();
        rootRef.child("Users").child(getIntent().getStringExtra("user_id").toString()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                name.setText(dataSnapshot.child("name").getValue().toString());
                Picasso.get().load(dataSnapshot.child("image").getValue().toString()).into(image);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(SingleUserViewVideoActivity.this, databaseError.getMessage().toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Scans every child of "Follow" and counts the ones whose "following" field equals the
     * "user_id" extra. Each child must have that field.
     */
    public void getfolowers(){
        // Counts by scanning every Follow entry on the device rather than by a filtered query.
        DatabaseReference friendsReference = FirebaseDatabase.getInstance().getReference().child("Follow");

        friendsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // When Follow has no children at all, the label is left untouched instead of
                // showing "(0)".
                if (dataSnapshot.exists()) {
                    for (DataSnapshot items : dataSnapshot.getChildren()) {
                        // Every entry must have a "following" child, since its value is converted
                        // with toString directly.
                        String following_id = items.child("following").getValue().toString();
                        if (!following_id.equals(null)) {
                            if (following_id.equals(getIntent().getStringExtra("user_id"))) {
                                // For example, entries {myid A, following B} and {myid C,
                                // following B} with extra "B" give followers = 2 and the label
                                // "(2)".
                                followers++;
                            }

                        }


                    }
                    // Because followers is a field that is not reset, the label shows the true
                    // count only when this method runs once per instance, as onCreate does.
                    followtxt.setText("("+followers+")");
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(SingleUserViewVideoActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }
    /**
     * Same scan as getfolowers, except it counts entries whose "myid" field equals the "user_id"
     * extra.
     */
    public void getfollowing(){
        // Reads the same Follow node again independently of getfolowers; each scan updates only
        // its own counter and label.
        DatabaseReference friendsReference = FirebaseDatabase.getInstance().getReference().child("Follow");

        friendsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    for (DataSnapshot items : dataSnapshot.getChildren()) {
                        // Every entry must have a "myid" child, since its value is converted with
                        // toString directly.
                        String myid = items.child("myid").getValue().toString();
                        if (!myid.equals(null)) {
                            if (myid.equals(getIntent().getStringExtra("user_id"))) {
                                // For example, entries {myid B, following D} and {myid B,
                                // following E} with extra "B" give following = 2.
                                following++;
                            }

                        }


                    }
                    // Written once after the loop, in the same "(n)" form as the followers label.
                    followingtxt.setText("("+following+")");
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(SingleUserViewVideoActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }
}
