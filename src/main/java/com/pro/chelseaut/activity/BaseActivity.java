/*
 * Gives every side-menu screen the same start: once the sliding activity is created, the menu
 * layout goes behind the content and a new MenuFragment fills its frame. Subclasses supply
 * updateData. The progress helpers act on SmartDialog's single dialog.
 */
package com.pro.chelseaut.activity;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.pro.chelseaut.R;
import com.pro.chelseaut.fragment.MenuFragment;
import com.pro.chelseaut.utils.SmartDialog;

/**
 * Base of the screens with the side menu: MenuFragment sits in the menu frame behind the content.
 */
public abstract class BaseActivity extends SlidingFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_frame);
        // Replace rather than add, so a recreated activity swaps in a fresh MenuFragment instead
        // of stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();
    }

    abstract void updateData();

    public void showProgressDialog() {
        SmartDialog.showProgressDialog(this);
    }

    public void hideProgressDialog() {
        SmartDialog.hideProgressDialog();
    }

    public void closeMenu() {
        getSlidingMenu().showContent();
    }
}
