/*
 * Robolectric tests that drive MainActivity through its side menu and the screens it opens. setUp
 * starts the served sites and a loaded activity, and keeps the activity and menu list in fields
 * the helpers share. A step calls choose to tap a menu row by position, then reads the title bar,
 * waits in loaded for the screen's list, or pops the intent the app started. Further tests cover
 * world cup paging, the update dialog, double back to exit, the time helper and ad reload on
 * reconnect.
 */
package com.pro.chelseaut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.pro.chelseaut.activity.AdmobManager;
import com.pro.chelseaut.activity.DetailWorldCupActivity;
import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.dialog.CheckInternet;
import com.pro.chelseaut.dialog.CheckUpdateDialog;
import com.pro.chelseaut.utils.Utils;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    MainActivity activity;
    ListView menu;

    @Before
    public void setUp() throws Exception {
        // The sites start before the activity so its first load finds data. MainActivityTest.start
        // then returns only once the latest news list has an adapter.
        Sites.start();
        activity = MainActivityTest.start();
        menu = activity.findViewById(R.id.lvMenuOption);
    }

    /** Opens the side menu with the title bar's menu icon and taps its entry at position. */
    void choose(int position) {
        // Opens the menu only when it is hidden, since most choices close it again, as the tests
        // assert.
        if (!menu.isShown()) {
            activity.findViewById(R.id.imgMainMenu).performClick();
        }
        NewsTest.tap(menu, position);
        // Idling runs the fragment change and other work the tap posted, so title() and started()
        // see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String title() {
        // Searching from the content frame reads the title bar of the screen now shown.
        return ((TextView) activity.findViewById(R.id.content_frame).findViewById(R.id.tvTitleBar)).getText().toString();
    }

    /** Waits for the list of the screen in the content frame to load. */
    void loaded() throws InterruptedException {
        final View content = activity.findViewById(R.id.content_frame);
        Sites.waitFor(() -> {
            ListView list = content.findViewById(R.id.lvbreaking);
            // A screen shows either an lvbreaking or an lvdanhsach list; the condition holds once
            // the one present has an adapter.
            list = list != null ? list : (ListView) content.findViewById(R.id.lvdanhsach);
            return list.getAdapter() != null;
        });
    }

    Intent started() {
        // Removes and returns the next intent the activity started, or null when there is none, so
        // each check consumes one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sideMenuOpensTheScreensAndTheAppsLinks() throws Exception {
        activity.findViewById(R.id.imgMainMenu).performClick();
        // Position 7 is a separator drawn with tvMenuParent; position 8 is an ordinary entry with
        // tvMenu text and an icon.
        View separator = menu.getAdapter().getView(7, null, menu);
        assertEquals("OTHER FUNCTIONS", ((TextView) separator.findViewById(R.id.tvMenuParent)).getText().toString());
        View share = menu.getAdapter().getView(8, null, menu);
        assertEquals("APPLICATION SHARING", ((TextView) share.findViewById(R.id.tvMenu)).getText().toString());
        assertNotNull(((ImageView) share.findViewById(R.id.imgMenu)).getDrawable());

        String[] titles = {"LATEST NEWS", "TOP STORIES", "LIVESCORE", "LATEST STANDINGS", "LATEST TOP SCORER"};
        // Rows 3 to 6 map to titles[position - 2], so row 3 gives TOP STORIES and row 6 gives
        // LATEST TOP SCORER.
        for (int position = 3; position <= 6; position++) {
            choose(position);
            assertEquals(titles[position - 2], title());
            assertFalse(menu.isShown());
            loaded();
        }
        // Row 2 reads BREAKING NEWS in the menu, yet its screen is titled LATEST NEWS.
        choose(2);
        assertEquals("LATEST NEWS", title());
        loaded();

        choose(0);
        // Without resolution checks Robolectric records any intent, so row 0 shows its first
        // choice: the market link for the pro package.
        assertEquals(Uri.parse("market://details?id=com.pro.chelseautpro"), started().getData());
        // Now startActivity throws for an intent nothing resolves, so the market link fails. Row 0
        // then opens the web listing, which the registered browser resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent listing = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pro.chelseautpro"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(listing, browser);
        choose(0);
        assertEquals(listing.getData(), started().getData());
        // Turned off again so later taps are recorded without a resolver.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Row 8 opens a chooser titled R.string.share. Its inner intent carries share_title as
        // subject and text ending in the app's listing query.
        choose(8);
        Intent chooser = started();
        assertEquals(activity.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_title), shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.pro.chelseaut&hl=en"));

        choose(9);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.pro.chelseaut"), started().getData());

        // Row 10 closes the menu and opens a chooser around a mail-to intent with feedback_title
        // as subject.
        choose(10);
        assertFalse(menu.isShown());
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getData().getScheme() + ":" + mail.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.feedback_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        choose(11);
        assertEquals(Uri.parse("https://privacy-policy.example/"), started().getData());

        NewsTest.disconnect(activity);
        // Offline, rows 8 to 10 each answer with CheckInternet and start nothing.
        for (int position = 8; position <= 10; position++) {
            // Clearing the dialog record makes getLatestDialog reflect this tap only.
            ShadowDialog.reset();
            choose(position);
            assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInternet);
            assertNull(started());
        }
    }

    @Test
    public void worldCupNewsFromTheMenuPagesByTheDataTimeCursorAndOpensArticles() throws Exception {
        // Row 12 opens WORLD CUP NEWS. Its first page holds six articles under two hour headers,
        // eight rows in all, with the 17:00 header at position 3.
        choose(12);
        assertEquals("WORLD CUP NEWS", title());
        assertFalse(menu.isShown());
        final ListView list = activity.findViewById(R.id.lvbreaking);
        loaded();
        assertEquals(Arrays.asList("18:00", "Group draw sets up early heavyweight clash", "Holders name provisional squad",
                "17:00", "Host cities confirm fan zones", "Veteran striker announces final tournament",
                "Referees trial new offside technology", "Qualifying play-off schedule confirmed"), NewsTest.rows(list));
        assertTrue(NewsTest.drawnAsHeader(list, 3));
        assertFalse(NewsTest.drawnAsHeader(list, 4));

        // Dragging up from 300 to 50 reaches the list end and loads the next page. Rows 8 to 10
        // show that page continuing the 17:00 group before a new 16:00 header.
        NewsTest.drag(list, 300, 50);
        Sites.waitFor(() -> NewsTest.rows(list).size() > 8);
        assertEquals(Arrays.asList("Ticket ballot opens next month", "16:00", "Coach explains goalkeeper choice"),
                NewsTest.rows(list).subList(8, 11));
        NewsTest.drag(list, 300, 50);
        // A further drag finds nothing left and says so in a toast.
        Sites.waitFor(() -> "All information downloaded.".equals(ShadowToast.getTextOfLatestToast()));

        NewsTest.tap(list, 1);
        // The detail screen is built from the intent the tap started; row 1, the first headline,
        // shows its full report.
        DetailWorldCupActivity detail = Robolectric.buildActivity(DetailWorldCupActivity.class, started()).setup().get();
        assertTrue(NewsTest.loadedText((WebView) detail.findViewById(R.id.wvDetailTamly))
                .contains("Full report: Group draw sets up early heavyweight clash."));

        // A single line whose id 1011 has no full text makes the detail load the article page
        // whose address ends in that id.
        Files.write(Sites.DATA.resolve("worldcup.txt"), "19:00|1765911600|1011|Page the service finds no text in\n".getBytes());
        // imgMainApp reloads the first page, which is now one header and one headline.
        activity.findViewById(R.id.imgMainApp).performClick();
        Sites.waitFor(() -> NewsTest.rows(list).size() == 2);
        NewsTest.tap(list, 1);
        detail = Robolectric.buildActivity(DetailWorldCupActivity.class, started()).setup().get();
        final WebView web = detail.findViewById(R.id.wvDetailTamly);
        Sites.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://www.newsnow.co.uk/A/1011", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void worldCupNewsKeepsItsRowsAfterAPageWithoutNewsAndShowsTheEmptyStateWithoutAny() throws Exception {
        choose(12);
        final ListView list = activity.findViewById(R.id.lvbreaking);
        loaded();
        // With an empty file, loading more adds nothing but keeps the eight rows and the list on
        // screen.
        Files.write(Sites.DATA.resolve("worldcup.txt"), new byte[0]);
        NewsTest.loadMore(list);
        assertTrue(list.isShown());
        assertEquals(8, NewsTest.rows(list).size());

        // Reloading the empty file instead shows the tvdata empty state, and by then the progress
        // dialog is down.
        activity.findViewById(R.id.imgMainApp).performClick();
        final View empty = activity.findViewById(R.id.tvdata);
        Sites.waitFor(empty::isShown);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void britishTimeIsGivenInNewYorkTimeWhateverTheDevicesZone() {
        TimeZone zone = TimeZone.getDefault();
        // Pinning the device zone to Tokyo shows the result ignores it: 12:30 in the input comes
        // out as hour 7, minute 30, five hours earlier, with no zero padding.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            assertEquals("2025-8-9-7-30", Utils.dateTimeZone("09/08/25 12:30"));
        } finally {
            // Restoring the zone keeps later tests out of Tokyo time.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void checkForUpdateFromTheMenuOpensTheStoreListingOrAsksForAConnection() {
        // Row 13 shows CheckUpdateDialog, and its tvok button opens the app's store listing.
        choose(13);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof CheckUpdateDialog);
        update.findViewById(R.id.tvok).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.pro.chelseaut&hl=en"), started().getData());

        NewsTest.disconnect(activity);
        // The same button pressed offline shows CheckInternet and starts nothing.
        update.findViewById(R.id.tvok).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInternet);
        assertNull(started());
    }

    @Test
    public void backPressedTwiceWithinThreeSecondsExits() throws Exception {
        activity.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Sleeping 3100 ms lets the three-second window lapse, so the next press warns again
        // instead of exiting. ShadowToast.reset makes that second toast the one read.
        Thread.sleep(3100);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A press right after a warning finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectivityChangeAsksForTheFullScreenAdAgainWhenConnected() {
        // adFull is compared by identity to tell whether a new full-screen ad was made.
        PublisherInterstitialAd ad = AdmobManager.getInstance(activity).adFull;
        NewsTest.disconnect(activity);
        // A connectivity broadcast while offline keeps the same ad; idling delivers the broadcast
        // to the receiver.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ad, AdmobManager.getInstance(activity).adFull);

        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The same broadcast with wifi connected replaces the ad object.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(ad, AdmobManager.getInstance(activity).adFull);
    }
}
