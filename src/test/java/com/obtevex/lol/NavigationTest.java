/*
 * Checks the settings links and the bottom SpaceNavigationView on every screen listed in BARS. The
 * main test opens each screen with its extras and finds the bar by walking the window's view tree.
 * It then taps each of the four items through tap, which steps over the centre button's child
 * slot, and compares startedScreen with the expected class; child 2, the centre button, is checked
 * last. startedScreen drains the queue of started intents, so each assertion sees only the screen
 * started by the click just before it.
 */
package com.obtevex.lol;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obtevex.lol.viewbycategories.ViewBlogsActivity;
import com.obtevex.lol.viewbycategories.ViewBooksActivity;
import com.obtevex.lol.viewbycategories.ViewMusicActivity;
import com.obtevex.lol.viewbycategories.ViewPicturesActivity;
import com.obtevex.lol.viewbycategories.ViewVideosActivity;
import com.luseen.spacenavigation.SpaceNavigationView;

import org.junit.Test;

/** Settings, and the bottom bar of every screen. */
public class NavigationTest extends AppTest {

    /**
     * This is the bar shared by the profile-side, list, player, follower, type-select and boost
     * screens, listed in item order 0 to 3.
     */
    private static final Class<?>[] PROFILE_BAR = {ProfileActivity.class, AllUsersActivity.class,
            AddItemsActivity.class, SettingsActivity.class};
    /**
     * These are extras as key and value pairs, the form AppTest.open reads: USER opens user2's
     * pages.
     */
    private static final String[] USER = {"user_id", "user2"};
    /**
     * CATEGORY opens the Nature category, cat1, with the name and key a category row would send.
     */
    private static final String[] CATEGORY = {"name", "Nature", "catid", "cat1"};

    /** Each screen, the extras it needs, the screens its four items open and the one its centre button opens. */
    private static final Object[][] BARS = {
            {HomeScreenActivity.class, new String[0], new Class<?>[]{AddItemsActivity.class, AllUsersActivity.class,
                    ProfileActivity.class, Followers_screen.class}, HomeScreenActivity.class},
            {AddItemsActivity.class, new String[0], new Class<?>[]{AddItemsActivity.class, AllUsersActivity.class,
                    ProfileActivity.class, Followers_screen.class}, HomeScreenActivity.class},
            {AllUsersActivity.class, new String[0], new Class<?>[]{AllUsersActivity.class, AddItemsActivity.class,
                    ProfileActivity.class, Followers_screen.class}, HomeScreenActivity.class},
            {ViewCategoriesItemsActivity.class, CATEGORY, new Class<?>[]{HomeScreenActivity.class, AllUsersActivity.class,
                    ProfileActivity.class, SettingsActivity.class}, AddItemsActivity.class},
            {SettingsActivity.class, new String[0], new Class<?>[]{ProfileActivity.class, AllUsersActivity.class,
                    AddItemsActivity.class, Followers_screen.class}, HomeScreenActivity.class},
            {ProfileActivity.class, new String[0], PROFILE_BAR, HomeScreenActivity.class},
            {SingleUserActivity.class, USER, PROFILE_BAR, HomeScreenActivity.class},
            {SingleUserViewMusicActivity.class, USER, PROFILE_BAR, HomeScreenActivity.class},
            {SingleUserViewVideoActivity.class, USER, PROFILE_BAR, HomeScreenActivity.class},
            {SingleUserViewBooksActivity.class, USER, PROFILE_BAR, HomeScreenActivity.class},
            {SingleUserViewBlogsActivity.class, USER, PROFILE_BAR, HomeScreenActivity.class},
            {ViewPicturesActivity.class, CATEGORY, PROFILE_BAR, HomeScreenActivity.class},
            {ViewVideosActivity.class, CATEGORY, PROFILE_BAR, HomeScreenActivity.class},
            {ViewMusicActivity.class, CATEGORY, PROFILE_BAR, HomeScreenActivity.class},
            {ViewBooksActivity.class, CATEGORY, PROFILE_BAR, HomeScreenActivity.class},
            {ViewBlogsActivity.class, CATEGORY, PROFILE_BAR, HomeScreenActivity.class},
            {VideoPlayerActivity.class, new String[]{"link", "http://localhost:8080/media/river.mp4"}, PROFILE_BAR,
                    HomeScreenActivity.class},
            {MusicPlayerActivity.class, new String[]{"link", "http://localhost:8080/media/birdsong.mp3"}, PROFILE_BAR,
                    HomeScreenActivity.class},
            {Followers_screen.class, new String[0], PROFILE_BAR, HomeScreenActivity.class},
            {SelectItemTypeActivity.class, CATEGORY, PROFILE_BAR, HomeScreenActivity.class},
            {BoostActivity.class, new String[]{"uid", "user2", "name", "Bob Osei"}, PROFILE_BAR, HomeScreenActivity.class},
    };

    @Test
    public void settingsOpenFromTheHomeScreenAndListTheBoosts() throws Exception {
        // The settings icon sits on the home screen. startedScreen loads the class named in the
        // intent, so a wrong target fails as a mismatch of classes.
        open(HomeScreenActivity.class).findViewById(R.id.setting_image).performClick();
        assertEquals(SettingsActivity.class, startedScreen());
        // A new settings screen is built from its class rather than from the started intent, since
        // that screen needs no extras.
        open(SettingsActivity.class).findViewById(R.id.show_boosts).performClick();
        assertEquals(ShowBoost.class, startedScreen());
    }

    /**
     * A depth-first search that returns the first SpaceNavigationView under view, or null when
     * there is none. A null here makes the first tap throw.
     */
    private static SpaceNavigationView bar(View view) {
        if (view instanceof SpaceNavigationView) return (SpaceNavigationView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SpaceNavigationView bar = bar(((ViewGroup) view).getChildAt(i));
                if (bar != null) return bar;
            }
        }
        return null;
    }

    /** The bar shows items 0 and 1, the centre button, then items 2 and 3. */
    private static void tap(SpaceNavigationView bar, int item) {
        // Worked example: items 0 and 1 keep their child index, item 2 maps to child 3 and item 3
        // to child 4.
        bar.getChildAt(item < 2 ? item : item + 1).performClick();
    }

    @Test
    public void everyBarItemOpensTheScreenItNames() throws Exception {
        for (Object[] screen : BARS) {
            // The unchecked casts rely on each BARS row holding, in order, the screen class, its
            // extras, its item classes and its centre class.
            Activity activity = open((Class<? extends Activity>) screen[0], (String[]) screen[1]);
            SpaceNavigationView bar = bar(activity.getWindow().getDecorView());
            Class<?>[] items = (Class<?>[]) screen[2];
            // Every BARS row lists four items, matching the four slots that tap can reach.
            for (int i = 0; i < items.length; i++) {
                tap(bar, i);
                // The screen class and item index go into the message, so a failure names the
                // exact button.
                assertEquals(screen[0] + " item " + i, items[i], startedScreen());
            }
            // Child 2 is the centre button, which sits between items 1 and 2.
            bar.getChildAt(2).performClick();
            assertEquals(screen[0] + " centre", screen[3], startedScreen());
        }
    }
}
