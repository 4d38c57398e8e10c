/*
 * Builds one list row per LiveScore entry for a list view. The constructor copies the given list,
 * and getCount and getView both read that copy, so the list shows the entries as they were at
 * construction. Each getView call inflates item_livescore anew, fills six text fields from the
 * entry at that position and shades the row by whether its position is even or odd.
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
import com.pro.chelseaut.model.LiveScore;

import java.util.ArrayList;

public class LiveScoreAdapter extends ArrayAdapter<LiveScore> {
	Context mContext;
	ArrayList<LiveScore> mLstLiveScore = new ArrayList<LiveScore>();

	public LiveScoreAdapter(Context context, int resource, ArrayList<LiveScore> list) {
		super(context, resource, list);
		mContext = context;

		// Rows and the row count are read from this copy. Later changes to the caller's list do
		// not show here.
		this.mLstLiveScore = new ArrayList<LiveScore>(list);
	}

	@Override
	public int getCount() {
		return mLstLiveScore.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater)(mContext).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so nothing carries over
		// between rows; passing parent with attachToRoot false gives the row the parent's layout
		// params without adding it to the parent.
		View view = layoutInflater.inflate(R.layout.item_livescore, parent, false);

		// set id to layout
		ViewHolder holder = new ViewHolder();

		holder.tvday = (TextView)view.findViewById(R.id.tvday);
		holder.tvfulldate = (TextView)view.findViewById(R.id.tvfulldate);
		holder.tvcup = (TextView)view.findViewById(R.id.tvcup);
		holder.tvhome = (TextView)view.findViewById(R.id.tvhome);
		holder.tvscore = (TextView)view.findViewById(R.id.tvscore);
		holder.tvaway = (TextView)view.findViewById(R.id.tvaway);
		holder.lnvitri = (LinearLayout)view.findViewById(R.id.lnvitri);

		view.setTag(holder);
		
		// Even positions get vitrichan and odd ones vitrile; for example position 3 gives 3 % 2 ==
		// 1, so vitrile.
		if (position%2==0) {
			holder.lnvitri.setBackgroundResource(R.color.vitrichan);
		} else {
			holder.lnvitri.setBackgroundResource(R.color.vitrile);
		}

		// The row count is the size of this copy, so position is always below it.
		LiveScore liveScore = mLstLiveScore.get(position);

		// set text to layout
		holder.tvday.setText(liveScore.getDay());
		holder.tvfulldate.setText(liveScore.getFulldate());
		holder.tvcup.setText(liveScore.getGiaidau());
		holder.tvhome.setText(liveScore.getDoinha());
		holder.tvscore.setText(liveScore.getTyso());
		holder.tvaway.setText(liveScore.getDoikhach());

		return view;
	}

	static class ViewHolder {
		TextView tvday;
		TextView tvfulldate;
		TextView tvcup;
		TextView tvhome;
		TextView tvscore;
		TextView tvaway;
		LinearLayout lnvitri;
	}	
}
