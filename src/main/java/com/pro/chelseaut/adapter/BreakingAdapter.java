package com.pro.chelseaut.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pro.chelseaut.R;
import com.pro.chelseaut.fragment.BreakingNewsFragment;
import com.pro.chelseaut.model.BreakingNew;

import java.util.ArrayList;

/**
 * One plain text row per BreakingNew. Rows whose text matches an entry in
 * BreakingNewsFragment.arrTime are drawn as highlighted headers.
 */
public class BreakingAdapter extends ArrayAdapter<BreakingNew> {
	Context mContext;
	ArrayList<BreakingNew> mLstBreaking = new ArrayList<BreakingNew>();

	public BreakingAdapter(Context context, int resource, ArrayList<BreakingNew> list) {
		super(context, resource, list);
		mContext = context;

		// Rows and the row count are read from this copy.
		this.mLstBreaking = new ArrayList<BreakingNew>(list);
	}

	/**
	 * Replaces the rows in this copy only. The list given to super is left as it is, and the row
	 * count follows this copy.
	 */
	public void updateNewsList(ArrayList<BreakingNew> newlist) {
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
		// A new view is inflated on every call and convertView is not reused. The header styling
		// below therefore never carries over to another row.
		View view = layoutInflater.inflate(R.layout.item_breaking, parent, false);

		// set id to layout
		ViewHolder holder = new ViewHolder();

		holder.tvcontent = (TextView)view.findViewById(R.id.tvcontent);

		view.setTag(holder);
		
		BreakingNew breakingNew = mLstBreaking.get(position);

		// set text to layout
		holder.tvcontent.setText(breakingNew.getContent());
		
		// The match is exact and case-sensitive against every arrTime entry. An empty arrTime
		// leaves all rows plain.
		for (int i = 0; i < BreakingNewsFragment.arrTime.size(); i++) {
			if(holder.tvcontent.getText().toString().equals(BreakingNewsFragment.arrTime.get(i))){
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
