/*
 * Shows a list of headline links scraped from an HTML news feed, with a swipe-to-refresh gesture
 * and a reload button. onCreateView builds the views in initUI and at once starts a load through
 * initDataListView. That method fetches the page asynchronously, parses it with jsoup, rebuilds
 * arrBreaking and the static arrTime, then binds a new TopNewsAdapter. refreshListView repeats the
 * same fetch and parse, but shows progress with the swipe spinner instead of the host activity's
 * progress dialog. Tapping a row stores its link in the static datasend, then either shows a
 * full-screen ad or opens DetailTopNewsActivity.
 */
package com.pro.chelseaut.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pro.chelseaut.R;
import com.pro.chelseaut.activity.AdmobManager;
import com.pro.chelseaut.activity.DetailTopNewsActivity;
import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.adapter.TopNewsAdapter;
import com.pro.chelseaut.dialog.CheckInternet;
import com.pro.chelseaut.model.BreakingNew;
import com.pro.chelseaut.utils.SmartNetworkUtility;
import com.pro.chelseaut.utils.StringUtility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("SetJavaScriptEnabled")
public class TopNewsFragment extends Fragment implements View.OnClickListener {
	private View parentView;
	private MainActivity parentActivity;
	private ImageView imgMainMenu, imgMainApp;
	TextView tvTitleBar, tvdata;
	ListView lvbreaking;
	/**
	 * Rows for the adapter: content holds an element's text and title holds its href. Each
	 * response clears and refills it, so rows from two loads never mix.
	 */
	ArrayList<BreakingNew> arrBreaking = new ArrayList<BreakingNew>();
	TopNewsAdapter adap;
	/**
	 * Public and static, so other classes can reach it without this instance. The Intent started
	 * on a tap carries no extras, so in the code shown this field is the only carrier of the
	 * tapped row's link.
	 */
	public static String datasend="";
	/**
	 * Text of every span.dis element from the last successful parse, shared statically across
	 * instances. Both loaders clear it before refilling it and on failure.
	 */
	public static ArrayList<String> arrTime = new ArrayList<String>();
	private SwipeRefreshLayout mSwipeRefreshLayout;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.parentView = inflater.inflate(R.layout.fragment_topnews, container, false);
		// The cast ties this fragment to MainActivity; attaching it to any other activity throws
		// ClassCastException here.
		parentActivity = (MainActivity) getActivity();	
		initUI(this.parentView);
		// A network load starts on every view creation, so coming back to this fragment fetches
		// the page again.
		initData();
		return this.parentView;
	}

	private void initUI(View view) {
		imgMainMenu = (ImageView) parentView.findViewById(R.id.imgMainMenu);
		imgMainApp = (ImageView) parentView.findViewById(R.id.imgMainApp);
		tvTitleBar = (TextView) parentView.findViewById(R.id.tvTitleBar);
		tvdata = (TextView) parentView.findViewById(R.id.tvdata);
		tvTitleBar.setText("TOP STORIES");
		lvbreaking = (ListView) parentView.findViewById(R.id.lvbreaking);
		lvbreaking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Title holds the row's href. Rows built from span.dis elements have no href, and
				// jsoup returns an empty string for a missing attribute, so those rows carry an
				// empty title here.
				datasend =  arrBreaking.get(position).getTitle();
				if(!StringUtility.isEmptyString(datasend)){
					MainActivity activity = MainActivity.getInstance();
					// Both checks must pass: the ad must be allowed and already loaded. Otherwise
					// the detail activity opens directly.
					if(AdmobManager.getInstance(activity).allowShowQCFull &&  AdmobManager.getInstance(activity).adFull.isLoaded()){
						AdmobManager.getInstance(activity).showQuangCaoFull_Option_1(2,activity);
					}else{
						Intent in = new Intent(getActivity(), DetailTopNewsActivity.class);
						startActivity(in);
					}
				}
			}
		});
		imgMainMenu.setOnClickListener(this);
		imgMainApp.setOnClickListener(this);
		mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.activity_main_swipe_refresh_layout);

	    mSwipeRefreshLayout.setColorSchemeResources(R.color.bg_blue);

	    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	        @Override
	        public void onRefresh() {
	        	refreshListView();
	        }
	    });
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from both header images arrive here. The menu image toggles the host's menu
		// through myToggle, and the app image reloads the feed with the progress dialog.
		switch (v.getId()) {
		case R.id.imgMainMenu:
			parentActivity.myToggle();
			break;
		case R.id.imgMainApp:
			initData();
			break;
		}
	}
	
	/**
	 * Separate entry point over initDataListView; both onCreateView and the reload button go
	 * through it.
	 */
	public void initData() {
		initDataListView();

	}
	
	public void initDataListView() {
		// When offline, no request is made and the list keeps whatever it showed before; only the
		// CheckInternet dialog appears.
		if(SmartNetworkUtility.isConnected(parentActivity)){
			AsyncHttpClient client = new AsyncHttpClient();
			client.get("http://www.newsnow.co.uk/h/Sport/Football/Premier+League/Chelsea?type=ts", new AsyncHttpResponseHandler() {
	            @Override
				public void onStart() {
	            	// Shown before the request starts; every branch of onSuccess and onFailure
	            	// hides it again.
	            	parentActivity.showProgressDialog();
	            }
	            
	            @Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	            	// Both lists are cleared before parsing, so a repeated load replaces the rows
	            	// instead of appending to them.
	            	arrBreaking.clear();
	            	arrTime.clear();
	    			// new String uses the platform default charset; no charset is taken from the
	    			// response headers.
	    			Document doc = Jsoup.parse(new String(responseBody));
	    			Elements news = doc.select("div.newsfeed");
	    			if (news == null || news.isEmpty()) {
	    				lvbreaking.setVisibility(View.GONE);
	    				tvdata.setVisibility(View.VISIBLE);
	    				parentActivity.hideProgressDialog();
	    				
	    			} else {
	    				// Only the first div.newsfeed is read; any later feed blocks on the page
	    				// are ignored.
	    				Elements arTime = news.get(0).select("span.dis");
		    			// The comma selector returns time spans and headline links together in
		    			// document order, so arrBreaking interleaves them. For example, three
		    			// spans each followed by a link give six rows, and arrTime gets three
		    			// entries.
		    			Elements arrNews = news.get(0).select("span.dis,a.hll");
		    			if (arrNews == null || arrNews.equals(null)) {
		    				lvbreaking.setVisibility(View.GONE);
		    				tvdata.setVisibility(View.VISIBLE);
		    				parentActivity.hideProgressDialog();
		    			} else {
		    				for (Element nodeNew : arrNews) {
		    					String ten = nodeNew.text();
		    					String link = nodeNew.attr("href");
		    					BreakingNew b = new BreakingNew();
		    					b.setContent(ten);
		    					b.setTitle(link);
		    					arrBreaking.add(b);
		    				}
		    				for (Element nodeTime : arTime) {
		    					arrTime.add(nodeTime.text());
		    				}
		    				lvbreaking.setVisibility(View.VISIBLE);
		    				tvdata.setVisibility(View.GONE);
		    				// A fresh adapter over the same arrBreaking list is built and set on
		    				// each success.
		    				adap = new TopNewsAdapter(parentActivity, R.layout.item_breaking, arrBreaking);
		    				lvbreaking.setAdapter(adap);
		    				parentActivity.hideProgressDialog();
		    			}
	    			}
	    			
	            }
	            
	            @Override
				public void onRetry(int retryNo) {
	            	
	            }
	            @Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// On a failed request both lists are emptied and an adapter over the empty
					// list is bound, so rows from an earlier load vanish behind the no-data text.
					arrBreaking.clear();
					arrTime.clear();
					lvbreaking.setVisibility(View.GONE);
					tvdata.setVisibility(View.VISIBLE);
					adap = new TopNewsAdapter(parentActivity, R.layout.item_breaking, arrBreaking);
    				lvbreaking.setAdapter(adap);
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

	/**
	 * Runs on the swipe gesture. It sends the same request and parses it the same way as
	 * initDataListView, but shows progress with the swipe spinner. Every path, including the
	 * offline one, stops that spinner with setRefreshing(false).
	 */
	public void refreshListView() {
		if(SmartNetworkUtility.isConnected(parentActivity)){
			AsyncHttpClient client = new AsyncHttpClient();
			client.get("http://www.newsnow.co.uk/h/Sport/Football/Premier+League/Chelsea?type=ts", new AsyncHttpResponseHandler() {
	           
	            @Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	            	arrBreaking.clear();
	            	arrTime.clear();
	    			Document doc = Jsoup.parse(new String(responseBody));
	    			Elements news = doc.select("div.newsfeed");
	    			if (news == null || news.isEmpty()) {
	    				lvbreaking.setVisibility(View.GONE);
	    				tvdata.setVisibility(View.VISIBLE);
	    				mSwipeRefreshLayout.setRefreshing(false);
	    			} else {
	    				Elements arTime = news.get(0).select("span.dis");
		    			Elements arrNews = news.get(0).select("span.dis,a.hll");
		    			if (arrNews == null || arrNews.equals(null)) {
		    				lvbreaking.setVisibility(View.GONE);
		    				tvdata.setVisibility(View.VISIBLE);
		    				mSwipeRefreshLayout.setRefreshing(false);
		    			} else {
		    				for (Element nodeNew : arrNews) {
		    					String ten = nodeNew.text();
		    					String link = nodeNew.attr("href");
		    					BreakingNew b = new BreakingNew();
		    					b.setContent(ten);
		    					b.setTitle(link);
		    					arrBreaking.add(b);
		    				}
		    				for (Element nodeTime : arTime) {
		    					arrTime.add(nodeTime.text());
		    				}
		    				lvbreaking.setVisibility(View.VISIBLE);
		    				tvdata.setVisibility(View.GONE);
		    				adap = new TopNewsAdapter(parentActivity, R.layout.item_breaking, arrBreaking);
		    				lvbreaking.setAdapter(adap);
		    				mSwipeRefreshLayout.setRefreshing(false);
		    			}
	    			}
	    			
	            }

	            @Override
				public void onRetry(int retryNo) {
	            	
	            }
	            @Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	            	arrBreaking.clear();
					arrTime.clear();
					lvbreaking.setVisibility(View.GONE);
					tvdata.setVisibility(View.VISIBLE);
    				adap = new TopNewsAdapter(parentActivity, R.layout.item_breaking, arrBreaking);
    				lvbreaking.setAdapter(adap);
					mSwipeRefreshLayout.setRefreshing(false);
				}
	        });
		}else{
			// The spinner is stopped before the dialog opens, so it does not keep turning while
			// offline.
			mSwipeRefreshLayout.setRefreshing(false);
			CheckInternet checkDialog = new CheckInternet(parentActivity);
			checkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			checkDialog.setCanceledOnTouchOutside(true);
			checkDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			checkDialog.show();
		}
	}
}
