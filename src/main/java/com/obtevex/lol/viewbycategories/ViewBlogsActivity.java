/*
 * Lists the blog posts of one category in a vertical list, under a bottom bar that opens the app's
 * other screens. onCreate reads the Posts node once and keeps children whose type is "blog" and
 * whose catID equals the "catid" extra of the launching intent. For each kept post it queries
 * Users once by uid, and each matching user record adds one BlogsModel built from the post's
 * fields before the adapter is notified. The bar's state goes into the saved bundle in
 * onSaveInstanceState and is read back from it in onCreate.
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
import com.obtevex.lol.adapters.BlogsAdapter;
import com.obtevex.lol.models.BlogsModel;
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

public class ViewBlogsActivity extends AppCompatActivity {
    private FirebaseAuth mAuth ;
    private DatabaseReference rootRef ;
    RecyclerView recyclerView ;
    /**
     * Rows for the adapter. Only the user-lookup callbacks append to it, and nothing here clears
     * it, so rows build up for the life of the activity.
     */
    private List<BlogsModel> blogsModelList ;
    SpaceNavigationView spaceNavigationView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_blogs);
        mAuth = FirebaseAuth.getInstance() ;
        rootRef = FirebaseDatabase.getInstance().getReference() ;
        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) ;
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        blogsModelList = new ArrayList<>() ;
        // The adapter gets the list the callbacks append to, and every batch of appends is
        // followed by notifyDataSetChanged so it redraws.
        final BlogsAdapter blogsAdapter = new BlogsAdapter(blogsModelList) ;
        recyclerView.setAdapter(blogsAdapter);
        // A single-value read fetches all of Posts once, so posts added later appear only when the
        // activity is created again. Every post is downloaded and filtered on the client.
        rootRef.child("Posts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (final DataSnapshot post : dataSnapshot.getChildren()) {
                    // toString is called on each value, so every post needs type and catID and the
                    // intent needs a catid extra. Example: with catid "c1", a post of type "blog"
                    // and catID "c1" passes, while type "book" or catID "c2" is skipped.
                    if (post.child("type").getValue().toString().equals("blog") && post.child("catID").getValue().toString().equals(getIntent().getStringExtra("catid").toString())) {
                        // The inner callback captures this map and reads the post fields from it
                        // once the user lookup answers.
                        HashMap value = (HashMap) post.getValue();
                        // This lookup answers once, so a later change to the user record adds
                        // no second row for the post.
                        FirebaseDatabase.getInstance().getReference().child("Users").orderByChild("uid").equalTo((String) value.get("uID")).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot users) {
                                // One row per user whose uid equals the post's uID. With no match
                                // the post is not shown, and with two matches it appears twice.
                                for (DataSnapshot user : users.getChildren()) {
                                    Log.d("....", "onDataChange:............ " + user.getValue());
                                    // The model is filled from the post map alone. The user record
                                    // decides only whether, and how often, the post is listed.
                                    BlogsModel blogModel = new BlogsModel();
                                    // The casts throw if a value is stored as a number instead of
                                    // a string. Blog tags are read from the "tags" key.
                                    blogModel.catID = (String) value.get("catID");
                                    blogModel.uID = (String) value.get("uID");
                                    blogModel.mKey = (String) value.get("mKey");
                                    blogModel.descBlog = (String) value.get("descBlog");
                                    blogModel.image = (String) value.get("image");
                                    blogModel.titleBlog = (String) value.get("titleBlog");
                                    blogModel.type = (String) value.get("type");
                                    blogModel.tags = (String) value.get("tags");
                                    blogsModelList.add(blogModel);
                                }
                                blogsAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                Toast.makeText(ViewBlogsActivity.this, "" + databaseError, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // This loop adds no rows. Rows come from the user lookups, and each of those
                // notifies the adapter when it answers.
                blogsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(ViewBlogsActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        spaceNavigationView = findViewById(R.id.space_profile);
        // On first launch the bundle is null. Otherwise it carries what onSaveInstanceState wrote.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        // The order of these calls sets the indices used in onItemClick: 0 profile, 1 all users, 2
        // add items, 3 settings. Because the names are empty, a reselect toast reads like "2 ".
        spaceNavigationView.addSpaceItem(new SpaceItem("",R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("" , R.drawable.ic_wc_black_24dp )) ;
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_add_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem( "" ,R.drawable.ic_settings_black_24dp));
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {

                startActivity(new Intent(ViewBlogsActivity.this , HomeScreenActivity.class) );
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();
            }

            // Each index opens the screen added at that position. finish is not called, so this
            // list stays beneath it.
            @Override
            public void onItemClick(int itemIndex, String itemName) {
                if( itemIndex == 0 ) {
                    startActivity(new Intent(ViewBlogsActivity.this , ProfileActivity.class) ) ;
                }
                if( itemIndex == 1 ) {
                    startActivity(new Intent(ViewBlogsActivity.this , AllUsersActivity.class) ) ;
                }
                if( itemIndex == 2 ) {
                    startActivity(new Intent(ViewBlogsActivity.this , AddItemsActivity.class) ) ;
                }
                if( itemIndex == 3 ) {
                    startActivity(new Intent(ViewBlogsActivity.this , SettingsActivity.class)) ;
                }
                if( itemName == "onCentreButtonClick" ) {
                    startActivity( new Intent(ViewBlogsActivity.this, HomeScreenActivity.class ) );
                }
            }

            // Reselecting the current item opens nothing and only shows the toast.
            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                Toast.makeText(ViewBlogsActivity.this , itemIndex + " " + itemName , Toast.LENGTH_SHORT ).show(); ;
            }
        });
    }
    /**
     * Stores the bar's state in the bundle that onCreate later passes to
     * initWithSaveInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        spaceNavigationView.onSaveInstanceState(outState);
    }
}
