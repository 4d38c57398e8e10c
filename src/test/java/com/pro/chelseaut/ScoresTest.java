/*
 * Robolectric tests for MainActivity's live score, standings and top scorer screens, run against
 * the local sites that Sites.start() serves from the files under Sites.DATA. Each test opens a
 * screen and uses loaded() to wait until the list has an adapter. It then checks the rows the
 * adapter draws and the background colour of each row's lnvitri view. Several tests also rewrite a
 * data file and reload through the title bar's app icon. setUp copies the sample files in again
 * before every test, so one test's edits never reach the next.
 */
package com.pro.chelseaut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.dialog.CheckInternet;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    MainActivity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        // Deletes the data folder, copies the sample files back and starts the sites if nothing
        // listens on port 443, so every test starts from the same data.
        Sites.start();
        activity = MainActivityTest.start();
    }

    /** Lets the screen that was just opened load its list. */
    void loaded() throws InterruptedException {
        // Runs the main looper's queued work first, so the screen just opened is in the view tree
        // before lvdanhsach is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.lvdanhsach);
        // Only checks that an adapter has been set; waitFor keeps running the main looper and
        // fails after 20 seconds.
        Sites.waitFor(() -> list.getAdapter() != null);
        // The lntitle header shows only with data: once the file is deleted it is hidden and
        // tvdata shows instead.
        assertTrue(activity.findViewById(R.id.lntitle).isShown());
    }

    /** The texts of the cells of row position, as drawn. */
    List<String> cells(int position, int... ids) {
        // A null convertView makes the adapter inflate a fresh row for any position, so rows the
        // ListView hasn't laid out, such as row 19 of the table, can be checked as well.
        View row = list.getAdapter().getView(position, null, list);
        List<String> cells = new ArrayList<>();
        for (int id : ids) {
            // Every id must name a TextView in that row, or the cast or lookup fails; the result
            // keeps the order of ids.
            cells.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return cells;
    }

    /**
     * The colour of the row's lnvitri background, or null when it has none; a background that
     * isn't a ColorDrawable makes the cast throw.
     */
    Integer band(int position) {
        View row = list.getAdapter().getView(position, null, list).findViewById(R.id.lnvitri);
        return row.getBackground() == null ? null : ((ColorDrawable) row.getBackground()).getColor();
    }

    int color(int id) {
        // Resolves a colour resource to the ARGB int that band() returns, so the two can be
        // compared.
        return activity.getResources().getColor(id);
    }

    /** The title bar's app icon loads the screen again, and its menu icon opens the side menu. */
    void reloadsAndOpensTheMenu(String file, String data, final int rows) throws Exception {
        // The sites read the file on every request, so overwriting it changes what the reload
        // gets.
        Files.write(Sites.DATA.resolve(file), data.getBytes());
        activity.findViewById(R.id.imgMainApp).performClick();
        // rows must differ from the count already on screen, or the wait would pass before the
        // reload answers; each caller goes from 6, 20 or 5 rows down to 1 or 2.
        Sites.waitFor(() -> list.getAdapter().getCount() == rows);
        activity.findViewById(R.id.imgMainMenu).performClick();
        assertTrue(activity.findViewById(R.id.lvMenuOption).isShown());
    }

    /**
     * The order of these ids sets the order of the cells() result, matched against the six fields
     * of a livescore.txt line.
     */
    static final int[] MATCH = {R.id.tvday, R.id.tvfulldate, R.id.tvcup, R.id.tvhome, R.id.tvscore, R.id.tvaway};

    @Test
    public void liveScoreListsTheMatchesInStripes() throws Exception {
        activity.openLiveScore(false);
        loaded();
        // The sample has six matches; the last one is unplayed, so its score cell holds the
        // kick-off time "18:30".
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Sat", "09/08/25", "PRL", "Chelsea", "2 - 0", "Crystal Palace"), cells(0, MATCH));
        assertEquals(Arrays.asList("Sat", "13/09/25", "PRL", "Chelsea", "18:30", "Liverpool"), cells(5, MATCH));
        // Rows 0 and 1 get different colours, which makes the stripes.
        assertEquals(color(R.color.vitrichan), (int) band(0));
        assertEquals(color(R.color.vitrile), (int) band(1));
        reloadsAndOpensTheMenu("livescore.txt", "Sat|20/09/25|PRL|Brighton|1 - 3|Chelsea\n", 1);
    }

    @Test
    public void liveScoreReportsMisalignedColumnsFailuresAndNoConnection() throws Exception {
        activity.openLiveScore(false);
        loaded();
        // The third field is empty, so the site writes that cell with no link. The app answers
        // with the toast below and keeps the six rows it already shows.
        Files.write(Sites.DATA.resolve("livescore.txt"), "Sat|09/08/25||Chelsea|2 - 0|Crystal Palace\n".getBytes());
        activity.findViewById(R.id.imgMainApp).performClick();
        Sites.waitFor(() -> "This functionality is being updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Crystal Palace", cells(0, R.id.tvaway).get(0));

        // With the file gone, reading it throws NoSuchFileException on the site, which answers
        // 404. The screen then shows tvdata and hides both the header and the list.
        Files.delete(Sites.DATA.resolve("livescore.txt"));
        activity.findViewById(R.id.imgMainApp).performClick();
        final View empty = activity.findViewById(R.id.tvdata);
        Sites.waitFor(empty::isShown);
        assertFalse(activity.findViewById(R.id.lntitle).isShown());
        assertFalse(activity.findViewById(R.id.lvdanhsach).isShown());

        // A reload with the connection cut must leave a CheckInternet dialog as the latest dialog
        // shown.
        NewsTest.disconnect(activity);
        activity.findViewById(R.id.imgMainApp).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInternet);
    }

    @Test
    public void liveScoreAnswerAfterTheAppIsLeftIsTakenWithoutACrash() throws Exception {
        // The test builds the controller itself so it can drive the activity's lifecycle past the
        // point where the request is sent.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class);
        activity = MainActivityTest.start(left);
        activity.openLiveScore(false);
        // Makes the fragment's views exist now, so the ListView can be held before the activity is
        // destroyed.
        activity.getSupportFragmentManager().executePendingTransactions();
        final ListView matches = activity.findViewById(R.id.lvdanhsach);
        // The activity is destroyed while its request is still pending. The wait passes only if
        // the late answer sets the adapter on the held ListView, and it fails if running the
        // looper throws.
        left.pause().stop().destroy();
        Sites.waitFor(() -> matches.getAdapter() != null);
    }

    @Test
    public void standingsListTheTeamsInBandsWithChelseaInItsColour() throws Exception {
        activity.openStandings(false);
        loaded();
        // All twenty teams of the sample table.
        assertEquals(20, list.getAdapter().getCount());
        int[] team = {R.id.tvvitri, R.id.tvtendoi, R.id.tvsotran, R.id.tvdiem, R.id.tvgd};
        assertEquals(Arrays.asList("1", "Arsenal", "16", "36", "+21"), cells(0, team));
        assertEquals(Arrays.asList("20", "Wolves", "16", "2", "-24"), cells(19, team));
        Integer[] bands = new Integer[20];
        for (int i = 0; i < 20; i++) {
            bands[i] = band(i);
        }
        // Positions 1 to 3 share the top3 colour, and positions 4 and 5 each have their own.
        assertEquals(Arrays.asList(color(R.color.top3), color(R.color.top3), color(R.color.top3), color(R.color.top4),
                color(R.color.top6)), Arrays.asList(bands).subList(0, 5));
        // Rows 5 and 16 (positions 6 and 17) have no background; of the middle rows, only these
        // two are checked.
        assertNull(bands[5]);
        assertNull(bands[16]);
        // The last three positions share the xuonghang colour.
        assertEquals(Arrays.asList(color(R.color.xuonghang), color(R.color.xuonghang), color(R.color.xuonghang)),
                Arrays.asList(bands).subList(17, 20));
        TextView chelsea = list.getAdapter().getView(2, null, list).findViewById(R.id.tvtendoi);
        TextView arsenal = list.getAdapter().getView(0, null, list).findViewById(R.id.tvtendoi);
        // Chelsea is third in the sample, so row 2 has its name in opaque 0xFF034694. Arsenal's
        // name has a different colour, so the colour is not given to every row.
        assertEquals(0xFF034694, chelsea.getCurrentTextColor());
        assertFalse(arsenal.getCurrentTextColor() == 0xFF034694);
        reloadsAndOpensTheMenu("table.txt", "1|Chelsea|1|3|+2\n", 1);
    }

    @Test
    public void topScorerListsTheScorersFromTheCellsFourAtATime() throws Exception {
        activity.openTopScorer(false);
        loaded();
        assertEquals(5, list.getAdapter().getCount());
        int[] scorer = {R.id.tvvitri, R.id.tvcauthu, R.id.tvdoibong, R.id.tvbanthang};
        assertEquals(Arrays.asList("1", "Erling Haaland", "Manchester City", "17"), cells(0, scorer));
        assertEquals(Arrays.asList("5", "Hugo Ekitike", "Liverpool", "6"), cells(4, scorer));
        // The first line carries a fifth field, which the site writes as a fifth cell in that row;
        // the checks below show the two rows still read as four cells each.
        reloadsAndOpensTheMenu("scorers.txt", "1|Joao Pedro|Chelsea|9|2 penalties\n2|Cole Palmer|Chelsea|5\n", 2);
        assertEquals(Arrays.asList("1", "Joao Pedro", "Chelsea", "9"), cells(0, scorer));
        assertEquals(Arrays.asList("2", "Cole Palmer", "Chelsea", "5"), cells(1, scorer));
    }
}
