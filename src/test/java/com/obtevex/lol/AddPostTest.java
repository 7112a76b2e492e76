/*
 * Each test fills the form through write, lets pending work run, and then checks both the stored
 * Posts and what the category and profile lists show. newPosts drops the seeded keys, so only
 * records added during the test remain. The first test reaches the form through AddItemsActivity
 * to check the intent it gets.
 */
package com.obtevex.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.obtevex.lol.viewbycategories.ViewBlogsActivity;
import com.obtevex.lol.viewbycategories.ViewMusicActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Adding a post to a category, which then shows in its list and on its author's profile. */
public class AddPostTest extends AppTest {

    /**
     * Opens the form for category cat1, fills every field, taps save and lets pending work run. It
     * returns the form so callers can check isFinishing and the latest toast.
     */
    private static SelectItemTypeActivity write(int type, String title, String tags, String link, String description) {
        SelectItemTypeActivity form = open(SelectItemTypeActivity.class, "name", "Nature", "catid", "cat1");
        ((RadioGroup) form.findViewById(R.id.type_group)).check(type);
        ((EditText) form.findViewById(R.id.item_title)).setText(title);
        ((EditText) form.findViewById(R.id.item_tags)).setText(tags);
        ((EditText) form.findViewById(R.id.item_link)).setText(link);
        ((EditText) form.findViewById(R.id.item_description)).setText(description);
        form.findViewById(R.id.save_item).performClick();
        idle();
        return form;
    }

    /** The posts added since the seed, by key. */
    private static Map<String, Object> newPosts() {
        Map<String, Object> posts = (Map<String, Object>) read("Posts");
        // Drops keys starting with "post", the seeded ones, so only keys made by push() remain.
        posts.keySet().removeIf(key -> key.startsWith("post"));
        return posts;
    }

    @Test
    public void newPostShowsInItsCategoryAndOnItsAuthorsProfile() {
        AddItemsActivity categories = open(AddItemsActivity.class);
        // Categories show in the order Nature, Technology, so row 0 is Nature, whose catid is
        // cat1.
        assertEquals(Arrays.asList("Nature", "Technology"), texts(categories, R.id.all_categories_add_items));
        row(categories, R.id.all_categories_add_items, 0).performClick();
        Intent form = started();
        assertEquals(SelectItemTypeActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("cat1", form.getStringExtra("catid"));

        // isFinishing being true shows that both checks passed and the save went through.
        assertTrue(write(R.id.type_music, "Rain on the roof", "#rain", "http://localhost:8080/media/rain.mp3", "").isFinishing());
        // Exactly one new post is expected, so the first entry is that post.
        Map.Entry<String, Object> added = newPosts().entrySet().iterator().next();
        Map<String, Object> post = (Map<String, Object>) added.getValue();
        // The record's mKey must equal its own push key.
        assertEquals(added.getKey(), post.get("mKey"));
        // Checks the fields copied from user1's profile and the field names used for a music post.
        assertEquals(Arrays.asList("user1", "cat1", "music", "0", "0", "Alice Martin", "Rain on the roof", "#rain",
                        "http://localhost:8080/media/rain.mp3"),
                Arrays.asList(post.get("uID"), post.get("catID"), post.get("type"), post.get("views"), post.get("likes"),
                        post.get("user_name"), post.get("title"), post.get("tags"), post.get("songLink")));

        // The same post must show both in its category's music list and in its author's music
        // list.
        assertTrue(texts(open(ViewMusicActivity.class, "catid", "cat1"), R.id.rv).contains("Rain on the roof"));
        assertTrue(texts(open(SingleUserViewMusicActivity.class, "user_id", "user1"), R.id.rv).contains("Rain on the roof"));
    }

    /** Both blog lists read the tags under the key the post is saved with. */
    @Test
    public void blogTagsShowInBothBlogLists() {
        // A blog stores its link under image, and the test checks that the text fields show up in
        // both lists.
        write(R.id.type_blog, "Moss", "#moss", "android.resource://com.obtevex.lol/drawable/ic_books", "Green and soft.");
        assertTrue(texts(open(ViewBlogsActivity.class, "catid", "cat1"), R.id.rv)
                .containsAll(Arrays.asList("Moss", "Green and soft.", "#moss")));
        assertTrue(texts(open(SingleUserViewBlogsActivity.class, "user_id", "user1"), R.id.rv)
                .containsAll(Arrays.asList("Moss", "Green and soft.", "#moss")));
    }

    @Test
    public void postWithoutTitleOrLinkIsRefused() {
        // A title of one space trims to empty, so the title check refuses it.
        SelectItemTypeActivity form = write(R.id.type_picture, " ", "", "", "");
        assertEquals("Please write a title", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The title is now set, but the link is a single space, so the link check refuses it.
        form = write(R.id.type_picture, "Fern", "", " ", "");
        assertEquals("Please write a link", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Neither refused save may have written a post.
        assertTrue(newPosts().isEmpty());
    }
}
