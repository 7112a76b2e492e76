/*
 * Lists users from the Users node with a follow button on each row, and lets the signed-in user
 * search by name prefix and follow others. Loading always goes through get_followings, which reads
 * the user's Follow records into follows and then calls get_users. get_users builds a
 * FirebaseRecyclerAdapter for the current searchText, and onBindViewHolder hides the follow button
 * for anyone already in follows. onStart and every edit of the search field rerun that chain, and
 * onStop stops the current adapter. A follow tap writes a new Follow record under a push key, and
 * the bottom bar's first two items are the reverse of the add-items screen's.
 */
package com.obtevex.lol;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.models.Follow_model;
import com.obtevex.lol.models.UsersModel;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AllUsersActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Follow records of the signed-in user, refilled by get_followings and scanned by
     * onBindViewHolder to decide which follow buttons to hide.
     */
    public List<Follow_model> follows;
    private FirebaseAuth mAuth;
    private DatabaseReference rootRef;
    private FirebaseUser currentUserID;
    private List<UsersModel> list;
    private EditText searchET;
    /**
     * Empty means the whole Users node is listed; any other value becomes a name-prefix filter in
     * get_users.
     */
    private String searchText = "";
    /**
     * The adapter currently listening, null until the first get_users; kept so that onStop and the
     * next get_users can stop it.
     */
    private FirebaseRecyclerAdapter<UsersModel,FiendFriendsViewHolder> usersAdapter;
    ImageView setting;

    SpaceNavigationView spaceNavigationView;



    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_users);

        follows = new ArrayList<>();
        searchET = findViewById(R.id.search_user_text);
        mAuth = FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser();
        rootRef = FirebaseDatabase.getInstance().getReference();

        recyclerView = findViewById(R.id.all_users);
         // This runs in onCreate and again from onStart; each call ends in get_users, and the
         // later adapter replaces the earlier one.
         get_followings();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        setting = findViewById(R.id.setting_image);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AllUsersActivity.this,SettingsActivity.class));
            }
        });

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the field resets the filter and shows a reminder toast. Either branch
                // then calls onStart, which reruns get_followings and so rebuilds the list for the
                // new searchText. Every keystroke therefore causes a Follow read and a new
                // adapter.
                if (searchET.getText().toString().equals("")){
                    Toast.makeText(AllUsersActivity.this, "Please Write name to search text field", Toast.LENGTH_SHORT).show();
                    searchText = "";
                    onStart();

                }else {
                    searchText = s.toString();
                    onStart();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        spaceNavigationView = findViewById(R.id.space_all_users);
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        final SpaceItem spaceItem =new SpaceItem("",R.drawable.ic_wc_black_24dp);
        spaceNavigationView.addSpaceItem(spaceItem);
        spaceNavigationView.addSpaceItem(new SpaceItem("",R.drawable.ic_add_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("",R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("",R.drawable.ic_following));


        // Indices follow the add order above: 0 is this screen, 1 is add items, 2 is profile and 3
        // is followers; the centre button opens the home screen.
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                startActivity(new Intent(AllUsersActivity.this,HomeScreenActivity.class));
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                if (itemIndex == 0){
                    startActivity(new Intent(AllUsersActivity.this,AllUsersActivity.class));
                }

                if (itemIndex ==1){
                    startActivity(new Intent(AllUsersActivity.this,AddItemsActivity.class));
                }

                if(itemIndex ==2){
                    startActivity(new Intent(AllUsersActivity.this,ProfileActivity.class));
                }

                if (itemIndex == 3){
                    startActivity(new Intent(AllUsersActivity.this , Followers_screen.class));
                }

                if (itemName =="onCentreButtonClick")
                    startActivity(new Intent(AllUsersActivity.this,HomeScreenActivity.class));
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                Toast.makeText(AllUsersActivity.this,itemIndex+" "+itemName,Toast.LENGTH_SHORT).show();


            }
        });
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the bar's state so that initWithSaveInstanceState can restore it when the
        // activity is recreated.
        spaceNavigationView.onSaveInstanceState(outState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start means Follow records written since the last load are reflected
        // when the screen becomes visible again.
        get_followings();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the adapter's database listeners while the screen is hidden; onStart builds a
        // new adapter rather than restarting this one.
        if (usersAdapter != null) usersAdapter.stopListening();
    }


    private void get_users() {
       Query getUsersQueries;
       if (searchText.equals("")){
           getUsersQueries = rootRef.child("Users");
       }else {
           // Prefix search on name: ordering by name and ending at searchText plus the high
           // private-use character U+F8FF covers every name that starts with searchText. For
           // example, "Al" matches "Alice" and "Alan" but not "Bob". The comparison is
           // case-sensitive.
           getUsersQueries = rootRef.child("Users").orderByChild("name")
                   .startAt(searchText).endAt(searchText +"\uf8ff");
       }
        FirebaseRecyclerOptions<UsersModel> options  = new FirebaseRecyclerOptions
                .Builder<UsersModel>().setQuery(getUsersQueries,UsersModel.class)
                .build();

        FirebaseRecyclerAdapter<UsersModel,FiendFriendsViewHolder> adapter =
                new FirebaseRecyclerAdapter<UsersModel, FiendFriendsViewHolder>(options) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onBindViewHolder(@NonNull FiendFriendsViewHolder holder, final int position, @NonNull final UsersModel usersModel) {
                        // Holders are recycled, so the button is made visible first and hidden
                        // again below only for users in follows.
                        holder.followbtn.setVisibility(View.VISIBLE);
                        // The signed-in user's own record still gets a row. The else branch blanks
                        // it and removes its listeners so nothing from a recycled holder remains.
                        if (!usersModel.getUid().equals(mAuth.getUid())){
                            holder.userNameTxt.setText(usersModel.getName());
                            Picasso.get().load(usersModel.getImage()).placeholder(R.drawable.profile_image).into(holder.profileImageView);
                            holder.userNameTxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // position was captured when the row was bound. Its reference
                                    // key, the user's node key, is sent with the image and name to
                                    // the single-user screen.
                                    String visit_user_id = getRef(position).getKey();
                                    startActivity(new Intent(AllUsersActivity.this,SingleUserActivity.class)
                                    .putExtra("user_id",visit_user_id).putExtra("image",usersModel.getImage())
                                            .putExtra("name",usersModel.getName()));
                                }
                            });

                            // Linear scan over follows: if any record's following equals this
                            // user's uid, the button is hidden. For example, a record following u2
                            // hides the button only on u2's row.
                            for (int i =0;i<follows.size();i++){
                                if (follows.get(i).getFollowing().equals(usersModel.getUid())){
                                    holder.followbtn.setVisibility(View.INVISIBLE);
                                }
                            }

                            holder.followbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                   String following_id = getRef(position).getKey();
                                    // Writes only when the row's node key differs from the
                                    // signed-in uid.
                                    if (!following_id.equals(currentUserID.getUid())) {

                                      final DatabaseReference follow_reference = FirebaseDatabase.getInstance().getReference().child("Follow");
                                      // push() generates a unique key. The record stores it too,
                                      // alongside the signed-in uid and the followed key, and is
                                      // written under that key.
                                      String follow_key = follow_reference.push().getKey();
                                      Follow_model follow = new Follow_model(currentUserID.getUid(),following_id,follow_key);
                                        follow_reference.child(follow_key).setValue(follow);
                                        // The button is hidden at once without waiting for the
                                        // write; follows itself is refreshed only by the next
                                        // get_followings.
                                        holder.followbtn.setVisibility(View.INVISIBLE);

                                    }



                                }
                            });
                        } else {
                            holder.userNameTxt.setText("");
                            Picasso.get().cancelRequest(holder.profileImageView);
                            holder.profileImageView.setImageDrawable(null);
                            holder.userNameTxt.setOnClickListener(null);
                            holder.followbtn.setOnClickListener(null);
                        }
                    }

                    @NonNull
                    @Override
                    public FiendFriendsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        // attachToRoot is false because RecyclerView attaches the row itself;
                        // parent is still used for the layout params.
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.users_layout,parent,false);
                        FiendFriendsViewHolder viewHolder = new FiendFriendsViewHolder(view);

                        return viewHolder;
                    }




                };

        recyclerView.setAdapter(adapter);
        // A FirebaseRecyclerAdapter shows no rows until startListening is called. Each call of
        // get_users attaches a fresh adapter for the current searchText and stops the one before.
        if (usersAdapter != null) usersAdapter.stopListening();
        usersAdapter = adapter;
        adapter.startListening();
    }

    /**
     * Static, so holders keep no reference to the activity; it caches the three views of
     * users_layout, looked up once per inflated row.
     */
    private static class FiendFriendsViewHolder extends RecyclerView.ViewHolder{
        TextView userNameTxt;
        CircleImageView profileImageView;
        TextView followbtn;

        public FiendFriendsViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameTxt = itemView.findViewById(R.id.name__users_layout);
            followbtn = itemView.findViewById(R.id.followbtn);
            profileImageView = itemView.findViewById(R.id.image_users_layout);
        }
    }


    /**
     * Loads every Follow record whose myid is the signed-in user into follows, then builds the user
     * list. Users are fetched only after this read, so follow state is known when rows bind. If
     * the read is cancelled, the error is shown, get_users is not called and the list keeps its
     * current adapter, or none on first load.
     */
    private void get_followings(){
        // Selects Follow children whose myid equals the signed-in uid, read once rather than
        // watched, so each call reflects the data at that moment only.
        FirebaseDatabase.getInstance().getReference().child("Follow").orderByChild("myid").equalTo(mAuth.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared before refilling because this runs on every start and every search edit;
                // without it, entries would repeat.
                follows.clear();
                if (dataSnapshot.exists()){
                    for (DataSnapshot snapshot: dataSnapshot.getChildren()){

                       Follow_model follow = snapshot.getValue(Follow_model.class);

                        follows.add(follow);
                    }
                }

                get_users();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(AllUsersActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
