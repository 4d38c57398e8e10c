/*
 * Loads a team fixtures page over HTTP, scrapes its match table with Jsoup and shows one LiveScore
 * row per match in a ListView. initData runs when the view is created and again on each tap of
 * imgMainApp; it checks connectivity first and shows a CheckInternet dialog when offline. The
 * response handler clears and refills seven shared lists, so a repeat load replaces the rows
 * rather than appending to them. Success shows the header and list and hides tvdata, and failure
 * does the reverse, while a parse error only shows a toast and leaves the visibilities as they
 * were.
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

	/**
	 * Tapping this image reloads the data.
	 */
	ImageView imgMainApp;
	TextView tvTitleBar;
	TextView tvdata;
	LinearLayout lntitle;

	ListView lvdanhsach;
	LiveScoreAdapter adap;

	/**
	 * Rows handed to the adapter; rebuilt from the column lists on every successful load.
	 */
	ArrayList<LiveScore> arrLiveScore = new ArrayList<LiveScore>();

	/**
	 * Scratch columns, one per table cell class, filled in document order and joined by index in
	 * onSuccess.
	 */
	ArrayList<String> days = new ArrayList<String>();
	ArrayList<String> fullDates = new ArrayList<String>();
	ArrayList<String> competitions = new ArrayList<String>();

	ArrayList<String> homeTeams = new ArrayList<String>();
	ArrayList<String> scores = new ArrayList<String>();
	ArrayList<String> awayTeams = new ArrayList<String>();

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

	/**
	 * imgMainMenu toggles the activity's menu and imgMainApp reloads the data; other ids fall
	 * through with no action.
	 */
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
		// Offline, no request is made and the current list stays on screen.
		if (SmartNetworkUtility.isConnected(parentActivity) == true) {
			String url = "http://int.soccerway.com/teams/england/chelsea-football-club/661/";
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					// The progress dialog shown here is hidden again on the success,
					// caught-exception and failure paths.
					parentActivity.showProgressDialog();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						arrLiveScore.clear();
						days.clear();
						fullDates.clear();
						competitions.clear();
						homeTeams.clear();
						scores.clear();
						awayTeams.clear();
						// Decoded with the platform default charset, not the one named in the
						// response headers.
						String html = new String(responseBody);
						Document doc = Jsoup.parse(html);
						// Only the first table container is searched; if there is none, first()
						// returns null and the select below throws into the catch.
						Element rows = doc.select("div.table-container")
								.first();

						for (Element cell : rows
								.select("td.day.no-repetition.day.no-repetition")) {
							days.add(cell.text());
						}
						for (Element cell : rows.select("td.full-date")) {
							fullDates.add(cell.text());
						}
						// For columns that hold a link the anchor text is taken, while day and
						// date come from the cell text itself.
						for (Element cell : rows.select("td.competition a")) {
							competitions.add(cell.text());
						}
						for (Element cell : rows
								.select("td.team.team-a.team.team-a a")) {
							homeTeams.add(cell.text());
						}
						for (Element cell : rows.select("td.score-time a")) {
							scores.add(cell.text());
						}
						for (Element cell : rows
								.select("td.team.team-b.team.team-b a")) {
							awayTeams.add(cell.text());
						}

						// The six lists are joined by index, so the i-th cell of each column must
						// belong to the same match. awayTeams sets the count, and any shorter list
						// makes get(i) throw into the catch.
						for (int i = 0; i < awayTeams.size(); i++) {
							LiveScore livescore = new LiveScore();
							livescore.setDay(days.get(i));
							livescore.setFulldate(fullDates.get(i));
							livescore.setGiaidau(competitions.get(i));
							livescore.setDoinha(homeTeams.get(i));
							livescore.setTyso(scores.get(i));
							livescore.setDoikhach(awayTeams.get(i));
							arrLiveScore.add(livescore);
						}

						lntitle.setVisibility(View.VISIBLE);
						lvdanhsach.setVisibility(View.VISIBLE);
						tvdata.setVisibility(View.GONE);

						// A new adapter is built over the same list on each load, and setting it
						// on the ListView redraws the rows.
						adap = new LiveScoreAdapter(parentActivity,
								R.layout.item_livescore, arrLiveScore);
						adap.notifyDataSetChanged();
						lvdanhsach.setAdapter(adap);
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
					// HTTP failures hide the table and show tvdata instead; the lists keep their
					// old contents.
					lntitle.setVisibility(View.GONE);
					lvdanhsach.setVisibility(View.GONE);
					tvdata.setVisibility(View.VISIBLE);
					parentActivity.hideProgressDialog();
				}
			});
		} else {
			// No connection: a centered, untitled dialog that an outside tap closes.
			CheckInternet internet = new CheckInternet(parentActivity);
			internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			internet.setCanceledOnTouchOutside(true);
			internet.getWindow().getAttributes().gravity = Gravity.CENTER;
			internet.show();
		}
	}
}
