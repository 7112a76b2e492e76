/*
 * Checks the form, reads the author's name and image from Users once, then writes one new Posts
 * child. The keys it writes depend on the chosen type, so each type's list can read the record
 * back. The key made by push() is also stored inside the record as mKey. The screen finishes after
 * the write is issued, while a failed Users read leaves it open with a toast.
 */
package com.obtevex.lol;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.luseen.spacenavigation.SpaceNavigationView;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a post to the category named by the "name" and "catid" extras: a picture, video, music,
 * book or blog, with the fields that type's lists read.
 */
public class SelectItemTypeActivity extends AppCompatActivity {

    /**
     * Taken from the launching intent and stored on the post as catID.
     */
    private String catid;
    private RadioGroup typeGroup;
    private EditText titleET, tagsET, linkET, descriptionET;
    private DatabaseReference rootRef;
    SpaceNavigationView spaceNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item_type);
        rootRef = FirebaseDatabase.getInstance().getReference();
        catid = getIntent().getStringExtra("catid");
        ((TextView) findViewById(R.id.category_name)).setText(getIntent().getStringExtra("name"));
        typeGroup = findViewById(R.id.type_group);
        titleET = findViewById(R.id.item_title);
        tagsET = findViewById(R.id.item_tags);
        linkET = findViewById(R.id.item_link);
        descriptionET = findViewById(R.id.item_description);

        findViewById(R.id.save_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePost();
            }
        });

        spaceNavigationView = BottomBar.wire(this, R.id.space_select_item, savedInstanceState, BottomBar.ICONS, BottomBar.SCREENS);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        spaceNavigationView.onSaveInstanceState(outState);
    }

    private void savePost() {
        // Trimmed, so a title made only of spaces counts as empty.
        final String title = titleET.getText().toString().trim();
        if (title.isEmpty()) {
            Toast.makeText(this, "Please write a title", Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimmed the same way, so a link made only of spaces is refused too.
        final String link = linkET.getText().toString().trim();
        if (link.isEmpty()) {
            Toast.makeText(this, "Please write a link", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each radio button's tag is the type the lists look for: picture, video, music, book, blog.
        final String type = (String) findViewById(typeGroup.getCheckedRadioButtonId()).getTag();
        final String uid = FirebaseAuth.getInstance().getUid();
        // The author's name and image are copied into the post itself, so lists can show them
        // without reading Users.
        rootRef.child("Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot user) {
                // push() gives a new unique key; it is stored as mKey so whoever holds the record
                // can address it.
                DatabaseReference post = rootRef.child("Posts").push();
                Map<String, Object> map = new HashMap<>();
                map.put("mKey", post.getKey());
                map.put("uID", uid);
                map.put("catID", catid);
                map.put("type", type);
                // The counters start as the string "0", matching the String views and likes fields
                // the models read.
                map.put("views", "0");
                map.put("likes", "0");
                map.put("user_name", user.child("name").getValue());
                map.put("user_image", user.child("image").getValue());
                // Blogs keep the title and text under titleBlog and descBlog, and the link under
                // image.
                if (type.equals("blog")) {
                    map.put("titleBlog", title);
                    map.put("descBlog", descriptionET.getText().toString().trim());
                    map.put("image", link);
                    map.put("tags", tagsET.getText().toString().trim());
                } else if (type.equals("picture")) {
                    map.put("title", title);
                    map.put("image", link);
                } else {
                    map.put("title", title);
                    map.put("tags", tagsET.getText().toString().trim());
                    map.put("songLink", link);
                }
                post.setValue(map);
                Toast.makeText(SelectItemTypeActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                // The write is not awaited; the screen closes as soon as it is issued.
                finish();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(SelectItemTypeActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
