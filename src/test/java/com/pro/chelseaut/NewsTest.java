package com.pro.chelseaut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.model.BreakingNew;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class NewsTest {
    static final List<String> FIRST_PAGE = Arrays.asList("15:00", "Chelsea name unchanged side for the derby",
            "Manager praises academy graduates after training", "14:00", "Blues close in on new centre-back",
            "Injury update ahead of the weekend", "13:00", "Five things we learned from the win",
            "Captain signs contract extension");

    @Before
    public void setUp() throws Exception {
        Sites.start();
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        org.robolectric.shadows.ShadowView.setUseRealDrawTraversals(true);
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof BreakingNew) {
                rows.add(((BreakingNew) item).getContent());
            }
        }
        return rows;
    }

    static boolean drawnAsHeader(ListView list, int position) {
        TextView row = (TextView) list.getAdapter().getView(position, null, list);
        return row.getCurrentTextColor() == Color.WHITE;
    }

    /** A finger drag over view, from fromY to toY. */
    static void drag(View view, int fromY, int toY) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, toY, 0));
    }

    static void disconnect(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void latestNewsRefreshesAndLoadsPagesByTheDataTimeCursor() throws Exception {
        MainActivity activity = MainActivityTest.start();
        final ListView list = activity.findViewById(R.id.lvbreaking);
        assertEquals(FIRST_PAGE, rows(list));
        assertTrue(drawnAsHeader(list, 0));
        assertFalse(drawnAsHeader(list, 1));

        Files.write(Sites.DATA.resolve("chelsea.txt"), ("16:00|1765900800|1012|Late team news\n"
                + new String(Files.readAllBytes(Sites.DATA.resolve("chelsea.txt")))).getBytes());
        drag(activity.findViewById(R.id.activity_main_swipe_refresh_layout), 100, 400);
        Sites.waitFor(() -> rows(list).get(0).equals("16:00"));
        List<String> refreshed = new ArrayList<>(Arrays.asList("16:00", "Late team news"));
        refreshed.addAll(FIRST_PAGE.subList(0, 8));
        assertEquals(refreshed, rows(list));

        drag(list, 300, 50);
        Sites.waitFor(() -> rows(list).size() > refreshed.size());
        List<String> both = new ArrayList<>(refreshed);
        both.addAll(Arrays.asList("Captain signs contract extension", "Women's team reach the cup semi-final", "12:00",
                "Ticket news for the away trip", "Goal of the month shortlist revealed", "11:00",
                "Loan watch: how the young players fared", "Club statement on stadium plans"));
        assertEquals(both, rows(list));
        assertTrue(drawnAsHeader(list, 12));

        drag(list, 300, 50);
        Sites.waitFor(() -> "All information downloaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(both, rows(list));

        activity.findViewById(R.id.imgMainApp).performClick();
        Sites.waitFor(() -> rows(list).size() == 10);
        assertEquals(refreshed, rows(list));
    }
}
