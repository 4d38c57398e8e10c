/*
 * Draws a league table row for each Standing entry, read from a copy of the list taken at
 * construction. Each getView call inflates item_standing anew, fills five text fields, colors the
 * row by its position band and tints the team name when it equals one fixed name.
 */
package com.pro.chelseaut.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.chelseaut.R;
import com.pro.chelseaut.model.Standing;

import java.util.ArrayList;

public class StandingAdapter extends ArrayAdapter<Standing> {
	Context mContext;
	ArrayList<Standing> mLstStanding = new ArrayList<Standing>();

	public StandingAdapter(Context context, int resource, ArrayList<Standing> list) {
		super(context, resource, list);
		mContext = context;

		// Rows are read from this copy rather than from the list passed to super.
		this.mLstStanding = new ArrayList<Standing>(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater)(mContext).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.item_standing, parent, false);

		// set id to layout
		ViewHolder holder = new ViewHolder();

		holder.tvvitri = (TextView)view.findViewById(R.id.tvvitri);
		holder.tvtendoi = (TextView)view.findViewById(R.id.tvtendoi);
		holder.tvsotran = (TextView)view.findViewById(R.id.tvsotran);
		holder.tvdiem = (TextView)view.findViewById(R.id.tvdiem);
		holder.tvgd = (TextView)view.findViewById(R.id.tvgd);
		holder.lnvitri = (LinearLayout)view.findViewById(R.id.lnvitri);

		view.setTag(holder);

		// Positions 0 to 2 get top3, 3 gets top4, 4 gets top6 and 17 to 19 get xuonghang; every
		// other row keeps the layout's own background, which holds because each row is freshly
		// inflated. Position 18, for example, falls through to the last branch.
		if (position==0 || position==1 || position==2) {
			holder.lnvitri.setBackgroundResource(R.color.top3);
		} else if (position == 3) {
			holder.lnvitri.setBackgroundResource(R.color.top4);
		} else if (position == 4) {
			holder.lnvitri.setBackgroundResource(R.color.top6);
		} else if (position == 17 || position == 18 || position == 19) {
			holder.lnvitri.setBackgroundResource(R.color.xuonghang);
		}

		Standing standing = mLstStanding.get(position);

		// set text to layout
		holder.tvvitri.setText(standing.getVitri());
		holder.tvtendoi.setText(standing.getTendoi());
		holder.tvsotran.setText(standing.getSotran());
		holder.tvdiem.setText(standing.getDiem());
		holder.tvgd.setText(standing.getGd());

		// The check runs on the text just set, so it is an exact, case-sensitive match on the
		// whole team name.
		if (holder.tvtendoi.getText().toString().equals("Chelsea")) {
			holder.tvtendoi.setTextColor(Color.parseColor("#034694"));
		}

		return view;
	}

	static class ViewHolder {
		TextView tvvitri;
		TextView tvtendoi;
		TextView tvsotran;
		TextView tvdiem;
		TextView tvgd;
		LinearLayout lnvitri;
	}	
}
