/*
 * Drives MainActivity under Robolectric against a media store filled through StartApp.addVideo,
 * and reads the screens by their view ids. Tests that need videos add them before start(). After
 * clicks they idle the main looper, so committed transactions, dialogs and posted callbacks have
 * run before the asserts. Helpers reach the all-videos fragment by its "FRAGVIEWFILES" tag and the
 * newest dialog through ShadowDialog.
 */
package zalrera.koko.playeredev.mediaplayer.views.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import zalrera.koko.playeredev.mediaplayer.R;
import zalrera.koko.playeredev.mediaplayer.StartApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zalrera.koko.playeredev.mediaplayer.StartApp.addVideo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Picasso.get() takes its context from this provider, so it must be set up before
        // ImageAdapter loads any thumbnail.
        StartApp.setUpPicasso();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs create through resume. Idling then runs what those steps posted, such as
        // AdView's load result.
        ShadowLooper.idleMainLooper();
    }

    private void addTwoFolders() {
        // Values after the name are date taken, duration in ms, resolution and size in bytes.
        // Beach has the larger date taken, so it comes first in DCIM. 5242880 bytes is 5 MB and
        // 15728640 is 15 MB.
        addVideo("DCIM", "birthday.mp4", 1765000000000L, 3725000, "1920x1080", 15728640);
        addVideo("DCIM", "beach.mp4", 1766000000000L, 95000, "1280x720", 5242880);
        addVideo("Movies", "trailer.mp4", 1764000000000L, 150000, "1920x1080", 31457280);
    }

    private ListView albums() {
        return activity.findViewById(R.id.fragment_create_gallery_listview);
    }

    private String text(View root, int row, int id) {
        // A negative row reads the id from root itself, as for dialogs; otherwise it reads from
        // that child of the list.
        View view = row < 0 ? root : ((ViewGroup) root).getChildAt(row);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private ViewFiles viewFiles() {
        // Idles first, so a replace transaction committed by a click has run before the lookup.
        ShadowLooper.idleMainLooper();
        return (ViewFiles) activity.getSupportFragmentManager().findFragmentByTag("FRAGVIEWFILES");
    }

    /** Opens DCIM: beach (newest taken) is row 0, birthday row 1. */
    private RecyclerView openDcim() {
        addTwoFolders();
        start();
        // Row 0 is DCIM, since its newest video (1766000000000) is newer than Movies' only one
        // (1764000000000).
        albums().performItemClick(null, 0, 0);
        return viewFiles().getView().findViewById(R.id.rc);
    }

    private void click(RecyclerView rc, int row) {
        // Children are the laid-out rows, so row indexes match positions only while every row fits
        // on screen.
        rc.getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String title() {
        return ((ActionBarContextView) activity.findViewById(R.id.action_context_bar)).getTitle().toString();
    }

    private AlertDialog action(int id) {
        // Calls the action-mode handler directly with a menu item that has only an id and a null
        // mode.
        viewFiles().onActionItemClicked(null, new RoboMenuItem(id));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private View info() {
        viewFiles().onActionItemClicked(null, new RoboMenuItem(R.id.action_info));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int storeCount() {
        // Counts every video row in the store, so a delete has to remove the row and not only the
        // file.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void startsWithAlbumListAndDropsBannerOnNoFill() {
        start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragcontainer) instanceof MainAlbumActivity);
        assertEquals(0, albums().getCount());
        // AdView's request is answered with failure code 3 in these tests, and the screen is
        // expected to hide the banner and toast this text.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals("No More Ads", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumsShowOneRowPerBucketNewestFirstWithCounts() {
        addTwoFolders();
        start();
        assertEquals(2, albums().getCount());
        assertEquals("DCIM", text(albums(), 0, android.R.id.text1));
        assertEquals("2 videos", text(albums(), 0, android.R.id.text2));
        assertEquals("Movies", text(albums(), 1, android.R.id.text1));
        assertEquals("1 videos", text(albums(), 1, android.R.id.text2));

        ((MainAlbumActivity) activity.getSupportFragmentManager().findFragmentById(R.id.fragcontainer)).clearAlbumList();
        assertEquals(0, albums().getCount());
    }

    @Test
    public void tappingAlbumOpensItsVideosNewestTakenFirstAndBackReturns() {
        RecyclerView rc = openDcim();
        assertEquals(2, rc.getAdapter().getItemCount());
        assertTrue(text(rc, 0, R.id.textView).startsWith("beach"));
        // 5242880 bytes is 5 × 1024 × 1024, shown as "5.0 MB".
        assertEquals("5.0 MB", text(rc, 0, R.id.textView10));
        assertTrue(text(rc, 1, R.id.textView).startsWith("birthday"));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragcontainer) instanceof MainAlbumActivity);
    }

    @Test
    public void longPressSelectsTapsToggleAndLastDeselectEndsIt() {
        RecyclerView rc = openDcim();
        rc.getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        // The context bar title is the number of selected rows.
        assertEquals("1", title());
        assertEquals(activity.getResources().getColor(R.color.selectedRow), ((ColorDrawable) rc.getChildAt(0).getBackground()).getColor());
        click(rc, 1);
        assertEquals("2", title());
        click(rc, 0);
        assertEquals("1", title());
        click(rc, 1);
        assertFalse(viewFiles().getMultiSelect());
    }

    @Test
    public void deleteAsksAndOnlyYesDeletes() throws Exception {
        RecyclerView rc = openDcim();
        // addVideo writes no file, so the test creates one to check that only Yes removes it.
        File file = new File(viewFiles().mediaObjects.get(0).getPath());
        file.getParentFile().mkdirs();
        file.createNewFile();
        rc.getChildAt(0).performLongClick();

        // No leaves the list, the store's 3 rows and the file as they were.
        press(action(R.id.action_delete), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, viewFiles().mediaObjects.size());
        assertEquals(3, storeCount());
        assertTrue(file.exists());

        // Yes removes beach from the adapter, both lists and the store, then shows a second
        // dialog, whose OK is expected to end multi-select.
        press(action(R.id.action_delete), DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Successfully Deleted", text(done.getWindow().getDecorView(), -1, android.R.id.message));
        assertEquals(1, rc.getAdapter().getItemCount());
        assertEquals(1, viewFiles().paths.size());
        assertTrue(viewFiles().mediaObjects.get(0).getPath().contains("birthday"));
        assertEquals(2, storeCount());
        assertFalse(file.exists());
        press(done, DialogInterface.BUTTON_POSITIVE);
        assertFalse(viewFiles().getMultiSelect());
    }

    @Test
    public void infoShowsOneVideosDetailsOrSeveralsCountAndTotal() {
        ContentValues noDot = new ContentValues();
        noDot.put(MediaStore.Video.Media.DATA, "/storage/emulated/0/DCIM/clip");
        // Adds a fourth DCIM video and rewrites its DATA to a path with no dot. Its older date
        // taken puts it at row 2.
        RuntimeEnvironment.getApplication().getContentResolver().update(addVideo("DCIM", "clip", 1760000000000L, 1000, "640x480", 1024), noDot, null, null);
        RecyclerView rc = openDcim();
        // Row 1 is birthday: 3725000 ms is 1 h 2 min 5 s, hence "01:02:05", and 15728640 bytes
        // shows as "15 MB".
        rc.getChildAt(1).performLongClick();
        View info = info();
        String path = viewFiles().mediaObjects.get(1).getPath();
        assertEquals(new File(path).getName(), text(info, -1, R.id.textView));
        assertEquals(path, text(info, -1, R.id.textView2));
        assertEquals("01:02:05", text(info, -1, R.id.textView4));
        assertEquals(".mp4", text(info, -1, R.id.textView6));
        assertEquals("1920x1080", text(info, -1, R.id.textView_res));
        assertEquals("15 MB", text(info, -1, R.id.textView10));

        click(rc, 0);
        View several = action(R.id.action_info).getWindow().getDecorView();
        // Beach's 5 MB plus birthday's 15 MB gives the 20 MB total.
        assertEquals("Contains \t2videos\nTotal Size \t20 MB", text(several, -1, android.R.id.message));

        // Unselecting the last toggled item leaves the first: info shows the one still selected.
        click(rc, 0);
        assertEquals(path, text(info(), -1, R.id.textView2));
        // A file name without a dot has no format.
        click(rc, 1);
        // Deselecting row 1 left nothing selected and ended multi-select, so this long press
        // starts a new selection of clip alone.
        rc.getChildAt(2).performLongClick();
        assertEquals("", text(info(), -1, R.id.textView6));
    }

    @Test
    public void sizesFormatAsTheirCommentsSay() {
        // 1572864 is 1.5 × 1048576. 1000 stays in bytes with a grouping comma, and 0 gives "0"
        // with no unit.
        assertEquals("1.5 MB", ViewFiles.getFileSize(1572864));
        assertEquals("1,000 B", ViewFiles.getFileSize(1000));
        assertEquals("0", ViewFiles.getFileSize(0));
        // bytes2kb keeps 1048576 bytes as "1024.0 KB", though 5242880 showed as "5.0 MB" above;
        // 512000 / 1024 is 500.
        assertEquals("1024.0 KB", ViewFiles.bytes2kb(1048576));
        assertEquals("500.0 KB", ViewFiles.bytes2kb(512000));
        assertEquals("0.0 KB", ViewFiles.bytes2kb(0));
    }

    @Test
    public void allVideosListsEveryVideoOldestAddedFirst() throws Exception {
        addVideo("DCIM", "beach.mp4", 1766000000000L, 95000, "1280x720", 5242880);
        // The wait makes the two date-added values (in seconds) differ. Beach has the later date
        // taken but is expected first, so the check is on date added.
        Thread.sleep(1100);
        addVideo("Movies", "trailer.mp4", 1764000000000L, 150000, "1920x1080", 31457280);
        start();
        shadowOf(activity).clickMenuItem(R.id.action_all_videos);
        assertEquals(2, viewFiles().mediaObjects.size());
        assertTrue(viewFiles().mediaObjects.get(0).getPath().contains("beach"));
        assertTrue(viewFiles().mediaObjects.get(1).getPath().contains("trailer"));
    }

    @Test
    public void darkThemeGivesVideoScreenDarkBackground() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_dark_theme);
        ShadowLooper.idleMainLooper();
        // recreate() destroys this instance, and start() builds a new one that reads the saved
        // dark preference.
        assertTrue(activity.isDestroyed());
        start();
        shadowOf(activity).clickMenuItem(R.id.action_all_videos);
        View root = viewFiles().getView().findViewById(R.id.rootlayout);
        assertEquals(activity.getResources().getColor(R.color.activityBackgroundDark), ((ColorDrawable) root.getBackground()).getColor());
    }

    @Test
    public void privacyPolicyOpensWithItsText() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Builds the activity from the started intent and checks that its content is a ScrollView
        // whose first child shows the privacy_policy string.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        ScrollView scroll = (ScrollView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
