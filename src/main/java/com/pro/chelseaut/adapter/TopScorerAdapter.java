/*
 * Shows one row per TopScorer entry, read from a copy of the list taken at construction. Each
 * getView call inflates item_topscorer anew and fills four text fields from the entry at that
 * position.
 */
package com.pro.chelseaut.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.chelseaut.R;
import com.pro.chelseaut.model.TopScorer;

import java.util.ArrayList;

public class TopScorerAdapter extends ArrayAdapter<TopScorer> {
	Context mContext;
	ArrayList<TopScorer> mLstTopScorer = new ArrayList<TopScorer>();

	public TopScorerAdapter(Context context, int resource, ArrayList<TopScorer> list) {
		super(context, resource, list);
		mContext = context;

		// Rows come from this copy, so later changes to the caller's list are not seen by getView.
		this.mLstTopScorer = new ArrayList<TopScorer>(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater)(mContext).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on each call and convertView is not reused, so no text from an
		// earlier row can remain.
		View view = layoutInflater.inflate(R.layout.item_topscorer, parent, false);

		// set id to layout
		ViewHolder holder = new ViewHolder();

		holder.tvvitri = (TextView)view.findViewById(R.id.tvvitri);
		holder.tvcauthu = (TextView)view.findViewById(R.id.tvcauthu);
		holder.tvdoibong = (TextView)view.findViewById(R.id.tvdoibong);
		holder.tvbanthang = (TextView)view.findViewById(R.id.tvbanthang);
		holder.lnvitri = (LinearLayout)view.findViewById(R.id.lnvitri);

		view.setTag(holder);

		TopScorer topscore = mLstTopScorer.get(position);

		// set text to layout
		holder.tvvitri.setText(topscore.getVitri());
		holder.tvcauthu.setText(topscore.getCauthu());
		holder.tvdoibong.setText(topscore.getDoibong());
		holder.tvbanthang.setText(topscore.getBanthang());

		return view;
	}

	static class ViewHolder {
		TextView tvvitri;
		TextView tvcauthu;
		TextView tvdoibong;
		TextView tvbanthang;
		LinearLayout lnvitri;
	}	
}
