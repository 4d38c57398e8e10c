/*
 * Renders menu entries as one of two custom row views, picked per entry by isParrent. The adapter
 * keeps the very list object passed to its constructor, so changes to that list show after the
 * next refresh. A recycled view of the wrong class is replaced with a new one, then the title and
 * icon are set.
 */
package com.pro.chelseaut.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.chelseaut.item.MenuItems;
import com.pro.chelseaut.item.MenuItemsParent;
import com.pro.chelseaut.model.Menu;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<Menu>{

	private Context mContext;

	/**
	 * Same list object as the one given to super, not a copy; getView reads entries from it by
	 * position.
	 */
	private ArrayList<Menu> arrMenus;

	public MenuAdapter(Context context, int resource, ArrayList<Menu> objects) {
		super(context, resource, objects);

		this.mContext = context;
		this.arrMenus = objects;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Menu item = arrMenus.get(position);

		//item is parent menu
		if(item.isParrent()){
			// A recycled convertView of the other class is replaced, so the cast below holds.
			if (!(convertView instanceof MenuItems)) {
				convertView = new MenuItems(mContext);
			}
			if (item != null) {
				MenuItems menuItems = (MenuItems) convertView;
				ImageView imgMenuIcon = menuItems.getImgMenuIcon();
				TextView tvMenu = menuItems.getTvMenu();

				tvMenu.setText(item.getTitle());
				tvMenu.setTextColor(Color.WHITE);
				imgMenuIcon.setVisibility(View.GONE);
				
			}
		}else{
			//item is menu
			if (!(convertView instanceof MenuItemsParent)) {
				convertView = new MenuItemsParent(mContext);
			}
			if (item != null) {
				MenuItemsParent menuItemsParrent = (MenuItemsParent) convertView;
				ImageView imgMenuIconParrent = menuItemsParrent.getImgMenuIconParent();
				TextView tvMenuParrent = menuItemsParrent.getTvMenuParent();

				tvMenuParrent.setText(item.getTitle());
				imgMenuIconParrent.setImageBitmap(item.getImgMenu());
			}
		}
		return convertView;
	}
}
