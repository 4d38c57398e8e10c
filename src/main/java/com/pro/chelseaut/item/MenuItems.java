/*
 * A navigation menu row view made of an icon and a label, inflated from item_menu into this
 * LinearLayout.
 */
package com.pro.chelseaut.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.chelseaut.R;

public class MenuItems extends LinearLayout {
    // Thuộc tính cho Item của Menu
    private ImageView imgMenuIcon;
    private TextView tvMenu;

    // Hàm khởi tạo cho Item của Menu
    public MenuItems(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated row as a child of this layout.
        inflater.inflate(R.layout.item_menu, this);

        imgMenuIcon = (ImageView) findViewById(R.id.imgMenu);
        tvMenu = (TextView) findViewById(R.id.tvMenu);
    }

    // Setget cho Item của Menu
    public ImageView getImgMenuIcon() {
        return imgMenuIcon;
    }

    /**
     * Only replaces the field reference; the view already inflated in the layout stays in place.
     */
    public void setImgMenuIcon(ImageView imgMenuIcon) {
        this.imgMenuIcon = imgMenuIcon;
    }

    public TextView getTvMenu() {
        return tvMenu;
    }

    public void setTvMenu(TextView tvMenu) {
        this.tvMenu = tvMenu;
    }
}
