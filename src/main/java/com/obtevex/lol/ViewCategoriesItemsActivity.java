/*
 * Shows one category's content-type picker. Five tiles (pictures, videos, music, books, blogs)
 * each open a matching list screen and pass along the category name and id that this screen
 * received in its launching intent. A bottom navigation bar adds four icon items and a centre
 * button that lead to the app's main screens. The bar's selection state travels through the
 * activity's saved-instance bundle: onSaveInstanceState writes it, and onCreate hands the bundle
 * back to the bar before any items are added.
 */
package com.obtevex.lol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obtevex.lol.viewbycategories.ViewBlogsActivity;
import com.obtevex.lol.viewbycategories.ViewBooksActivity;
import com.obtevex.lol.viewbycategories.ViewMusicActivity;
import com.obtevex.lol.viewbycategories.ViewPicturesActivity;
import com.obtevex.lol.viewbycategories.ViewVideosActivity;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;

public class ViewCategoriesItemsActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and forwarded unchanged to whichever list screen a tile opens; the tile
     * listeners read them at click time.
     */
    private String name, catid;
    private LinearLayout pics, videos, musics, books, blogs;
    SpaceNavigationView spaceNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_categories_items);

        // The launching intent must carry both "name" and "catid" extras, because getStringExtra
        // returns null for a missing key and calling toString on that would throw before any view
        // is wired.
        name = getIntent().getStringExtra("name").toString();
        catid = getIntent().getStringExtra("catid").toString();
        pics = findViewById(R.id.pics);
        videos = findViewById(R.id.videos);
        musics = findViewById(R.id.music);
        books = findViewById(R.id.books);
        blogs = findViewById(R.id.blogs);

        // All five tile listeners follow one pattern and differ only in the target activity; each
        // one sends the same two extras under the same keys.
        pics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewCategoriesItemsActivity.this, ViewPicturesActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("catid", catid);
                startActivity(intent);
            }
        });

        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewCategoriesItemsActivity.this, ViewVideosActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("catid", catid);
                startActivity(intent);
            }
        });


        musics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewCategoriesItemsActivity.this, ViewMusicActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("catid", catid);
                startActivity(intent);
            }
        });

        books.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewCategoriesItemsActivity.this, ViewBooksActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("catid", catid);
                startActivity(intent);
            }
        });

        blogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewCategoriesItemsActivity.this, ViewBlogsActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("catid", catid);
                startActivity(intent);
            }
        });


        spaceNavigationView = findViewById(R.id.space_select_item);
        // Passing the bundle lets the bar restore the state saved in onSaveInstanceState after a
        // recreation; on first launch the bundle is null.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);

        // Item order fixes the indices that onItemClick checks: 0 home, 1 all users, 2 profile, 3
        // settings. The labels are empty, so the items show only their icons.
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_home_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_wc_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_settings_black_24dp));
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                // The centre button opens AddItemsActivity and is then made selectable and marked
                // selected, so it shows as the active item.
                startActivity(new Intent(ViewCategoriesItemsActivity.this, AddItemsActivity.class));
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                // These are independent checks rather than an else-if chain; the indices are
                // distinct, so one tap starts at most one of these four screens.
                if (itemIndex==0){
                    startActivity(new Intent(ViewCategoriesItemsActivity.this, HomeScreenActivity.class));
                }

                if (itemIndex==1){
                    startActivity(new Intent(ViewCategoriesItemsActivity.this, AllUsersActivity.class));
                }

                if (itemIndex==2){
                    startActivity(new Intent(ViewCategoriesItemsActivity.this, ProfileActivity.class));
                }
                if (itemIndex==3){
                    startActivity(new Intent(ViewCategoriesItemsActivity.this, SettingsActivity.class));
                }

                if (itemName=="onCentreButtonClick"){
                    startActivity(new Intent(ViewCategoriesItemsActivity.this, HomeScreenActivity.class));
                }

            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                // Tapping the already selected item shows its index and label. Because the labels
                // above are empty, reselecting the profile item shows "2 ".
                Toast.makeText(ViewCategoriesItemsActivity.this, itemIndex + " " + itemName, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the bar's state into the same bundle that onCreate later passes to
        // initWithSaveInstanceState.
        super.onSaveInstanceState(outState);
        spaceNavigationView.onSaveInstanceState(outState);
    }
}
