/*
 * Dialog whose OK view does one of two things, decided on each tap. When the device is online, it
 * opens the app's store listing page, with the link built from the running package name. When
 * offline, it shows the CheckInternet dialog centred on screen. onCreate sets up the layout and
 * the click wiring, and onClick makes the choice.
 */
package com.pro.chelseaut.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pro.chelseaut.R;
import com.pro.chelseaut.utils.SmartNetworkUtility;

public class CheckUpdateDialog extends Dialog implements
        View.OnClickListener {
    public Activity c;
    TextView tvok;

    public CheckUpdateDialog(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_checkupdate);
        initUI();
    }

    private void initUI() {
        tvok = (TextView) findViewById(R.id.tvok);
        tvok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvok:
                // Connectivity is checked on every tap, so coming back online between taps lets
                // the next tap through.
                if (SmartNetworkUtility.isConnected(c)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + c.getPackageName() + "&hl=en"));
                    c.startActivity(browserIntent);
                } else {
                    CheckInternet cd = new CheckInternet(c);
                    // Requested before show(), since a window feature has to be set before the
                    // dialog's content is created.
                    cd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    cd.setCanceledOnTouchOutside(true);
                    WindowManager.LayoutParams wmlp = cd.getWindow().getAttributes();
                    // Gravity is set on the window attributes before show() so the dialog appears
                    // in the middle of the screen.
                    wmlp.gravity = Gravity.CENTER;
                    cd.show();
                }
                break;
            default:
                break;
        }
    }

}
