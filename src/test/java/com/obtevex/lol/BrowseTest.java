/*
 * Drives the browsing screens on the seed data that AppTest reloads before each test. Each test
 * opens a screen with AppTest.open, reads the texts of a list or a view tree, clicks a row or
 * tile, and then checks the intent of the screen started next or the value written back to the
 * database. Because every test starts from the same seed with user1 signed in, view counts are
 * checked as the seed value plus one. Player and book tests check what Robolectric's shadows of
 * VideoView and WebView recorded, and the music test registers media info with the MediaPlayer
 * shadow so that the track can be prepared.
 */
package com.obtevex.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.obtevex.lol.viewbycategories.ViewBlogsActivity;
import com.obtevex.lol.viewbycategories.ViewBooksActivity;
import com.obtevex.lol.viewbycategories.ViewMusicActivity;
import com.obtevex.lol.viewbycategories.ViewPicturesActivity;
import com.obtevex.lol.viewbycategories.ViewVideosActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

/** From the launcher through a category to its lists, pictures, players and books. */
public class BrowseTest extends AppTest {

    @Test
    public void launcherListsCategoriesAndOpensOne() {
        // open idles the main looper, so the database listener has already filled the category
        // rows before texts reads them in display order.
        HomeScreenActivity home = open(HomeScreenActivity.class);
        assertEquals(Arrays.asList("Nature", "Technology"), texts(home, R.id.home_categories));

        // Position 1 is the second row, Technology. started() returns the last intent the click
        // fired and empties the queue.
        row(home, R.id.home_categories, 1).performClick();
        Intent category = started();
        assertEquals(ViewCategoriesItemsActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Technology", category.getStringExtra("name"));
        // The clicked row passes its key as "catid" next to its display name, and both come from
        // the same seed category.
        assertEquals("cat2", category.getStringExtra("catid"));
    }

    @Test
    public void categoryTilesOpenTheirLists() throws Exception {
        // The hub gets the extras that a category row sends, as key and value pairs in the form
        // open reads them.
        ViewCategoriesItemsActivity hub = open(ViewCategoriesItemsActivity.class, "name", "Nature", "catid", "cat1");
        // tiles[i] and lists[i] are paired by index, so the two arrays must keep the same order
        // and length.
        int[] tiles = {R.id.pics, R.id.videos, R.id.music, R.id.books, R.id.blogs};
        Class<?>[] lists = {ViewPicturesActivity.class, ViewVideosActivity.class, ViewMusicActivity.class,
                ViewBooksActivity.class, ViewBlogsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            // started() drains the queue, so each pass through the loop checks only the intent its
            // own tile fired.
            Intent list = started();
            assertEquals(lists[i].getName(), list.getComponent().getClassName());
            // Each list must receive the hub's category key unchanged.
            assertEquals("cat1", list.getStringExtra("catid"));
        }
    }

    /** Each list holds its category's posts of its type only, each once with its author, also after an author's record changes. */
    @Test
    public void categoryListsShowTheirTypeInTheirCategoryWithAuthors() {
        // The blogs list is opened on cat2 because the blog row expected below is filed under that
        // category.
        Activity[] lists = {open(ViewPicturesActivity.class, "catid", "cat1"), open(ViewVideosActivity.class, "catid", "cat1"),
                open(ViewMusicActivity.class, "catid", "cat1"), open(ViewBooksActivity.class, "catid", "cat1"),
                open(ViewBlogsActivity.class, "catid", "cat2")};
        for (String user : new String[] {"user1", "user2", "user3"}) ref("Users/" + user + "/phone").setValue("+1 555 0100");
        // idle lets the change events from these phone writes reach every open list before any
        // texts are read.
        idle();
        // Picture rows show author, title, likes, views and the Boost label. For example, Forest
        // path shows 1 like and 7 views, and one click in the picture test below turns the 7 into
        // 8.
        assertEquals(Arrays.asList("Alice Martin", "Sunrise over the hills", "3", "12", "Boost", "Bob Osei", "Forest path", "1", "7", "Boost"),
                texts(lists[0], R.id.rv));
        assertEquals(Arrays.asList("Alice Martin", "River timelapse", "#river #timelapse", "5", "30"), texts(lists[1], R.id.rv));
        assertEquals(Arrays.asList("Bob Osei", "Birdsong at dawn", "#birds #calm", "2", "9"), texts(lists[2], R.id.rv));
        assertEquals(Arrays.asList("Chen Wei", "Field guide to trees", "#trees #guide", "0", "0"), texts(lists[3], R.id.rv));
        // Blog rows show no author name, so only the title, body and tags appear.
        assertEquals(Arrays.asList("Why robots need rest", "Notes from the workshop.", "#robots #notes"), texts(lists[4], R.id.rv));
    }

    @Test
    public void postWhoseAuthorHasNoUserRecordIsLeftOut() {
        // Deleting user2's record removes the author of Forest path, while user1's post in the
        // same list stays.
        ref("Users/user2").setValue(null);
        List<String> shown = texts(open(ViewPicturesActivity.class, "catid", "cat1"), R.id.rv);
        assertTrue(shown.contains("Sunrise over the hills"));
        assertFalse(shown.contains("Forest path"));
    }

    @Test
    public void pictureShowsFullSizeCountsAViewAndBackReturnsToTheList() {
        ViewPicturesActivity pictures = open(ViewPicturesActivity.class, "catid", "cat1");
        // Row 1 is Forest path (post02), with 7 views in the seed. One tap must store "8", and the
        // count is stored as text.
        row(pictures, R.id.rv, 1).findViewById(R.id.pic_thumbnail).performClick();
        // idle lets the view-count write and the full-size image load finish before visibility is
        // checked.
        idle();
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.full_img).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.rv).getVisibility());
        assertEquals("8", read("Posts/post02/views"));

        // The first back press only swaps the full image back for the list and keeps the activity.
        // Only the second press finishes it.
        pictures.onBackPressed();
        assertEquals(View.GONE, pictures.findViewById(R.id.full_img).getVisibility());
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.rv).getVisibility());
        assertFalse(pictures.isFinishing());
        pictures.onBackPressed();
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void videoRowPlaysTheVideoAndCountsAView() {
        ViewVideosActivity videos = open(ViewVideosActivity.class, "catid", "cat1");
        // Row 0 is River timelapse (post04), listed with 30 views, so the tap stores "31".
        row(videos, R.id.rv, 0).findViewById(R.id.image_video_item).performClick();
        assertEquals("31", read("Posts/post04/views"));

        // The player is built from the very intent the row started, so the path checked below is
        // the link the row passed.
        VideoPlayerActivity player = open(started(), VideoPlayerActivity.class);
        VideoView video = player.findViewById(R.id.video_player);
        assertEquals("http://localhost:8080/media/river.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void musicRowPlaysTheTrackWhichPausesAndPlaysAgain() {
        // The MediaPlayer shadow needs media info for a data source before it can prepare it. Here
        // the track gets a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8080/media/birdsong.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ViewMusicActivity music = open(ViewMusicActivity.class, "catid", "cat1");
        row(music, R.id.rv, 0).findViewById(R.id.image_video_item).performClick();
        // post06 (Birdsong at dawn) has 9 views in the list, so one tap makes 10.
        assertEquals("10", read("Posts/post06/views"));

        MusicPlayerActivity player = open(started(), MusicPlayerActivity.class);
        // subList(0, 3) limits the check to the title, the tags and the button label, and ignores
        // any later texts on the screen.
        assertEquals(Arrays.asList("Birdsong at dawn", "#birds #calm", "Pause"), texts(player.findViewById(android.R.id.content)).subList(0, 3));
        // The label toggles between Pause while playing and Play while paused, so two clicks bring
        // it back to Pause.
        player.findViewById(R.id.play_pause).performClick();
        assertEquals("Play", texts(player, R.id.play_pause).get(0));
        player.findViewById(R.id.play_pause).performClick();
        assertEquals("Pause", texts(player, R.id.play_pause).get(0));
    }

    @Test
    public void bookRowLoadsTheBook() {
        ViewBooksActivity books = open(ViewBooksActivity.class, "catid", "cat1");
        // The book loads straight into a WebView inside the row, and no screen is started.
        WebView book = row(books, R.id.rv, 0).findViewById(R.id.book_view);
        assertEquals("http://localhost:8080/books/trees.html", shadowOf(book).getLastLoadedUrl());
    }
}
