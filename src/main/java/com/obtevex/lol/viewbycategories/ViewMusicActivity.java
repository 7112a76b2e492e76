/*
 * Lists the music tracks of one category, with each uploader's name and image, under a bottom bar
 * that opens the app's other screens. onCreate reads Posts once and keeps children whose type is
 * "music" and whose catID equals the "catid" extra of the launching intent. For each kept track it
 * looks up Users once by uid, and every matching user record merges with the track into a
 * VideoModel row. The row is appended to the list shared with the MusicAdapter, followed by a
 * notify. The bar's state is saved and restored through the instance bundle.
 */
package com.obtevex.lol.viewbycategories;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.AddItemsActivity;
import com.obtevex.lol.AllUsersActivity;
import com.obtevex.lol.HomeScreenActivity;
import com.obtevex.lol.ProfileActivity;
import com.obtevex.lol.R;
import com.obtevex.lol.SettingsActivity;
import com.obtevex.lol.adapters.MusicAdapter;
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

public class ViewMusicActivity extends AppCompatActivity {
    private FirebaseAuth mAuth ;
    private DatabaseReference rootRef ;
    RecyclerView recyclerView ;
    /**
     * The track rows. They are appended only by the lookup callbacks and are never removed while
     * the activity lives.
     */
    private List<VideoModel> videoModelList ;
    SpaceNavigationView spaceNavigationView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_music);
        mAuth = FirebaseAuth.getInstance() ;
        rootRef = FirebaseDatabase.getInstance().getReference() ;
        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) ;
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        videoModelList = new ArrayList<>() ;
        // The adapter gets the list the callbacks fill plus the activity as context. Each batch of
        // appends ends with notifyDataSetChanged.
        final MusicAdapter musicAdapter = new MusicAdapter(videoModelList ,ViewMusicActivity.this) ;
        recyclerView.setAdapter(musicAdapter);
        // One read of the full Posts node, filtered on the client. Tracks posted later appear only
        // after recreation. On failure the screen shows the error and finishes.
        rootRef.child("Posts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (final DataSnapshot post : dataSnapshot.getChildren()) {
                    // toString needs type and catID on every post and a catid extra on the intent.
                    // Example: with catid "c5", a post with type "music" and catID "c5" is kept,
                    // and one with catID "c6" is skipped.
                    if (post.child("type").getValue().toString().equals("music") && post.child("catID").getValue().toString().equals(getIntent().getStringExtra("catid").toString())) {
                        // This map is captured by the inner callback, which builds the row from it
                        // after the user lookup returns.
                        HashMap value = (HashMap) post.getValue();
                        // This lookup answers once, so a later change to the user record adds
                        // no second row for the track.
                        FirebaseDatabase.getInstance().getReference().child("Users").orderByChild("uid").equalTo((String) value.get("uID")).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot users) {
                                // Rows equal the number of users whose uid matches the post's uID:
                                // none drops the track, and two duplicate it.
                                for (DataSnapshot user : users.getChildren()) {
                                    Log.d("....", "onDataChange:............ " + user.getValue());
                                    // The user record provides only the uploader's image and name,
                                    // from its "image" and "name" keys.
                                    HashMap author = (HashMap) user.getValue();
                                    VideoModel musicModel = new VideoModel();
                                    // These casts throw if a field is stored as a number rather
                                    // than a string, for example a numeric views or likes.
                                    musicModel.catID = (String) value.get("catID");
                                    musicModel.uID = (String) value.get("uID");
                                    musicModel.mKey = (String) value.get("mKey");
                                    musicModel.songLink = (String) value.get("songLink");
                                    musicModel.title = (String) value.get("title");
                                    musicModel.tags = (String) value.get("tags");
                                    musicModel.views = (String) value.get("views");
                                    musicModel.likes = (String) value.get("likes");
                                    musicModel.type = (String) value.get("type");
                                    musicModel.user_image = (String) author.get("image");
                                    musicModel.user_name = (String) author.get("name");
                                    videoModelList.add(musicModel);
                                }
                                // Fires per answered lookup, so tracks appear one at a time as
                                // replies arrive.
                                musicAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                Toast.makeText(ViewMusicActivity.this, "" + databaseError, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // Nothing is appended in this loop. Rows and their redraws come from the per-track
                // lookups.
                musicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(ViewMusicActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        spaceNavigationView = findViewById(R.id.space_profile);
        // Null on first launch. After recreation it holds the state written by
        // onSaveInstanceState.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        // Item order fixes the onItemClick indices: 0 profile, 1 all users, 2 add items, 3
        // settings. Empty names leave a reselect toast showing only the index, like "3 ".
        spaceNavigationView.addSpaceItem(new SpaceItem("",R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("" , R.drawable.ic_wc_black_24dp )) ;
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_add_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem( "" ,R.drawable.ic_settings_black_24dp));
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            // Starts the home screen and marks the centre button as selected.
            @Override
            public void onCentreButtonClick() {

                startActivity(new Intent(ViewMusicActivity.this , HomeScreenActivity.class) );
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();
            }

            // Opens the screen at the tapped position. The music list stays on the back stack
            // since finish is not called.
            @Override
            public void onItemClick(int itemIndex, String itemName) {
                if( itemIndex == 0 ) {
                    startActivity(new Intent(ViewMusicActivity.this , ProfileActivity.class) ) ;
                }
                if( itemIndex == 1 ) {
                    startActivity(new Intent(ViewMusicActivity.this , AllUsersActivity.class) ) ;
                }
                if( itemIndex == 2 ) {
                    startActivity(new Intent(ViewMusicActivity.this , AddItemsActivity.class) ) ;
                }
                if( itemIndex == 3 ) {
                    startActivity(new Intent(ViewMusicActivity.this , SettingsActivity.class)) ;
                }
                if( itemName == "onCentreButtonClick" ) {
                    startActivity( new Intent(ViewMusicActivity.this, HomeScreenActivity.class ) );
                }
            }

            // A repeat tap on the current item navigates nowhere and only shows a toast.
            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                Toast.makeText(ViewMusicActivity.this , itemIndex + " " + itemName , Toast.LENGTH_SHORT ).show(); ;
            }
        });
    }
    /**
     * Puts the bar's state in the bundle that onCreate later hands back to
     * initWithSaveInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        spaceNavigationView.onSaveInstanceState(outState);
    }
}
