/*
 * Hands plain text to whichever app the user picks from the system chooser.
 */
package com.pro.chelseaut.utils;

import android.content.Context;
import android.content.Intent;

public class SmartShare {
    /**
     * Shares text through a chooser with the given title.
     */
    public static void share(Context context, String text, String title) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the user pick an app each time, and the title is its heading.
        context.startActivity(Intent.createChooser(sharingIntent, title));
    }
}
