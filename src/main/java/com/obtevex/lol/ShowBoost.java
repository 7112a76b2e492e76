/*
 * Lists boost records. On creation it connects to the Realtime Database, reads the "Boost" node
 * once, turns each child into a BoostModel and shows the list in a vertical RecyclerView. The
 * adapter is bound to the list before the read, so the callback fills that same list and then asks
 * the adapter to redraw. An absent node only shows a "No Data" toast.
 */
package com.obtevex.lol;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.adapters.BoostAdapter;
import com.obtevex.lol.models.BoostModel;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ShowBoost extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Shared with the adapter built in onCreate; the read callback appends to this exact list, so
     * it must not be replaced once the adapter holds it.
     */
    private List<BoostModel> boostModels;
    private String emptyText = "";
    private DatabaseReference rootRef;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_boost);
        FirebaseApp.initializeApp(this);
        rootRef = FirebaseDatabase.getInstance().getReference();
        boostModels = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final BoostAdapter boostAdapter = new BoostAdapter(boostModels, this);
        recyclerView.setAdapter(boostAdapter);
        // A single-value read fires once with the whole "Boost" node and does not track later
        // changes, so records added afterwards appear only when the activity is created again.
        rootRef.child("Boost").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists())
                {
                    for (DataSnapshot data : dataSnapshot.getChildren())
                    {
                        // Each field is turned into a string with toString, whatever type it is
                        // stored as; a numeric boost_views value, for example, becomes its text
                        // form.
                        String userId = data.child("uID").getValue().toString();
                        String boostViews = data.child("boost_views").getValue().toString();
                        String userName = data.child("user_name").getValue().toString();
                        String userImage = data.child("user_image").getValue().toString();
                        String boostDate = data.child("boost_date").getValue().toString();
                        BoostModel boostModel = new BoostModel(userId,userImage,userName,boostViews,boostDate);
                        boostModels.add(boostModel);

                    }
                    // Rows were added to the backing list without per-item notifications, so one
                    // full refresh after the loop redraws them all.
                    boostAdapter.notifyDataSetChanged();
                }else
                {
                    Toast.makeText(ShowBoost.this, "No Data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(ShowBoost.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }
}
