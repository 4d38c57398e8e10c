/*
 * Fetches a league table page over HTTP, pulls five columns out of its cells with Jsoup and shows
 * one Standing per row in a ListView. initData runs when the view is created and on each tap of
 * imgMainApp, and when offline it shows a CheckInternet dialog instead. Each success clears and
 * refills the shared lists before building a new adapter. Failure hides the table and header and
 * shows tvdata.
 */
package com.pro.chelseaut.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pro.chelseaut.R;
import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.adapter.StandingAdapter;
import com.pro.chelseaut.dialog.CheckInternet;
import com.pro.chelseaut.model.Standing;
import com.pro.chelseaut.utils.SmartNetworkUtility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

@SuppressLint("SetJavaScriptEnabled")
public class StandingsFragment extends Fragment implements OnClickListener {
	private View parentView;
	private MainActivity parentActivity;
	private ImageView imgMainMenu;

	ImageView imgMainApp;
	ListView lvdanhsach;
	TextView tvTitleBar;
	TextView tvdata;
	LinearLayout lntitle;
	StandingAdapter adap;
	String html2 = "";
	ArrayList<Standing> arrStanding = new ArrayList<Standing>();

	/**
	 * Column lists joined by index in onSuccess; positions sets the row count, so teams, played,
	 * points and goalDifferences need at least as many entries.
	 */
	ArrayList<String> positions = new ArrayList<String>();
	ArrayList<String> teams = new ArrayList<String>();
	ArrayList<String> played = new ArrayList<String>();
	ArrayList<String> points = new ArrayList<String>();
	ArrayList<String> goalDifferences = new ArrayList<String>();

	public StandingsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater
				.inflate(R.layout.fragment_standings, container, false);
		// The cast assumes MainActivity, which supplies the menu toggle and the progress dialog.
		parentActivity = (MainActivity) getActivity();

		initUI(parentView);
		initData();

		return parentView;
	}

	private void initUI(View view) {
		imgMainMenu = (ImageView) parentView.findViewById(R.id.imgMainMenu);
		imgMainApp = (ImageView) parentView.findViewById(R.id.imgMainApp);
		lvdanhsach = (ListView) parentView.findViewById(R.id.lvdanhsach);
		tvTitleBar = (TextView) parentView.findViewById(R.id.tvTitleBar);
		tvdata = (TextView) parentView.findViewById(R.id.tvdata);
		lntitle = (LinearLayout) parentView.findViewById(R.id.lntitle);

		tvTitleBar.setText("LATEST STANDINGS");

		imgMainMenu.setOnClickListener(this);
		imgMainApp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// imgMainMenu toggles the menu and imgMainApp reloads the table.
		switch (v.getId()) {
		case R.id.imgMainMenu:
			parentActivity.myToggle();
			break;

		case R.id.imgMainApp:
			initData();
			break;
		}
	}

	public void initData() {
		if (SmartNetworkUtility.isConnected(parentActivity) == true) {
			String url = "http://www.espnfc.com/english-premier-league/23/table";
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					parentActivity.showProgressDialog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					arrStanding.clear();
					positions.clear();
					teams.clear();
					played.clear();
					points.clear();
					goalDifferences.clear();
					// Bytes are decoded with the platform default charset.
					String html = new String(responseBody);
					Document doc = Jsoup.parse(html);

					// The selectors run over the whole document, so matching cells from any table
					// on the page are collected.
					for (Element cell : doc.select("td.pos")) {
						positions.add(cell.text());
					}

					for (Element cell : doc.select("td.team")) {
						teams.add(cell.text());
					}
					// The played count comes from the groupA cell directly after a td.space cell,
					// through the adjacent-sibling combinator.
					for (Element cell : doc.select("td.space+td.groupA")) {
						played.add(cell.text());
					}
					for (Element cell : doc.select("td.pts")) {
						points.add(cell.text());
					}
					for (Element cell : doc.select("td.gd")) {
						goalDifferences.add(cell.text());
					}

					// With no position cells the loop is skipped, and an empty list is shown with
					// the header visible.
					for (int i = 0; i < positions.size(); i++) {
						Standing standing = new Standing();
						standing.setVitri(positions.get(i));
						standing.setTendoi(teams.get(i));
						standing.setSotran(played.get(i));
						standing.setDiem(points.get(i));
						standing.setGd(goalDifferences.get(i));
						arrStanding.add(standing);
					}

					lntitle.setVisibility(View.VISIBLE);
					lvdanhsach.setVisibility(View.VISIBLE);
					tvdata.setVisibility(View.GONE);

					// A fresh adapter is built over the same arrStanding list on each load, and
					// setting it redraws the rows.
					adap = new StandingAdapter(parentActivity,
							R.layout.item_standing, arrStanding);
					adap.notifyDataSetChanged();
					lvdanhsach.setAdapter(adap);

					parentActivity.hideProgressDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {

					// Failure keeps the lists' previous contents but hides them behind tvdata.
					lntitle.setVisibility(View.GONE);
					lvdanhsach.setVisibility(View.GONE);
					tvdata.setVisibility(View.VISIBLE);
					parentActivity.hideProgressDialog();
				}
			});
		} else {
			// Offline, no request is sent and the current table stays visible.
			CheckInternet internet = new CheckInternet(parentActivity);
			internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			internet.setCanceledOnTouchOutside(true);
			internet.getWindow().getAttributes().gravity = Gravity.CENTER;
			internet.show();
		}
	}
}
