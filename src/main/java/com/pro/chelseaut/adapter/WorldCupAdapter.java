/*
 * Shows each BreakingNew as a single text row, read from a private copy that updateNewsList can
 * refill. getCount reports that copy's size, so positions passed to getView stay within it. After
 * the text is set, getView compares it with each string in WorldCupNewsFragment.arrTime and gives
 * matching rows a centered white-on-blue header style.
 */
package com.pro.chelseaut.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pro.chelseaut.R;
import com.pro.chelseaut.fragment.WorldCupNewsFragment;
import com.pro.chelseaut.model.BreakingNew;

import java.util.ArrayList;

public class WorldCupAdapter extends ArrayAdapter<BreakingNew> {
	Context mContext;
	ArrayList<BreakingNew> mLstBreaking = new ArrayList<BreakingNew>();

	public WorldCupAdapter(Context context, int resource, ArrayList<BreakingNew> list) {
		super(context, resource, list);
		mContext = context;

		// Rows and the row count are read from this copy.
		this.mLstBreaking = new ArrayList<BreakingNew>(list);
	}

	/**
	 * Replaces the rows in this copy only. The row count follows this copy.
	 */
	public void updateNewsList(ArrayList<BreakingNew> newlist) {
		// Clearing before adding makes the copy equal to newlist; notifyDataSetChanged then tells
		// the list view to ask for the count and rows again. For example, passing an empty list
		// leaves zero rows.
		mLstBreaking.clear();
		mLstBreaking.addAll(newlist);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLstBreaking.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater)(mContext).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.item_breaking, parent, false);

		// set id to layout
		ViewHolder holder = new ViewHolder();

		holder.tvcontent = (TextView)view.findViewById(R.id.tvcontent);

		view.setTag(holder);

		BreakingNew breakingNew = mLstBreaking.get(position);

		// set text to layout
		holder.tvcontent.setText(breakingNew.getContent());

		// Matching is exact string equality against every entry, with no early exit.
		for (int i = 0; i < WorldCupNewsFragment.arrTime.size(); i++) {
			if(holder.tvcontent.getText().toString().equals(WorldCupNewsFragment.arrTime.get(i))){
				holder.tvcontent.setBackgroundResource(R.color.bg_blue);
				holder.tvcontent.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.tvcontent.setGravity(Gravity.CENTER);
			}
		}

		return view;
	}

	static class ViewHolder {
		TextView tvcontent;
	}	
}
