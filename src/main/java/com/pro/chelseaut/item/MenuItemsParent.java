/*
 * A parent-level menu row view holding an icon and a label, inflated from item_menu_parent into
 * this LinearLayout and exposed through getters.
 */
package com.pro.chelseaut.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.chelseaut.R;

public class MenuItemsParent extends LinearLayout {
    // Thuộc tính cho Item của Parent Menu
    private ImageView imgMenuIconParent;
    private TextView tvMenuParent;

    // Hàm khởi tạo cho Item của Parent Menu
    public MenuItemsParent(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout as a child, so the findViewById calls below
        // can find its views.
        inflater.inflate(R.layout.item_menu_parent, this);

        imgMenuIconParent = (ImageView) findViewById(R.id.imgMenuParent);
        tvMenuParent = (TextView) findViewById(R.id.tvMenuParent);
    }

    // Setget cho Item của Parent Menu
    public ImageView getImgMenuIconParent() {
        return imgMenuIconParent;
    }

    /**
     * Assigning a new view here changes only the stored reference, not the child views on screen.
     */
    public void setImgMenuIconParent(ImageView imgMenuIconParent) {
        this.imgMenuIconParent = imgMenuIconParent;
    }

    public TextView getTvMenuParent() {
        return tvMenuParent;
    }

    public void setTvMenuParent(TextView tvMenuParent) {
        this.tvMenuParent = tvMenuParent;
    }
}
