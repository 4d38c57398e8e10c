/*
 * Shows a league top-scorer table scraped from an HTML statistics page. onCreateView sets up the
 * header views and calls initData, which fetches the page asynchronously. It flattens the first
 * four cells of each table row into cells, deals them into four column lists by index modulo four,
 * and zips those into TopScorer objects for TopScorerAdapter. The reload image runs initData
 * again, and the menu image toggles the host activity's menu. The header row lntitle, the list and
 * the no-data text tvdata switch visibility together on each outcome.
 */
package com.pro.chelseaut.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.pro.chelseaut.adapter.TopScorerAdapter;
import com.pro.chelseaut.dialog.CheckInternet;
import com.pro.chelseaut.model.TopScorer;
import com.pro.chelseaut.utils.SmartNetworkUtility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("SetJavaScriptEnabled")
public class TopScorerFragment extends Fragment implements View.OnClickListener {
	private View parentView;
	private MainActivity parentActivity;
	private ImageView imgMainMenu, imgMainApp;
	TextView tvTitleBar, tvdata;
	ListView lvdanhsach;
	/**
	 * Rows for the adapter, rebuilt from scratch on each successful response.
	 */
	ArrayList<TopScorer> arrTopScorer = new ArrayList<TopScorer>();
	TopScorerAdapter adap;
	/**
	 * Column header row, hidden together with the list whenever the no-data text shows.
	 */
	LinearLayout lntitle;
	/**
	 * cells holds every table cell flat. positions, players, clubs and goals split them into the
	 * four columns.
	 */
	ArrayList<String> cells= new ArrayList<String>();
	ArrayList<String> positions= new ArrayList<String>();
	ArrayList<String> players= new ArrayList<String>();
	ArrayList<String> clubs= new ArrayList<String>();
	ArrayList<String> goals= new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.parentView = inflater.inflate(R.layout.fragment_topscorer, container, false);
		// Requires MainActivity as host; the cast throws for any other activity.
		parentActivity = (MainActivity) getActivity();
		initUI(this.parentView);
		initData();
		return this.parentView;
	}
	private void initUI(View view) {
		imgMainMenu = (ImageView) parentView.findViewById(R.id.imgMainMenu);
		imgMainApp = (ImageView) parentView.findViewById(R.id.imgMainApp);
		tvdata = (TextView) parentView.findViewById(R.id.tvdata);
		lntitle = (LinearLayout) parentView.findViewById(R.id.lntitle);
		tvTitleBar = (TextView) parentView.findViewById(R.id.tvTitleBar);
		tvTitleBar.setText("LATEST TOP SCORER");
		lvdanhsach = (ListView) parentView.findViewById(R.id.lvdanhsach);
		imgMainMenu.setOnClickListener(this);
		imgMainApp.setOnClickListener(this);
	}
	
	@Override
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
		// When offline, no request is made and the table keeps its current contents and
		// visibility; only the CheckInternet dialog is shown.
		if(SmartNetworkUtility.isConnected(parentActivity)){
			AsyncHttpClient client = new AsyncHttpClient();
			client.get("http://www.espnfc.com/english-premier-league/23/statistics/scorers", new AsyncHttpResponseHandler() {
	            @Override
				public void onStart() {
	            	parentActivity.showProgressDialog();
	            }
	           @Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// All six lists are cleared first, so a reload replaces the table instead of
					// appending a second copy of every column.
					arrTopScorer.clear();
					cells.clear();
					positions.clear();
					players.clear();
					clubs.clear();
					goals.clear();
					Document doc = Jsoup.parse(new String(responseBody));
					// Collects the first four cells of each tbody row that has at least four, in
					// document order, so every row gives one of each column.
					Elements cellNodes = doc.select("tbody tr:has(td:eq(3)) > td:lt(4)");
					if (cellNodes == null || cellNodes.equals(null)) {

						lntitle.setVisibility(View.GONE);
						lvdanhsach.setVisibility(View.GONE);
						tvdata.setVisibility(View.VISIBLE);
						parentActivity.hideProgressDialog();
					} else {

						// Keeps only cell text; text() drops any markup inside a cell, such as a
						// player link.
						for (Element cellNode : cellNodes) {
							cells.add(cellNode.text());
						}

						// Cells come four per row: position, player, team, goals
						for (int i = 0; i < cells.size(); i++) {
							// With 8 cells, positions gets cells 0 and 4, players gets 1 and 5, clubs gets
							// 2 and 6, and goals gets 3 and 7.
							if (i % 4 == 0)
								positions.add(cells.get(i));
							else if (i % 4 == 1)
								players.add(cells.get(i));
							else if (i % 4 == 2)
								clubs.add(cells.get(i));
							else
								goals.add(cells.get(i));
						}
						// Reads the other three lists at each index of positions. The cell count is a
						// multiple of four, so all four lists have the same length.
						for (int i = 0; i < positions.size(); i++) {
							TopScorer topScorer = new TopScorer();
							topScorer.setVitri(positions.get(i));
							topScorer.setCauthu(players.get(i));
							topScorer.setDoibong(clubs.get(i));
							topScorer.setBanthang(goals.get(i));
							arrTopScorer.add(topScorer);
						}

						// A page with no matching rows still reaches this point, so the header and
						// an empty list are shown instead of tvdata.
						lntitle.setVisibility(View.VISIBLE);
						lvdanhsach.setVisibility(View.VISIBLE);
						tvdata.setVisibility(View.GONE);

						adap = new TopScorerAdapter(parentActivity, R.layout.item_topscorer, arrTopScorer);
						adap.notifyDataSetChanged();
						lvdanhsach.setAdapter(adap);
						parentActivity.hideProgressDialog();
					}

				}
	            @Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Unlike a success, a failure leaves arrTopScorer and the bound adapter as
					// they were; only the visibility change hides the old rows.
					lntitle.setVisibility(View.GONE);
					lvdanhsach.setVisibility(View.GONE);
					tvdata.setVisibility(View.VISIBLE);
					parentActivity.hideProgressDialog();
				}
	        });
		}else{
			CheckInternet checkDialog = new CheckInternet(parentActivity);
			checkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			checkDialog.setCanceledOnTouchOutside(true);
			checkDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			checkDialog.show();
		}
	
	}
}
