/*
 * Brings up the app as a launcher would, under Robolectric and against the local sites, and
 * reports what appears. main runs start() as a JUnit test, prints each failure's trace and exits
 * with 0 only on success. start() launches the activity named by the package's launch intent and
 * waits until the breaking news list has an adapter or the empty view shows. It then prints the
 * visible texts and draws the window, with any dialogs still showing, into target/screen.png.
 */
package com.pro.chelseaut;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way Android does, by launching its launcher activity, under Robolectric and
 * against the stand-in sites; prints what the screen shows and writes it to target/screen.png.
 * Not a test: run it with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        // Running through JUnitCore lets the @RunWith runner set up the Android environment; plain
        // code in main has none.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code lets a calling script tell whether start() passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Sites.start();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no activity is marked as the launcher, and
        // then getComponent() throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out with a size.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final ListView list = activity.findViewById(R.id.lvbreaking);
        final View empty = activity.findViewById(R.id.tvdata);
        // Either outcome ends the wait, so a failed or empty load still produces a screenshot;
        // after 20 seconds waitFor throws instead.
        Sites.waitFor(() -> list.getAdapter() != null || empty.isShown());

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen:");
        print(screen);
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                System.out.println("Dialog " + dialog.getClass().getSimpleName() + ":");
                print(window);
                canvas.save();
                // Centres each dialog over the screen; for a 320-pixel screen and a 280-pixel
                // dialog, x moves by 20. save and restore keep one dialog's shift from carrying
                // into the next.
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    private static void print(View view) {
        // A view that isn't shown is skipped with its whole subtree, since isShown() is false for
        // every child of a hidden parent anyway.
        if (!view.isShown()) {
            return;
        }
        // Texts print depth-first in child order, and empty TextViews are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
