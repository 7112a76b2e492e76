/*
 * Shows the category list read once from the Categories node of the Firebase Realtime Database,
 * with a settings icon and a bottom navigation bar that open other screens. onCreate binds a
 * vertical RecyclerView to an adapter over an empty list. A single-value read then fills that same
 * list and notifies the adapter. If the read is cancelled, the error is toasted and the screen
 * closes. The bar's state is written to the saved bundle in onSaveInstanceState and handed back to
 * the bar when the activity is recreated.
 */
package com.obtevex.lol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.adapters.AddItemsCategoryAdapter;
import com.obtevex.lol.models.CategoryModel;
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

import java.util.ArrayList;
import java.util.List;

public class AddItemsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUserID;
    private DatabaseReference rootRef;
    private List<CategoryModel> list;
    private DatabaseReference catReference;

    SpaceNavigationView spaceNavigationView;

    ImageView setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_items);

        mAuth = FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser();
        rootRef = FirebaseDatabase.getInstance().getReference();

        catReference = FirebaseDatabase.getInstance().getReference().child("Categories");
        recyclerView = findViewById(R.id.all_categories_add_items);
        setting = findViewById(R.id.setting_image);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddItemsActivity.this,SettingsActivity.class));
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        list= new ArrayList<>();

        // The adapter holds the same list object that the listener below fills, so rows appear
        // only after the read completes and notifyDataSetChanged runs.
        final AddItemsCategoryAdapter addItemsCategoryAdapter = new AddItemsCategoryAdapter(list);
        recyclerView.setAdapter(addItemsCategoryAdapter);

        // A single-value read: categories are loaded once per onCreate, and later changes under
        // Categories are not shown until the activity is created again.
        catReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot:dataSnapshot.getChildren()){

                    // Each child is mapped onto CategoryModel by field name and appended in the
                    // order the snapshot returns its children.
                    CategoryModel cat = snapshot.getValue(CategoryModel.class);
                    list.add(cat);
                }

                // One notify after the loop redraws the whole list once instead of once per item.
                addItemsCategoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(AddItemsActivity.this,databaseError.getMessage(),Toast.LENGTH_SHORT).show();
                // On a cancelled read the screen is closed instead of staying open with an empty
                // list.
                finish();
            }
        });

        spaceNavigationView = findViewById(R.id.space_add_item);
        // Passing the saved bundle lets the bar restore the state stored by onSaveInstanceState
        // below.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        // Items are added in index order, and onItemClick relies on it: 0 is the add icon (this
        // screen), 1 is all users, 2 is profile and 3 is followers.
        final SpaceItem spaceItem =new SpaceItem("",R.drawable.ic_add_black_24dp);
        spaceNavigationView.addSpaceItem(spaceItem);
        spaceNavigationView.addSpaceItem(new SpaceItem("",R.drawable.ic_wc_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("",R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("",R.drawable.ic_following));

        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                startActivity(new Intent(AddItemsActivity.this,HomeScreenActivity.class));
                // After the home screen is launched, the centre button is made selectable and
                // marked selected in this bar.
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                if (itemIndex == 0){
                    // Index 0 starts another instance of this same activity on top of the current
                    // one.
                    startActivity(new Intent(AddItemsActivity.this,AddItemsActivity.class));
                }

                if (itemIndex ==1){
                    startActivity(new Intent(AddItemsActivity.this,AllUsersActivity.class));
                }

                if(itemIndex ==2){
                    startActivity(new Intent(AddItemsActivity.this,ProfileActivity.class));
                }

                if (itemIndex == 3){
                    startActivity(new Intent(AddItemsActivity.this , Followers_screen.class));
                }

                if (itemName =="onCentreButtonClick")
                    startActivity(new Intent(AddItemsActivity.this,HomeScreenActivity.class));
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                // Tapping the already selected item only shows its index and name; no screen is
                // opened.
                Toast.makeText(AddItemsActivity.this,itemIndex+" "+itemName,Toast.LENGTH_SHORT).show();


            }
        });
    }
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        spaceNavigationView.onSaveInstanceState(outState);

    }
}
