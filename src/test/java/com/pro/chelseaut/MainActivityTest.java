/*
 * Tests MainActivity's first start and the menu adapter. start() is shared with the other test
 * classes: it builds and resumes the activity and returns once the latest news list has an
 * adapter, so callers see a loaded first screen. privacyPolicyShown scans every dialog Robolectric
 * recorded.
 */
package com.pro.chelseaut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.adapter.MenuAdapter;
import com.pro.chelseaut.dialog.PrivateDialog;
import com.pro.chelseaut.item.MenuItems;
import com.pro.chelseaut.item.MenuItemsParent;
import com.pro.chelseaut.model.Menu;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // The sites start before any activity, so its first load has data.
        Sites.start();
    }

    /** Starts MainActivity and waits for its first load to end. */
    static MainActivity start() throws InterruptedException {
        return start(Robolectric.buildActivity(MainActivity.class));
    }

    /** Starts the activity of controller and waits for its first load to end. */
    static MainActivity start(ActivityController<MainActivity> controller) throws InterruptedException {
        // setup() runs create, start and resume and makes the activity visible, so the list exists
        // at once. Its adapter arrives later, hence the wait.
        MainActivity activity = controller.setup().get();
        final ListView list = activity.findViewById(R.id.lvbreaking);
        Sites.waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    static boolean privacyPolicyShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Checks both the type and isShowing, because a dismissed dialog stays in the recorded
            // list.
            if (dialog instanceof PrivateDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startsOnLatestNewsWithSideMenuAndPrivacyPolicyOnFirstStartOnly() throws Exception {
        MainActivity activity = start();
        TextView title = activity.findViewById(R.id.content_frame).findViewById(R.id.tvTitleBar);
        assertEquals("LATEST NEWS", title.getText().toString());
        assertTrue(privacyPolicyShown());

        ListView menu = activity.findViewById(R.id.lvMenuOption);
        assertFalse(menu.isShown());
        activity.findViewById(R.id.imgMainMenu).performClick();
        assertTrue(menu.isShown());
        // Separators count as rows, so fourteen covers positions 0 to 13.
        assertEquals(14, menu.getAdapter().getCount());
        assertEquals("BREAKING NEWS", ((Menu) menu.getAdapter().getItem(2)).getTitle());
        assertEquals("PRIVACY POLICY", ((Menu) menu.getAdapter().getItem(11)).getTitle());

        // A second start in the same test, with the dialog record cleared, must not show the
        // privacy dialog again.
        ShadowDialog.reset();
        start();
        assertFalse(privacyPolicyShown());
    }

    @Test
    public void menuAdapterRecyclesEachRowOnlyAsAViewOfItsKind() {
        MenuAdapter adapter = new MenuAdapter(RuntimeEnvironment.getApplication(), 0,
                new ArrayList<>(Arrays.asList(new Menu("NEWS", null, true), new Menu("LATEST NEWS", null, false))));
        View title = adapter.getView(0, null, null);
        View entry = adapter.getView(1, title, null);
        assertTrue(entry instanceof MenuItemsParent);
        assertTrue(adapter.getView(0, entry, null) instanceof MenuItems);
    }
}
