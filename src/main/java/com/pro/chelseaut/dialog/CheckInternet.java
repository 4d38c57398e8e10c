/*
 * A plain "no connection" dialog: it inflates its layout, makes the dialog itself the click
 * listener of the OK text view, and closes when that view is tapped.
 */
package com.pro.chelseaut.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pro.chelseaut.R;

public class CheckInternet extends Dialog implements
        View.OnClickListener {
    public Activity c;
    TextView tvok;

    public CheckInternet(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so both requests come first.
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_checkinternet);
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
                dismiss();
                break;
            default:
                break;
        }
    }

}
