// Stand-in for the sliding menu library's SlidingMenu: a row that holds the menu view beside the
// content; the menu is hidden until it is shown, and showing it calls the OnOpenListener.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingMenu extends LinearLayout {
    private View menu;
    private OnOpenListener onOpenListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View content) {
        addView(content, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setMenu(View menu) {
        this.menu = menu;
        menu.setVisibility(GONE);
        addView(menu, 0, new LayoutParams(getResources().getDisplayMetrics().widthPixels * 3 / 4,
                LayoutParams.MATCH_PARENT));
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        menu.setVisibility(VISIBLE);
        if (onOpenListener != null) {
            onOpenListener.onOpen();
        }
    }

    public void showContent() {
        menu.setVisibility(GONE);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public interface OnOpenListener {
        void onOpen();
    }
}
