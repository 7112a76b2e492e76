/*
 * Exercises the user lists, profiles and follow records against the seed data. Users are searched
 * and followed in AllUsersActivity, profiles are opened with a "user_id" extra, and rows in
 * Followers_screen are used to unfollow. Checks read the Follow node back directly and count on
 * the seed holding follow1 to follow3, which is why new records are found by removing those keys
 * or by counting to three. Several tests also rebind or remove rows, to check that a row's buttons
 * act on the user and record shown in that row rather than on a position.
 */
package com.obtevex.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.obtevex.lol.models.Follow_model;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** All users, a user's profile, one's own profile, following and followers. */
public class PeopleTest extends AppTest {

    @Test
    public void searchFollowAndOpenAUser() {
        AllUsersActivity users = open(AllUsersActivity.class);
        // The adapter is kept so that the test can check whether filtering has stopped its live
        // listening.
        FirebaseRecyclerAdapter<?, ?> all = (FirebaseRecyclerAdapter<?, ?>) ((RecyclerView) users.findViewById(R.id.all_users)).getAdapter();
        EditText search = users.findViewById(R.id.search_user_text);
        // The text "Ch" narrows the list to Chen Wei, and idle lets the filtered rows bind.
        search.setText("Ch");
        idle();
        assertEquals(Arrays.asList("Chen Wei", "Follow"), texts(users, R.id.all_users));
        // While the search result is shown, the adapter's snapshot list must no longer be
        // listening to the database.
        assertFalse(all.getSnapshots().isListening());

        row(users, R.id.all_users, 0).findViewById(R.id.followbtn).performClick();
        idle();
        // The followed user's button becomes INVISIBLE rather than GONE, so the row keeps its
        // space.
        assertEquals(View.INVISIBLE, row(users, R.id.all_users, 0).findViewById(R.id.followbtn).getVisibility());
        Map<String, Object> follows = (Map<String, Object>) read("Follow");
        // Removing the seed keys leaves only the record just written, whose key was generated and
        // so is read back from the map.
        follows.keySet().removeAll(Arrays.asList("follow1", "follow2", "follow3"));
        Map.Entry<String, Object> follow = follows.entrySet().iterator().next();
        Map<String, Object> record = (Map<String, Object>) follow.getValue();
        // The record stores the follower as myid, the followed user as following, and its own key
        // as id, which must equal the map key.
        assertEquals(Arrays.asList("user1", "user3", follow.getKey()),
                Arrays.asList(record.get("myid"), record.get("following"), record.get("id")));

        // Tapping the name area opens that user's profile with "user_id" set to user3.
        row(users, R.id.all_users, 0).findViewById(R.id.name__users_layout).performClick();
        Intent profile = started();
        assertEquals(SingleUserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("user3", profile.getStringExtra("user_id"));

        // Clearing the search shows the toast at once, but the full list returns only after idle.
        search.setText("");
        assertEquals("Please Write name to search text field", ShadowToast.getTextOfLatestToast());
        idle();
        // Chen Wei's button is now hidden as well, so only the own row's Follow label is left.
        assertEquals(Arrays.asList("Follow", "Bob Osei", "Chen Wei"), texts(users, R.id.all_users));
    }

    /**
     * Users already followed show no follow button; the signed-in user's own row shows and does
     * nothing, also in rows recycled from other users.
     */
    @Test
    public void followButtonsOfFollowedUsersAndOfOneselfDoNothing() {
        AllUsersActivity users = open(AllUsersActivity.class);
        // Row 0 is the signed-in user's own row and shows only the Follow label. Bob Osei, already
        // followed by user1, has no visible button, and Chen Wei has one.
        assertEquals(Arrays.asList("Follow", "Bob Osei", "Chen Wei", "Follow"), texts(users, R.id.all_users));
        assertEquals(View.INVISIBLE, row(users, R.id.all_users, 1).findViewById(R.id.followbtn).getVisibility());

        RecyclerView list = users.findViewById(R.id.all_users);
        // Binding holders to other positions imitates recycling. Bob's holder takes Chen's data
        // and must show the button again, and Chen's holder takes the own row.
        RecyclerView.ViewHolder bob = list.findViewHolderForAdapterPosition(1), chen = list.findViewHolderForAdapterPosition(2);
        list.getAdapter().bindViewHolder(bob, 2);
        assertEquals(Arrays.asList("Chen Wei", "Follow"), texts(bob.itemView));
        list.getAdapter().bindViewHolder(chen, 0);
        View own = chen.itemView;
        assertEquals(Arrays.asList("Follow"), texts(own));
        // Neither click may write a Follow record or start a screen.
        own.findViewById(R.id.followbtn).performClick();
        own.findViewById(R.id.name__users_layout).performClick();
        idle();
        // The seed holds three Follow records, so the count must still be 3.
        assertEquals(3, ((Map<?, ?>) read("Follow")).size());
        assertNull(started());
    }

    @Test
    public void userProfileShowsTheUserAndTabsToTheirPosts() throws Exception {
        // Adding follow4, in which user2 follows user3, makes user2's two counts differ, so
        // swapped fields would show.
        ref("Follow/follow4").setValue(new Follow_model("user2", "user3", "follow4"));
        SingleUserActivity profile = open(SingleUserActivity.class, "user_id", "user2");
        assertEquals("Bob Osei", texts(profile, R.id.name__single_user).get(0));
        // The counts are user2's, not the signed-in user1's (two followers, follows one user).
        List<String> counts = Arrays.asList("(1)", "(2)");
        assertEquals(counts, Arrays.asList(texts(profile, R.id.followers).get(0), texts(profile, R.id.following).get(0)));
        // user2's picture posts are Forest path and Circuit board, each shown with its likes,
        // views and Boost label.
        assertEquals(Arrays.asList("Bob Osei", "Forest path", "1", "7", "Boost", "Bob Osei", "Circuit board", "0", "0", "Boost"),
                texts(profile, R.id.rv));
        row(profile, R.id.rv, 0).findViewById(R.id.pic_thumbnail).performClick();
        idle();
        // Tapping a picture on a profile counts a view, just as the category list does: 7 becomes
        // 8.
        assertEquals("8", read("Posts/post02/views"));

        // tabs, screens and firstTitles are matched by index.
        int[] tabs = {R.id.single_music, R.id.single_book, R.id.single_video, R.id.single_blog};
        Class<?>[] screens = {SingleUserViewMusicActivity.class, SingleUserViewBooksActivity.class,
                SingleUserViewVideoActivity.class, SingleUserViewBlogsActivity.class};
        // null marks a tab where user2 has no posts, so its list must be empty. Otherwise the
        // title is the second text, after the author name.
        String[] firstTitles = {"Birdsong at dawn", "Learning to code", null, null};
        for (int i = 0; i < tabs.length; i++) {
            profile.findViewById(tabs[i]).performClick();
            Intent tab = started();
            assertEquals(screens[i].getName(), tab.getComponent().getClassName());
            assertEquals("user2", tab.getStringExtra("user_id"));
            Activity screen = open(tab, (Class<? extends Activity>) screens[i]);
            // Every tab screen repeats the profile's counts for the same user.
            assertEquals(counts, Arrays.asList(texts(screen, R.id.followers).get(0), texts(screen, R.id.following).get(0)));
            List<String> shown = texts(screen, R.id.rv);
            if (firstTitles[i] == null) assertTrue(shown.isEmpty());
            else assertEquals(firstTitles[i], shown.get(1));
        }
    }

    @Test
    public void ownProfileShowsTheSignedInUser() {
        ProfileActivity profile = open(ProfileActivity.class);
        assertEquals("Alice Martin", texts(profile, R.id.name__single_user).get(0));
        assertTrue(texts(profile, R.id.rv).contains("Sunrise over the hills"));
    }

    @Test
    public void followingListUnfollowsAndFollowersAreListed() {
        Followers_screen screen = open(Followers_screen.class);
        // user1 follows only Bob Osei and is followed by Bob Osei and Chen Wei.
        assertEquals(Arrays.asList("Bob Osei", "UnFollow"), texts(screen, R.id.following_list));
        assertEquals(Arrays.asList("Bob Osei", "Chen Wei"), texts(screen, R.id.followers_list));

        row(screen, R.id.following_list, 0).findViewById(R.id.followbtn).performClick();
        idle();
        // Unfollow deletes the Follow record by its key, and the row then leaves the following
        // list.
        assertNull(read("Follow/follow1"));
        assertTrue(texts(screen, R.id.following_list).isEmpty());
    }

    /** After one unfollow the next row still deletes its own Follow record. */
    @Test
    public void unfollowKeepsRowsAndRecordsLinedUp() {
        // The arguments are follower, followed user and the record's own key, which match the
        // myid, following and id fields read elsewhere.
        ref("Follow/follow4").setValue(new Follow_model("user1", "user3", "follow4"));
        Followers_screen screen = open(Followers_screen.class);
        assertEquals(Arrays.asList("Bob Osei", "UnFollow", "Chen Wei", "UnFollow"), texts(screen, R.id.following_list));

        row(screen, R.id.following_list, 0).findViewById(R.id.followbtn).performClick();
        idle();
        assertEquals(Arrays.asList("Chen Wei", "UnFollow"), texts(screen, R.id.following_list));
        // After the first row is removed, Chen Wei's row has moved to position 0. Its button must
        // delete follow4, its own record.
        row(screen, R.id.following_list, 0).findViewById(R.id.followbtn).performClick();
        idle();
        assertNull(read("Follow/follow1"));
        assertNull(read("Follow/follow4"));
        // follow2 is not one of user1's following records and must survive both unfollows.
        assertNotNull(read("Follow/follow2"));
    }
}
