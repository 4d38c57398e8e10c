/*
 * Shows each BreakingNew as a single text row, read from a copy of the list taken at construction.
 * After setting the text, getView compares it with every string in TopNewsFragment.arrTime and, on
 * a match, restyles the row as a centered white-on-blue header.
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
import com.pro.chelseaut.fragment.TopNewsFragment;
import com.pro.chelseaut.model.BreakingNew;

import java.util.ArrayList;

public class TopNewsAdapter extends ArrayAdapter<BreakingNew> {
	Context mContext;
	ArrayList<BreakingNew> mLstBreaking = new ArrayList<BreakingNew>();

	public TopNewsAdapter(Context context, int resource, ArrayList<BreakingNew> list) {
		super(context, resource, list);
		mContext = context;

		this.mLstBreaking = new ArrayList<BreakingNew>(list);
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
		
		// The loop does not stop at the first match; a row whose text equals any entry gets the
		// header style, and since each row is newly inflated, rows with no match keep the layout's
		// default look.
		for (int i = 0; i < TopNewsFragment.arrTime.size(); i++) {
			if(holder.tvcontent.getText().toString().equals(TopNewsFragment.arrTime.get(i))){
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
