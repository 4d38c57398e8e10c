/*
 * Builds a two-type menu list from a static list of Menu entries that grows one entry per add
 * call. addSeparatorItem records the new entry's index in a sorted set, and getItemViewType
 * returns the header type for those indexes, so the list view only hands a recycled row to a row
 * of the same type. getView inflates the layout for the type once, caches its views in a
 * ViewHolder tag, and refills title and bitmap on every call.
 */
package com.pro.chelseaut.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.chelseaut.R;
import com.pro.chelseaut.model.Menu;

import java.util.ArrayList;
import java.util.TreeSet;

public class MenuCustomAdapter extends BaseAdapter {

	private static final int TYPE_MENU = 0;
	private static final int TYPE_PARENT = 1;
	private static final int TYPE_MAX_COUNT = 2;

	/**
	 * Indexes of separator entries. addItem and addSeparatorItem only append, so each stored index
	 * keeps pointing at its entry; for example adding a menu and then a separator stores 1.
	 */
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Static, so every instance shares it and it outlives each adapter, while mSeparatorsSet
	 * belongs to one instance.
	 */
	public static ArrayList<Menu> arrMenu  = new ArrayList<Menu>();

	public MenuCustomAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final Menu menu){
		arrMenu.add(menu);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(final Menu menu) {
		arrMenu.add(menu);
		//save separator position
		mSeparatorsSet.add(arrMenu.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_PARENT : TYPE_MENU;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		return arrMenu.size();
	}

	@Override
	public Menu getItem(int position) {
		return arrMenu.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		System.out.println("getView " + position + " " + convertView + " type = " + type);
		// Inflating only when convertView is null works because recycled views come back with the
		// same type; the header's white text is set once here.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_MENU:
				convertView = mInflater.inflate(R.layout.item_menu, null);
				holder.textView = (TextView)convertView.findViewById(R.id.tvMenu);
				holder.imageView =(ImageView) convertView.findViewById(R.id.imgMenu);
				break;
			case TYPE_PARENT:
				convertView = mInflater.inflate(R.layout.item_menu_parent, null);
				holder.textView = (TextView)convertView.findViewById(R.id.tvMenuParent);
				holder.textView.setTextColor(Color.WHITE);
				holder.imageView =(ImageView) convertView.findViewById(R.id.imgMenuParent);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		Menu menu = arrMenu.get(position);
		holder.textView.setText(menu.getTitle());
		holder.imageView.setImageBitmap(menu.getImgMenu());
		return convertView;
	}

	public class ViewHolder {
		public TextView textView;
		public ImageView imageView;
	}
}
