/*
 * Covers the buttons on post rows and the boost flow. The like and share tests loop over
 * FIRST_ROWS, opening each Nature list and acting on row 0. The boost tests reach BoostActivity
 * from the picture list, and PaymentsClient's test flag decides whether payment succeeds. Database
 * checks compare strings, because counts are stored as text, and remove the seed keys boost1 and
 * boost2 to find the record just written.
 */
package com.obtevex.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.obtevex.lol.models.Likes_model;
import com.obtevex.lol.viewbycategories.ViewBooksActivity;
import com.obtevex.lol.viewbycategories.ViewMusicActivity;
import com.obtevex.lol.viewbycategories.ViewPicturesActivity;
import com.obtevex.lol.viewbycategories.ViewVideosActivity;
import com.google.android.gms.wallet.PaymentsClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Like, share and boost a post, and the list of boosts. */
public class PostActionsTest extends AppTest {

    /** The first row of each list in "Nature": its screen, its post, that post's likes and link. */
    private static final Object[][] FIRST_ROWS = {
            {ViewPicturesActivity.class, "post01", 3, "android.resource://com.obtevex.lol/drawable/ic_home_black_24dp"},
            {ViewVideosActivity.class, "post04", 5, "http://localhost:8080/media/river.mp4"},
            {ViewMusicActivity.class, "post06", 2, "http://localhost:8080/media/birdsong.mp3"},
            {ViewBooksActivity.class, "post08", 0, "http://localhost:8080/books/trees.html"},
    };

    /** A like is the viewer's own (here user4, who wrote none of the posts): a second tap takes it back, and others' likes stay. */
    @Test
    public void likeCountsOneMoreAndATapMoreTakesItBack() {
        // This runs after @Before, so every screen opened below sees user4 as the viewer. It must
        // be set before the first screen opens.
        System.setProperty("firebase.auth.uid", "user4");
        for (Object[] first : FIRST_ROWS) {
            // likes is the seed count plus one, written as text. For example, post01 goes from 3
            // to "4".
            String key = (String) first[1], likes = String.valueOf((Integer) first[2] + 1);
            // A like by user1 is stored first, so the test can show that taking back user4's like
            // leaves others in place. Writing it does not change the post's count.
            ref("Likes/" + key + "/user1").setValue(new Likes_model("user1", key, "1"));
            Activity list = open((Class<? extends Activity>) first[0], "catid", "cat1");
            row(list, R.id.rv, 0).findViewById(R.id.likes).performClick();
            idle();
            // The new count must be both stored on the post and shown in the row.
            assertEquals(likes, read("Posts/" + key + "/likes"));
            assertTrue(texts(row(list, R.id.rv, 0)).contains(likes));
            Map<String, Object> like = (Map<String, Object>) read("Likes/" + key + "/user4");
            // The like is stored under the post key and then the user, and holds uid, mkey and the
            // count reached after the like.
            assertEquals(Arrays.asList("user4", key, likes), Arrays.asList(like.get("uid"), like.get("mkey"), like.get("likes")));

            // A second tap by the same viewer takes the like back.
            row(list, R.id.rv, 0).findViewById(R.id.likes).performClick();
            idle();
            // The count returns to its seed value.
            assertEquals(String.valueOf(first[2]), read("Posts/" + key + "/likes"));
            // Only user4's entry is deleted.
            assertNull(read("Likes/" + key + "/user4"));
            assertNotNull(read("Likes/" + key + "/user1"));
        }
    }

    @Test
    public void shareOffersThePostsLink() {
        for (Object[] first : FIRST_ROWS) {
            Activity list = open((Class<? extends Activity>) first[0], "catid", "cat1");
            // Sharing starts a chooser that wraps an ACTION_SEND intent rather than sending
            // directly.
            row(list, R.id.rv, 0).findViewById(R.id.share).performClick();
            Intent chooser = started();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared text must contain the post's link followed by a newline, so any text
            // after the link stays separate.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(first[3] + "\n"));
        }
    }

    /**
     * Taps Boost on the first picture row and builds BoostActivity from the intent it started, so
     * the screen gets the extras the row passed.
     */
    private BoostActivity boostFromPictureList() {
        ViewPicturesActivity pictures = open(ViewPicturesActivity.class, "catid", "cat1");
        row(pictures, R.id.rv, 0).findViewById(R.id.boost).performClick();
        return open(started(), BoostActivity.class);
    }

    @Test
    public void paidBoostIsRecordedAndListed() {
        // This must be set before the pay click, because @Before resets the flag to unpaid for
        // every test.
        PaymentsClient.setPaidForTest(true);
        BoostActivity boost = boostFromPictureList();
        ((Spinner) boost.findViewById(R.id.boost_views)).setSelection(2);
        // idle lets the spinner's selection listener update the price. Selection 2 shows $10.00,
        // and that choice later stores 1000 views.
        idle();
        assertEquals("$10.00", texts(boost, R.id.boost_price).get(0));

        boost.findViewById(R.id.pay_button).performClick();
        idle();
        Map<String, Object> boosts = (Map<String, Object>) read("Boost");
        // boost1 and boost2 are the seed records, so exactly one new record must remain.
        boosts.remove("boost1");
        boosts.remove("boost2");
        assertEquals(1, boosts.size());
        Map<String, Object> record = (Map<String, Object>) boosts.values().iterator().next();
        // The record uses the field names uID, user_name and boost_views, with the views stored as
        // text.
        assertEquals("user1", record.get("uID"));
        assertEquals("Alice Martin", record.get("user_name"));
        assertEquals("1000", record.get("boost_views"));
        // A paid boost finishes the screen and starts the boost list, which is opened from that
        // intent below.
        assertTrue(boost.isFinishing());

        ShowBoost list = open(started(), ShowBoost.class);
        assertTrue(texts(list, R.id.recycler).containsAll(Arrays.asList("Alice Martin", "1000")));
    }

    @Test
    public void unpaidBoostIsRefusedAndWritesNothing() {
        // The flag is still false from @Before, so paying must show the refusal toast, keep the
        // two seed Boost records and start nothing.
        BoostActivity boost = boostFromPictureList();
        boost.findViewById(R.id.pay_button).performClick();
        idle();
        assertEquals("Google Pay is not ready: nothing was paid", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((Map<?, ?>) read("Boost")).size());
        assertNull(started());
    }

    @Test
    public void boostsAreListed() {
        List<String> shown = texts(open(ShowBoost.class), R.id.recycler);
        // Each boost row shows the name, the date and the view count, in seed order.
        assertEquals(Arrays.asList("Bob Osei", "01-12-2026", "500", "Chen Wei", "05-12-2026", "100"), shown);
    }

    @Test
    public void noBoostsSaysNoData() {
        // With the Boost node deleted, the list must show the "No Data" toast and no rows.
        ref("Boost").setValue(null);
        ShowBoost list = open(ShowBoost.class);
        assertEquals("No Data", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(list, R.id.recycler).isEmpty());
    }
}
