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
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pro.chelseaut.R;
import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.adapter.LiveScoreAdapter;
import com.pro.chelseaut.dialog.CheckInternet;
import com.pro.chelseaut.model.LiveScore;
import com.pro.chelseaut.utils.SmartNetworkUtility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

@SuppressLint("SetJavaScriptEnabled")
public class LiveScoreFragment extends Fragment implements OnClickListener {
	private View parentView;
	private MainActivity parentActivity;
	private ImageView imgMainMenu;

	ImageView imgMainApp;
	TextView tvTitleBar;
	TextView tvdata;
	LinearLayout lntitle;

	ListView lvdanhsach;
	LiveScoreAdapter adap;

	ArrayList<LiveScore> arrLiveScore = new ArrayList<LiveScore>();

	ArrayList<String> test1 = new ArrayList<String>();
	ArrayList<String> test2 = new ArrayList<String>();
	ArrayList<String> test3 = new ArrayList<String>();

	ArrayList<String> test4 = new ArrayList<String>();
	ArrayList<String> test5 = new ArrayList<String>();
	ArrayList<String> test6 = new ArrayList<String>();

	// Cong phut, cong gio
	private int giocong = 0;
	private int phutcong = 0;

	public LiveScoreFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_livescore, container,
				false);
		parentActivity = (MainActivity) getActivity();
		// initUI must run first, because the callbacks in initData write to lntitle, lvdanhsach
		// and tvdata.
		initUI(parentView);
		initData();
		return parentView;
	}

	private void initUI(View view) {
		imgMainMenu = (ImageView) parentView.findViewById(R.id.imgMainMenu);
		imgMainApp = (ImageView) parentView.findViewById(R.id.imgMainApp);
		tvdata = (TextView) parentView.findViewById(R.id.tvdata);
		lntitle = (LinearLayout) parentView.findViewById(R.id.lntitle);
		tvTitleBar = (TextView) parentView.findViewById(R.id.tvTitleBar);
		tvTitleBar.setText("LIVESCORE");
		lvdanhsach = (ListView) parentView.findViewById(R.id.lvdanhsach);
		imgMainMenu.setOnClickListener(this);
		imgMainApp.setOnClickListener(this);
	}

	public void onClick(View v) {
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
		// When offline, no request is sent and only the CheckInternet dialog appears. The list
		// keeps whatever it showed before.
		if (SmartNetworkUtility.isConnected(parentActivity) == true) {
			String url = "http://int.soccerway.com/teams/england/chelsea-football-club/661/";
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					parentActivity.showProgressDialog();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						// All lists are cleared on each success, so a reload replaces the previous
						// rows instead of appending to them.
						arrLiveScore.clear();
						test1.clear();
						test2.clear();
						test3.clear();
						test4.clear();
						test5.clear();
						test6.clear();
						// Decodes with the platform default charset. The response headers are not
						// consulted.
						String xml = new String(responseBody);
						Document doc = Jsoup.parse(xml);
						// first() returns null when the page has no div.table-container. The
						// select below then throws, and the catch shows the toast.
						Element rows = doc.select("div.table-container")
								.first();

						for (Element list : rows
								.select("td.day.no-repetition.day.no-repetition")) {
							String a = list.text();
							test1.add(a);
						}
						for (Element list : rows.select("td.full-date")) {
							String a = list.text();
							test2.add(a);
						}
						for (Element list : rows.select("td.competition a")) {
							String a = list.text();
							test3.add(a);
						}
						for (Element list : rows
								.select("td.team.team-a.team.team-a a")) {
							String a = list.text();
							test4.add(a);
						}
						for (Element list : rows.select("td.score-time a")) {
							String a = list.text();
							test5.add(a);
						}
						for (Element list : rows
								.select("td.team.team-b.team.team-b a")) {
							String a = list.text();
							test6.add(a);
						}

						// The six lists are joined by index, so the i-th cell of each column must
						// belong to the same match. test6 sets the count, and any shorter list
						// makes get(i) throw into the catch.
						for (int i = 0; i < test6.size(); i++) {
							LiveScore livescore = new LiveScore();
							livescore.setDay(test1.get(i));
							livescore.setFulldate(test2.get(i));
							livescore.setGiaidau(test3.get(i));
							livescore.setDoinha(test4.get(i));
							livescore.setTyso(test5.get(i));
							livescore.setDoikhach(test6.get(i));
							arrLiveScore.add(livescore);
						}

						lntitle.setVisibility(View.VISIBLE);
						lvdanhsach.setVisibility(View.VISIBLE);
						tvdata.setVisibility(View.GONE);

						adap = new LiveScoreAdapter(parentActivity,
								R.layout.item_livescore, arrLiveScore);
						adap.notifyDataSetChanged();
						lvdanhsach.setAdapter(adap);
						// The progress dialog opened in onStart is hidden on every path: here, in
						// the catch and in onFailure.
						parentActivity.hideProgressDialog();
					} catch (Exception e) {
						Toast.makeText(parentActivity,
								"This functionality is being updated",
								Toast.LENGTH_SHORT).show();
						parentActivity.hideProgressDialog();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// On an HTTP or network failure the table is hidden and tvdata is shown in its
					// place.
					lntitle.setVisibility(View.GONE);
					lvdanhsach.setVisibility(View.GONE);
					tvdata.setVisibility(View.VISIBLE);
					parentActivity.hideProgressDialog();
				}
			});
		} else {
			CheckInternet internet = new CheckInternet(parentActivity);
			internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			internet.setCanceledOnTouchOutside(true);
			internet.getWindow().getAttributes().gravity = Gravity.CENTER;
			internet.show();
		}
	}
}
