/*
 * Robolectric tests that start MainActivity and work it through its real views: button clicks,
 * touch events sent to the pager, and the system back key. The tests read results from the
 * activity's fields, its SharedPreferences files, the sounds it plays, toasts, the wallpaper
 * manager's shadow and the intents it starts. Values the activity reads at creation must be saved
 * before start() is called. The main looper stays paused, so a test calls idle() to let posted
 * work and timeouts run. The players list is shared between the @Before setup and the sound
 * assertions.
 */
package com.belvorix.messiwallpapersnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Native graphics mode gives decoded bitmaps real pixels, which the wallpaper test compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest
{
    /**
     * Expected target of the more apps button, the dialog's positive button and the last line of
     * the share text.
     */
    static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    /**
     * Shadows of every MediaPlayer the activity creates, in creation order, so the last one is the
     * sound played most recently.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void sounds()
    {
        // Robolectric's MediaPlayer plays only a sound whose length it is told.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void start_shows_the_first_photo_and_loads_the_ads() throws InterruptedException
    {
        // A saved count of 9 makes the next interaction the tenth.
        save("inter_file", "inter_line", 9);
        MainActivity activity = start();
        assertEquals("First Photo", activity.tv.getText().toString());
        // Sixty pages, indexes 0 to 59. Index n is labelled "Photo: n+1", except that the two ends
        // read "First Photo" and "Last Photo".
        assertEquals(60, activity.vp.getAdapter().getCount());
        assertNotNull(show_photo(activity).getDrawable());
        assertNotNull(activity.adView.getBackground());
        // The count kept from the last run makes this the 10th interaction: the loaded ad shows.
        activity.btnnext.performClick();
        // Showing the interstitial resets the count to 0.
        assertEquals(0, activity.show_inter);
    }

    @Test
    public void resume_comes_back_to_the_last_photo()
    {
        save("photos", "photo", 4);
        MainActivity activity = start();
        assertEquals(4, activity.vp.getCurrentItem());
        assertEquals("Photo: 5", activity.tv.getText().toString());
        // Saving 59 before a second start shows that the activity reads the saved index afresh on
        // creation.
        save("photos", "photo", 59);
        assertEquals("Last Photo", start().tv.getText().toString());
    }

    @Test
    public void next_goes_one_on_and_wraps_to_the_first()
    {
        // Starting at 57, the first click goes to 58 ("Photo: 59"), the second to 59, and the
        // third wraps to 0.
        save("photos", "photo", 57);
        MainActivity activity = start();
        activity.btnnext.performClick();
        assert_photo(activity, 58, "Photo: 59");
        assert_played(R.raw.back_next);
        assertNotNull(activity.btnnext.getAnimation());
        // Waiting 300 ms is past the 200 ms sound, so the player should have reached END.
        idle(300);
        assertEquals("the sound is let go once it has played", ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
        activity.btnnext.performClick();
        assert_photo(activity, 59, "Last Photo");
        activity.btnnext.performClick();
        assert_photo(activity, 0, "First Photo");
    }

    @Test
    public void back_goes_one_back_wraps_to_the_last_and_sets_english()
    {
        // Starting in French shows that the back button switches the locale to English.
        Locale.setDefault(Locale.FRENCH);
        MainActivity activity = start();
        activity.btnback.performClick();
        assert_photo(activity, 59, "Last Photo");
        assertEquals("en", Locale.getDefault().getLanguage());
        assert_played(R.raw.back_next);
        assertNotNull(activity.btnback.getAnimation());
        activity.btnback.performClick();
        assert_photo(activity, 58, "Photo: 59");
    }

    @Test
    public void swipes_turn_the_page_and_pin_at_both_ends()
    {
        save("photos", "photo", 58);
        MainActivity activity = start();
        // Dragging from x 280 to x 40 moves forward, 58 to 59. A second forward swipe stays on 59,
        // because swipes do not wrap the way the buttons do.
        swipe(activity, 280, 160, 40, 160);
        assert_photo(activity, 59, "Last Photo");
        assertNotNull(activity.btnnext.getAnimation());
        assert_played(R.raw.back_next);
        swipe(activity, 280, 160, 40, 160);
        assert_photo(activity, 59, "Last Photo");
        swipe(activity, 40, 160, 280, 160);
        assert_photo(activity, 58, "Photo: 59");
        assertNotNull(activity.btnback.getAnimation());
        // A new start at index 0 checks that a backward swipe also stops at the first page.
        save("photos", "photo", 0);
        activity = start();
        swipe(activity, 40, 160, 280, 160);
        assert_photo(activity, 0, "First Photo");
    }

    @Test
    public void taps_presses_and_vertical_swipes_count_toward_the_interstitial()
    {
        MainActivity activity = start();
        // Event times are taken from uptime so the gesture detector measures its timeouts against
        // the same clock that idle() advances.
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart make one double tap. The 500 ms idle lets the double-tap timeout
        // pass, so the pair counts once.
        touch(activity, MotionEvent.ACTION_DOWN, t, t, 160, 100);
        touch(activity, MotionEvent.ACTION_UP, t, t + 10, 160, 100);
        touch(activity, MotionEvent.ACTION_DOWN, t + 100, t + 100, 160, 100);
        touch(activity, MotionEvent.ACTION_UP, t + 100, t + 110, 160, 100);
        idle(500);
        assertEquals("a double tap", 1, activity.show_inter);
        t = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, t, t, 160, 100);
        touch(activity, MotionEvent.ACTION_UP, t, t + 10, 160, 100);
        idle(500);
        assertEquals("a tap", 2, activity.show_inter);
        t = SystemClock.uptimeMillis();
        // The finger stays down through a 1000 ms idle, which passes the long-press timeout before
        // the up event arrives.
        touch(activity, MotionEvent.ACTION_DOWN, t, t, 160, 100);
        idle(1000);
        assertEquals("a long press", 3, activity.show_inter);
        touch(activity, MotionEvent.ACTION_UP, t, t + 1000, 160, 100);
        // Vertical swipes raise the count from 3 to 5 but leave the page at 0.
        swipe(activity, 160, 200, 160, 20);
        swipe(activity, 160, 20, 160, 200);
        assertEquals("swipes up and down", 5, activity.show_inter);
        assertEquals(0, activity.vp.getCurrentItem());
    }

    @Test
    public void every_tenth_interaction_shows_the_interstitial_and_retries_when_none_is_loaded()
    {
        MainActivity activity = start();
        for (int i = 0; i < 9; i++) { activity.btnnext.performClick(); }
        assertEquals(9, saved("inter_file", "inter_line"));
        // The tenth click shows the ad loaded at start and resets the count.
        activity.btnnext.performClick();
        assertEquals(0, activity.show_inter);
        // The closed ad asks for the next one, which is not in until the main looper runs.
        for (int i = 0; i < 10; i++) { activity.btnnext.performClick(); }
        assertEquals(100, saved("inter_file", "inter_line"));
        // Running the looper lets the pending ad load finish, so the next click shows it and
        // resets the count to 0.
        idle(100);
        activity.btnnext.performClick();
        assertEquals(0, activity.show_inter);
    }

    @Test
    public void set_makes_the_current_photo_the_wallpaper()
    {
        MainActivity activity = start();
        // One click moves to index 1, so the wallpaper should come from photo_02.
        activity.btnnext.performClick();
        activity.btnset.performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The wallpaper is scaled to the display's full width and height.
        assertEquals(metrics.widthPixels, wallpaper.getWidth());
        assertEquals(metrics.heightPixels, wallpaper.getHeight());
        Bitmap photo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.photo_02);
        // Only the top-left pixel is compared, as a check that the right photo was used.
        assertEquals(photo.getPixel(0, 0), wallpaper.getPixel(0, 0));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.btnset.getAnimation());
        assert_played(R.raw.set);
    }

    @Test
    public void system_back_opens_the_dialog_and_its_buttons_open_the_links()
    {
        MainActivity activity = start();
        // Each dialog_click presses back again, so the dialog opens anew for each button.
        Intent more_apps = dialog_click(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, more_apps.getAction());
        assertEquals(DEVELOPER_PAGE, more_apps.getDataString());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.app_name, dialog.getTitle().toString());
        assertEquals("Discover my other apps", dialog.getMessage().toString());
        assertEquals(share_text(activity), dialog_click(activity, AlertDialog.BUTTON_NEGATIVE).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.app_link, dialog_click(activity, AlertDialog.BUTTON_NEUTRAL).getDataString());
        // Pressing back opened the dialog without finishing the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void more_apps_opens_the_developer_page()
    {
        MainActivity activity = start();
        activity.findViewById(R.id.more_apps).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(DEVELOPER_PAGE, intent.getDataString());
    }

    @Test
    public void share_sends_the_app_link_as_text()
    {
        MainActivity activity = start();
        activity.findViewById(R.id.share_app).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals(share_text(activity), intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Lets the main looper run until Picasso, which decodes on a thread of its own, has put the first photo in. */
    static ImageView show_photo(MainActivity activity) throws InterruptedException
    {
        // Takes the pager's first child as the view for the first photo.
        ImageView photo = (ImageView) activity.vp.getChildAt(0);
        // Up to 100 rounds, each running the looper for 100 ms and sleeping 20 ms of real time for
        // the decoding thread. After the last round the view is returned even if it is still
        // empty.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) { idle(100); Thread.sleep(20); }
        return photo;
    }

    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    private static MainActivity start() { return Robolectric.buildActivity(MainActivity.class).setup().get(); }

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due.
     */
    private static void idle(long millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); }

    /**
     * commit() writes at once, so the values are in place before the activity is created and reads
     * them.
     */
    private static void save(String file, String key, int value)
    { RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit(); }

    /**
     * Returns -1 when the key was never written.
     */
    private static int saved(String file, String key)
    { return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, -1); }

    /**
     * Rebuilds the exact share text so it can be compared with both the share button's intent and
     * the dialog's negative button.
     */
    private static String share_text(MainActivity activity)
    { return "Download (" + activity.app_name + "):\n" + activity.app_link + "\n\nDiscover more apps:\n" + DEVELOPER_PAGE; }

    private static void assert_photo(MainActivity activity, int index, String label)
    {
        assertEquals(index, activity.vp.getCurrentItem());
        assertEquals(label, activity.tv.getText().toString());
        // Checks that the shown index was also saved, which is what resume restores.
        assertEquals(index, saved("photos", "photo"));
    }

    private void assert_played(int sound)
    {
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(sound, player.getSourceResId());
        // STARTED means the sound was playing when this check ran.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /** Presses the system back key, then the dialog's button; gives the activity that it starts. */
    private static Intent dialog_click(MainActivity activity, int button)
    {
        // Both the down and the up events are sent, as a real key press produces both.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets the click's posted work run before reading the started activity.
        idle(100);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The events go to the pager itself, as a finger on the photo would, with no meta keys held.
     */
    private static void touch(MainActivity activity, int action, long down, long time, float x, float y)
    { activity.vp.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0)); }

    /** A quick swipe on the photo, as a finger makes it, once the pager has settled. */
    private static void swipe(MainActivity activity, float fromX, float fromY, float toX, float toY)
    {
        // Waiting 1000 ms lets any earlier page change and animation settle before the next
        // gesture starts.
        idle(1000);
        long t = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, t, t, fromX, fromY);
        // Five moves 10 ms apart, with the up event at 60 ms. From x 280 to 40 the moves land on
        // 232, 184, 136, 88 and 40, a fling of 240 pixels, fast enough to count as a swipe.
        for (int i = 1; i <= 5; i++)
        { touch(activity, MotionEvent.ACTION_MOVE, t, t + 10 * i, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5); }
        touch(activity, MotionEvent.ACTION_UP, t, t + 60, toX, toY);
    }
}
