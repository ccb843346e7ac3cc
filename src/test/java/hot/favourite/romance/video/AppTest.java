/*
 * Drives the start grid, the video list and the player activities under Robolectric against a
 * local StubServer fed from the stubs/server folder. Before each test, a fresh server is started
 * on a free port, its address is published through the server.url system property, and the static
 * app list is cleared so no test sees another's apps. Answers come over a real socket, so waitFor
 * alternates between advancing the paused main looper and sleeping in real time until a condition
 * holds. Assertions read what the screens produced: adapter contents, started intents, toasts,
 * dialogs and video view state.
 */
package hot.favourite.romance.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import server.StubServer;

/** Each screen of the app, started as Android starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = startServer(Paths.get("stubs", "server"));
        StartActivity.AppItem.setApps(new ArrayList<>());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private StubServer startServer(Path data) throws Exception {
        // Port 0 lets the system pick a free port; url() then reports the port actually bound, and
        // that address goes into server.url.
        StubServer started = new StubServer(0, data);
        System.setProperty("server.url", started.url());
        return started;
    }

    /** Runs the main looper and the clock on until done holds, while the network answers. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds, each advancing the main looper's clock by 25 ms so posted results
        // get delivered, then sleeping 25 ms of real time for the network. That gives about 10 s
        // before the test gives up.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // Checked once more after the loop, so a timeout fails here rather than letting the test
        // go on with unfilled views.
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the image loader has drawn the server's image in view. */
    private static void waitForImage(ImageView view) throws InterruptedException {
        // A non-null drawable is not enough: it must be Picasso's own drawable class, matched by
        // simple name, so any other drawable set on the view does not count.
        waitFor(() -> view.getDrawable() != null
                && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    /** Starts the launcher screen and waits until its apps task has filled the grid. */
    private static StartActivity startScreen() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.list);
        // A non-null adapter is taken as the sign that the apps request has finished.
        waitFor(() -> grid.getAdapter() != null);
        return activity;
    }

    private static Button videosButton(StartActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The button is found by type, not id: it is the first Button directly under the root view
        // of the activity's layout.
        return child((ViewGroup) content.getChildAt(0), Button.class);
    }

    private static Intent clickVideosButton(StartActivity activity) {
        videosButton(activity).performClick();
        // Returns null when the click started nothing, which the offline test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> ActivityController<T> startFrom(Intent intent, Class<T> type) {
        // Checks the intent's target class first, then builds that activity from the same intent
        // and runs it through setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static ListAdapter videoList(MainActivity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.mList);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    private static View row(MainActivity activity, int position) throws InterruptedException {
        // Passing null as the recycled view makes the adapter build a fresh row, with the list as
        // parent.
        return videoList(activity).getView(position, null, activity.findViewById(R.id.mList));
    }

    private static <T extends View> T child(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        // Null when no direct child has the type; deeper descendants are not searched.
        return null;
    }

    @Test
    public void startShowsGridAdAndButton() throws Exception {
        StartActivity activity = startScreen();
        assertNotNull(activity.findViewById(R.id.list));
        assertNotNull(activity.findViewById(R.id.adView));
        assertEquals("Videos", videosButton(activity).getText().toString());
    }

    @Test
    public void gridListsEveryAppButThisOne() throws Exception {
        GridView grid = startScreen().findViewById(R.id.list);
        // The count of 3 assumes the server has dropped the entry whose id matches the pid the app
        // posts, as StubServer.apps does.
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Love Songs", ((TextView) cell.findViewById(R.id.appName)).getText().toString());
        waitForImage(cell.findViewById(R.id.appIcon));
    }

    @Test
    public void networkErrorLeavesTheListAsItWas() throws Exception {
        ArrayList<StartActivity.AppItem> before = new ArrayList<>();
        before.add(new StartActivity.AppItem());
        // The link points at the server, but the server is stopped next. The apps request
        // therefore fails, and the list set here must survive unchanged.
        before.get(0).setLink(server.url() + "/icon/kept.png");
        StartActivity.AppItem.setApps(before);
        server.stop();
        GridView grid = startScreen().findViewById(R.id.list);
        // One cell, because the grid shows the list set before the failed request, which replaced
        // nothing.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(before, StartActivity.AppItem.getApps());
    }

    @Test
    public void cellOpensStorePage() throws Exception {
        StartActivity activity = startScreen();
        GridView grid = activity.findViewById(R.id.list);
        // Activity checking is off by default, so Robolectric records any intent started. The
        // first intent the click tries, the market one, is therefore the one seen.
        grid.performItemClick(null, 1, 1);
        assertEquals(Uri.parse("market://details?id=com.example.dateplanner"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void cellOpensWebPageWithoutStoreApp() throws Exception {
        StartActivity activity = startScreen();
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.example.lovesongs");
        // With checkActivities on, starting an intent that no activity resolves throws. Only the
        // web URI is registered, so the market intent fails and the click must fall back to the
        // web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        ((GridView) activity.findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void buttonOpensVideoListAfterAd() throws Exception {
        // startFrom's class check is the whole assertion: the button must start MainActivity, and
        // that screen must build.
        startFrom(clickVideosButton(startScreen()), MainActivity.class);
    }

    @Test
    public void buttonWithoutNetworkShowsToastAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No activity may start; the grid is not awaited because only the button's network check
        // matters here.
        assertNull(clickVideosButton(activity));
        assertEquals("Please start internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoListShowsTitlesAndThumbnails() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three rows, matching the videos the server lists from its data folder.
        assertEquals(3, videoList(activity).getCount());
        View row = row(activity, 2);
        assertEquals("Last Dance", ((TextView) row.findViewById(R.id.mTitle)).getText().toString());
        waitForImage(row.findViewById(R.id.mVideoImg));
    }

    @Test
    public void emptyVideoListShowsNoDataRowThatDoesNothing() throws Exception {
        server.stop();
        // A folder holding only an empty videos.tsv makes the server answer an empty val array.
        Path data = Files.createTempDirectory("videos");
        Files.createFile(data.resolve("videos.tsv"));
        server = startServer(data);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Even an empty answer yields one row, the No Data placeholder.
        assertEquals(1, videoList(activity).getCount());
        View row = row(activity, 0);
        assertEquals("No Data", ((TextView) row.findViewById(R.id.mTitle)).getText().toString());
        row.performClick();
        // Clicking that placeholder row must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rowPlaysNonDash720pStreamAndPauseStopsIt() throws Exception {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(list, 0).performClick();
        ActivityController<PlayVideoDemo> player = startFrom(shadowOf(list).getNextStartedActivity(),
                PlayVideoDemo.class);
        Dialog progress = ShadowAlertDialog.getLatestDialog();
        // The progress dialog closing marks the end of stream extraction.
        waitFor(() -> !progress.isShowing());
        ViewGroup videoPlayer = player.get().findViewById(R.id.videoplayer);
        ShadowVideoView video = shadowOf(child(videoPlayer, VideoView.class));
        // The stream chosen must be the non-dash 720p one; its path comes from the server's stream
        // data, joined to the base address.
        assertEquals(server.url() + "/media/v1/720.mp4", video.getVideoPath());
        assertEquals("First Date", child(videoPlayer, TextView.class).getText().toString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Pausing the player activity must stop playback, not merely pause it.
        player.pause();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void failedExtractionOrNoPlayableStreamShowsError() throws Exception {
        // "unknown" fails to extract; v2 has no non-dash 720p stream.
        for (String id : new String[] {"unknown", "v2"}) {
            // Reset so this round cannot pass on the toast left by the previous round.
            ShadowToast.reset();
            // The player reads its input from these static fields, so they are set before it is
            // built.
            PlayVideoDemo.videoUrl = server.url() + "/watch?v=" + id;
            PlayVideoDemo.thumbUrl = server.url() + "/thumb/" + id + ".png";
            Robolectric.buildActivity(PlayVideoDemo.class).setup();
            waitFor(() -> "Error in Playing !".equals(ShadowToast.getTextOfLatestToast()));
            // On failure too, the progress dialog must be closed rather than left showing.
            assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void backOnStartAsksToExit() throws Exception {
        StartActivity activity = startScreen();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Do you want to exit ?", message.getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button's dismissal is posted to the main looper, so it must run before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The negative button only closes the dialog; the activity keeps running.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesListAndPlayer() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        list.onBackPressed();
        assertTrue(list.isFinishing());
        // The player's static url fields must be set before it is built; v2 is used only as a
        // known id, and the back press must finish the player whatever extraction does.
        PlayVideoDemo.videoUrl = server.url() + "/watch?v=v2";
        PlayVideoDemo.thumbUrl = server.url() + "/thumb/v2.png";
        PlayVideoDemo player = Robolectric.buildActivity(PlayVideoDemo.class).setup().get();
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
