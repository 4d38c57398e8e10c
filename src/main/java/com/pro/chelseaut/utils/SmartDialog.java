/*
 * Keeps at most one progress dialog in a static field, so show and hide called from any screen act
 * on the same dialog.
 */
package com.pro.chelseaut.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while a page loads.
 */
public class SmartDialog {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        // Any dialog still up is dismissed first, so two show calls in a row leave one dialog on
        // screen.
        hideProgressDialog();
        progressDialog = ProgressDialog.show(context, null, "Loading...", true);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
