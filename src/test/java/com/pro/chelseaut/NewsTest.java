/*
 * Robolectric tests of the latest news list, its article screen, the top stories screen and pushed
 * articles. They run against the served sites, whose data files the tests rewrite. Each data line
 * written holds an hour, a number, an article id and a headline, and the list shows an hour header
 * row followed by that hour's headlines. The static helpers drag, tap, loadMore, disconnect,
 * loadedText and sharedText act on views as a user would, and AppTest reuses them.
 */
package com.pro.chelseaut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pro.chelseaut.activity.DetailBreakingActivity;
import com.pro.chelseaut.activity.DetailTopNewsActivity;
import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.activity.PushActivity;
import com.pro.chelseaut.adapter.BreakingAdapter;
import com.pro.chelseaut.adapter.WorldCupAdapter;
import com.pro.chelseaut.dialog.CheckInternet;
import com.pro.chelseaut.fragment.TopNewsFragment;
import com.pro.chelseaut.model.BreakingNew;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {
    /**
     * Nine rows, three hour headers and six headlines: the first page the default data yields.
     */
    static final List<String> FIRST_PAGE = Arrays.asList("15:00", "Chelsea name unchanged side for the derby",
            "Manager praises academy graduates after training", "14:00", "Blues close in on new centre-back",
            "Injury update ahead of the weekend", "13:00", "Five things we learned from the win",
            "Captain signs contract extension");

    @Before
    public void setUp() throws Exception {
        // Each test gets fresh data, since tests rewrite or delete the files under Sites.DATA.
        Sites.start();
        // the pull-to-refresh spinner calls the app's listener when its animation ends, on a drawn frame
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Headers and headlines are both BreakingNew items, so the result lists both in list
            // order; items of any other type are skipped.
            Object item = list.getAdapter().getItem(i);
            if (item instanceof BreakingNew) {
                rows.add(((BreakingNew) item).getContent());
            }
        }
        return rows;
    }

    static boolean drawnAsHeader(ListView list, int position) {
        TextView row = (TextView) list.getAdapter().getView(position, null, list);
        // A header row is told apart only by its white text.
        return row.getCurrentTextColor() == Color.WHITE;
    }

    /** A finger drag over view, from fromY to toY. */
    static void drag(View view, int fromY, int toY) {
        // A drag is a down, ten moves 20 ms apart and an up at 220 ms. From 300 to 50 the moves
        // fall at 275, 250 and so on down to 50.
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Scrolls list past its end and waits for the load-more footer it shows to go. */
    static void loadMore(final ListView list) throws InterruptedException {
        drag(list, 300, 50);
        // Exactly one footer means a load started; the wait ends once it is removed.
        assertEquals(1, list.getFooterViewsCount());
        Sites.waitFor(() -> list.getFooterViewsCount() == 0);
    }

    static void disconnect(Context context) {
        // With no active network, SmartNetworkUtility.isConnected reports false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void latestNewsRefreshesAndLoadsPagesByTheDataTimeCursor() throws Exception {
        MainActivity activity = MainActivityTest.start();
        final ListView list = activity.findViewById(R.id.lvbreaking);
        assertEquals(FIRST_PAGE, rows(list));
        // Position 0 is the 15:00 header, and position 1 its first headline.
        assertTrue(drawnAsHeader(list, 0));
        assertFalse(drawnAsHeader(list, 1));

        // Prepends a 16:00 article, so the refreshed first page gains a header and a headline.
        Files.write(Sites.DATA.resolve("chelsea.txt"), ("16:00|1765900800|1012|Late team news\n"
                + new String(Files.readAllBytes(Sites.DATA.resolve("chelsea.txt")))).getBytes());
        // Dragging down from 100 to 400 on the swipe layout pulls to refresh.
        drag(activity.findViewById(R.id.activity_main_swipe_refresh_layout), 100, 400);
        Sites.waitFor(() -> rows(list).get(0).equals("16:00"));
        List<String> refreshed = new ArrayList<>(Arrays.asList("16:00", "Late team news"));
        // A page holds six articles, the new one plus five old, so FIRST_PAGE loses its last
        // headline and keeps eight rows, ten in all.
        refreshed.addAll(FIRST_PAGE.subList(0, 8));
        assertEquals(refreshed, rows(list));

        drag(list, 300, 50);
        Sites.waitFor(() -> rows(list).size() > refreshed.size());
        List<String> both = new ArrayList<>(refreshed);
        // The next page starts with the dropped headline under the 13:00 header already shown, so
        // no header repeats, and 12:00 lands at position 12.
        both.addAll(Arrays.asList("Captain signs contract extension", "Women's team reach the cup semi-final", "12:00",
                "Ticket news for the away trip", "Goal of the month shortlist revealed", "11:00",
                "Loan watch: how the young players fared", "Club statement on stadium plans"));
        assertEquals(both, rows(list));
        assertTrue(drawnAsHeader(list, 12));

        drag(list, 300, 50);
        // With nothing left, another drag only shows a toast and leaves the rows as they were.
        Sites.waitFor(() -> "All information downloaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(both, rows(list));

        // Reloading returns to the first page alone, the ten refreshed rows.
        activity.findViewById(R.id.imgMainApp).performClick();
        Sites.waitFor(() -> rows(list).size() == 10);
        assertEquals(refreshed, rows(list));
    }

    @Test
    public void latestNewsLoadingMoreEndsOnAPageWithoutFeedOrHeadlinesOrOfflineAndKeepsTheRows() throws Exception {
        MainActivity activity = MainActivityTest.start();
        final ListView list = activity.findViewById(R.id.lvbreaking);
        // An empty file gives a next page with no feed: the load ends, and the rows and list stay.
        Files.write(Sites.DATA.resolve("chelsea.txt"), new byte[0]);
        loadMore(list);
        assertTrue(list.isShown());
        assertEquals(FIRST_PAGE, rows(list));

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline, the drag shows CheckInternet and never adds the footer; the saved network info
        // is put back afterwards.
        disconnect(activity);
        drag(list, 300, 50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInternet);
        assertEquals(0, list.getFooterViewsCount());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // A file whose only line adds no row ends paging: the rows stay FIRST_PAGE, and the next
        // drag reports everything downloaded.
        Files.write(Sites.DATA.resolve("chelsea.txt"), "16:00|1765900800|1012|Late team news\n".getBytes());
        loadMore(list);
        assertEquals(FIRST_PAGE, rows(list));
        drag(list, 300, 50);
        assertEquals("All information downloaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsAdaptersShowTheRowsTheyWereLastGiven() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<BreakingNew> three = new ArrayList<>(Arrays.asList(new BreakingNew(), new BreakingNew(), new BreakingNew()));
        ArrayList<BreakingNew> one = new ArrayList<>(three.subList(0, 1));
        BreakingAdapter latest = new BreakingAdapter(context, R.layout.item_breaking, three);
        // updateNewsList replaces the rows instead of adding to them: three down to one, and one
        // up to three.
        latest.updateNewsList(one);
        assertEquals(1, latest.getCount());
        WorldCupAdapter worldCup = new WorldCupAdapter(context, R.layout.item_breaking, one);
        worldCup.updateNewsList(three);
        assertEquals(3, worldCup.getCount());
    }

    @Test
    public void latestNewsShowsTheEmptyStateWithoutFeedOrOnFailureAndAsksForAConnectionOffline() throws Exception {
        MainActivity activity = MainActivityTest.start();
        final ListView list = activity.findViewById(R.id.lvbreaking);
        final View empty = activity.findViewById(R.id.tvdata);
        View reload = activity.findViewById(R.id.imgMainApp);

        // Reloading an empty file shows tvdata in place of the list.
        Files.write(Sites.DATA.resolve("chelsea.txt"), new byte[0]);
        reload.performClick();
        Sites.waitFor(empty::isShown);
        assertFalse(list.isShown());

        // Starting the sites again restores the data, as the list reappearing shows.
        Sites.start();
        reload.performClick();
        Sites.waitFor(list::isShown);
        // A missing file is a failed load: the empty state shows and the adapter drops to zero
        // rows.
        Files.delete(Sites.DATA.resolve("chelsea.txt"));
        reload.performClick();
        Sites.waitFor(empty::isShown);
        assertFalse(list.isShown());
        assertEquals(0, list.getAdapter().getCount());

        Sites.start();
        disconnect(activity);
        reload.performClick();
        // After an offline reload, a second's sleep and an idle main looper, CheckInternet is up
        // and the empty state stays.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInternet);
        assertTrue(empty.isShown());
    }

    /** Taps the list's row at position, as the user does. */
    static void tap(ListView list, int position) {
        // With no view and the position as id, the click reaches the list's item listener as a
        // real tap would.
        list.performItemClick(null, position, position);
    }

    static String loadedText(final WebView web) throws InterruptedException {
        // The article HTML arrives through loadDataWithBaseURL; the method returns the last data
        // passed.
        Sites.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The started intent is the chooser, and its wrapped intent holds the shared text.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void latestNewsArticleShowsTheFullTextAndReloadsSharesAndCloses() throws Exception {
        MainActivity activity = MainActivityTest.start();
        ListView list = activity.findViewById(R.id.lvbreaking);
        // Row 0 is a header, so tapping it starts nothing.
        tap(list, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(list, 1);
        DetailBreakingActivity detail = Robolectric.buildActivity(DetailBreakingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = detail.findViewById(R.id.wvDetailTamly);
        String page = loadedText(web);
        assertTrue(page.contains("<p>Full report: Chelsea name unchanged side for the derby. <a hrefa=\"http://www.newsnow.co.uk/\">"));
        // JavaScript must stay off in the article view.
        assertFalse(web.getSettings().getJavaScriptEnabled());

        detail.findViewById(R.id.imgsearch).performClick();
        String shared = sharedText(detail);
        assertTrue(shared.contains("Full report: Chelsea name unchanged side for the derby."));
        assertTrue(shared.endsWith("https://play.google.com/store/apps/details?id=com.pro.chelseaut&hl=en"));

        // Row 1 is article 1001, so rewriting that file and tapping imgreload shows the new text.
        Files.write(Sites.DATA.resolve("articles/1001.html"), "<p>Updated report</p>".getBytes());
        detail.findViewById(R.id.imgreload).performClick();
        Sites.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Updated report"));

        // imgDetailBack finishes the screen.
        detail.findViewById(R.id.imgDetailBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void latestNewsArticleWithoutFullTextLoadsThePageAndAFailureShowsTheEmptyState() throws Exception {
        // Id 9999 has no full text, so the detail loads the article page whose address ends in
        // that id.
        Files.write(Sites.DATA.resolve("chelsea.txt"), "16:00|1765900800|9999|Article the service can't read\n".getBytes());
        MainActivity activity = MainActivityTest.start();
        tap((ListView) activity.findViewById(R.id.lvbreaking), 1);
        DetailBreakingActivity detail = Robolectric.buildActivity(DetailBreakingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final WebView web = detail.findViewById(R.id.wvDetailTamly);
        Sites.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://www.newsnow.co.uk/A/9999", shadowOf(web).getLastLoadedUrl());

        // With the sites stopped, a reload fails and shows tvdata in place of the web view.
        Sites.stop();
        detail.findViewById(R.id.imgreload).performClick();
        final View empty = detail.findViewById(R.id.tvdata);
        Sites.waitFor(empty::isShown);
        assertFalse(web.isShown());

        // The title bar also closes the screen.
        detail.findViewById(R.id.tvTitleBar).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void topStoriesListHeadersRefreshAndOpenTheArticle() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // openTopNews swaps the content fragment; idling runs the transaction before the list is
        // looked up.
        activity.openTopNews(false);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = activity.findViewById(R.id.lvbreaking);
        Sites.waitFor(() -> list.getAdapter() != null);
        assertEquals("TOP STORIES", ((TextView) activity.findViewById(R.id.tvTitleBar)).getText().toString());
        assertEquals(FIRST_PAGE, rows(list));
        // The same nine rows appear here, with the 14:00 header at position 3 and a headline after
        // it.
        assertTrue(drawnAsHeader(list, 3));
        assertFalse(drawnAsHeader(list, 4));

        // Refreshing with one line leaves two rows, its header and its headline.
        Files.write(Sites.DATA.resolve("chelsea.txt"), "16:00|1765900800|1002|Late team news\n".getBytes());
        drag(activity.findViewById(R.id.activity_main_swipe_refresh_layout), 100, 400);
        Sites.waitFor(() -> rows(list).size() == 2);
        assertEquals(Arrays.asList("16:00", "Late team news"), rows(list));

        // The row reads Late team news but carries id 1002, and the detail shows article 1002's
        // full text, so the article is found by id, not by headline.
        tap(list, 1);
        DetailTopNewsActivity detail = Robolectric.buildActivity(DetailTopNewsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(loadedText((WebView) detail.findViewById(R.id.wvDetailTamly))
                .contains("Full report: Manager praises academy graduates after training."));

        // offline, the pull's spinner stops: the drag and spinner frames above are left out here
        disconnect(activity);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipe.setRefreshing(true);
        ((TopNewsFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment")).refreshListView();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInternet);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void pushedArticleShowsTheFullTextSharesAndGoesBackToMain() throws Exception {
        // The extra holds the page address of article 1003, which the screen shows as full text.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class)
                .putExtra("com.pro.chelseaut.notifyId", "http://www.newsnow.co.uk/A/1003");
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, push).setup().get();
        assertTrue(loadedText((WebView) activity.findViewById(R.id.wvDetailTamly))
                .contains("Full report: Blues close in on new centre-back."));

        activity.findViewById(R.id.imgsearch).performClick();
        assertTrue(sharedText(activity).contains("Full report: Blues close in on new centre-back."));

        // Back from a pushed article starts MainActivity and finishes; tapping the title bar
        // starts it too.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        activity.findViewById(R.id.tvTitleBar).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
