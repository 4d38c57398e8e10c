/*
 * Shows a list of headlines scraped from a news feed page. Each load fetches the page with
 * AsyncHttpClient, parses it with Jsoup and fills arrBreaking, in page order, with rows built from
 * time-slot headers and headline links. There are three loaders: initDataListView for the first
 * load and the reload button, refreshListView for pull-to-refresh, and loadmoreListView for
 * paging, which appends rows using the datatime cursor saved by the previous load. arrBreaking,
 * the static arrTime and datatime are shared by all three; full loads and refreshes reset them,
 * and load-more extends them. Tapping a row stores its link in the static datasend and opens the
 * detail screen, or hands over to AdmobManager when a full ad is allowed and loaded.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pro.chelseaut.R;
import com.pro.chelseaut.activity.AdmobManager;
import com.pro.chelseaut.activity.DetailBreakingActivity;
import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.adapter.BreakingAdapter;
import com.pro.chelseaut.dialog.CheckInternet;
import com.pro.chelseaut.model.BreakingNew;
import com.pro.chelseaut.utils.LoadMoreListView;
import com.pro.chelseaut.utils.SmartNetworkUtility;
import com.pro.chelseaut.utils.StringUtility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("SetJavaScriptEnabled")
public class BreakingNewsFragment extends Fragment implements
        View.OnClickListener {
    LoadMoreListView lvbreaking;
    BreakingAdapter adap;
    private View parentView;
    private MainActivity parentActivity;
    /**
     * Rows for the adapter: cleared and rebuilt by full loads and refreshes, extended in place by
     * load-more.
     */
    ArrayList<BreakingNew> arrBreaking = new ArrayList<BreakingNew>();
    private ImageView imgMainMenu;
    TextView tvTitleBar, tvdata;
    ImageView imgMainApp;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Static, so it outlives the click handler; it is set just before DetailBreakingActivity is
     * started or the ad path is taken.
     */
    public static String datasend = "";
    /**
     * Paging cursor: the data-time attribute of the last span.time on the latest page parsed. It
     * is empty when nothing more is to be loaded, and also empty when that attribute is missing,
     * since jsoup's attr returns an empty string then.
     */
    private String datatime = "";
    /**
     * Text of each time-slot header parsed so far. Being static, it is shared by every instance of
     * this fragment; full loads and refreshes clear it.
     */
    public static ArrayList<String> arrTime = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_breakingnews, container, false);
        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException here.
        parentActivity = (MainActivity) getActivity();
        initUI(parentView);
        // initData starts a network load at once, so every recreation of the view fetches the feed
        // again.
        initData();
        return parentView;
    }

    /**
     * UI initialization
     */
    private void initUI(View view) {
        imgMainMenu = (ImageView) parentView.findViewById(R.id.imgMainMenu);
        imgMainApp = (ImageView) parentView.findViewById(R.id.imgMainApp);
        tvTitleBar = (TextView) parentView.findViewById(R.id.tvTitleBar);
        tvdata = (TextView) parentView.findViewById(R.id.tvdata);
        tvTitleBar.setText("LATEST NEWS");
        lvbreaking = (LoadMoreListView) parentView.findViewById(R.id.lvbreaking);
        lvbreaking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title holds the row's href, which is empty when the source element had none,
                // and the check below ignores taps on such rows.
                datasend = arrBreaking.get(position).getTitle();
                if (!StringUtility.isEmptyString(datasend)) {
                    MainActivity activity = MainActivity.getInstance();
                    // With full ads allowed and one loaded, AdmobManager is called instead of
                    // starting the detail screen here. If full ads are off, or no ad is ready, the
                    // detail screen opens directly.
                    if (AdmobManager.getInstance(activity).allowShowQCFull) {
                        if (AdmobManager.getInstance(activity).adFull.isLoaded()) {
                            AdmobManager.getInstance(activity).showQuangCaoFull_Option_1(1, activity);
                        } else {
                            Intent i = new Intent(getActivity(), DetailBreakingActivity.class);
                            startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(getActivity(), DetailBreakingActivity.class);
                        startActivity(i);
                    }
                }

            }
        });
        imgMainMenu.setOnClickListener(this);
        imgMainApp.setOnClickListener(this);
        // Initialize the SwipeRefreshLayout and set that the color of the loader.
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.activity_main_swipe_refresh_layout);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.bg_blue);

        // Listen for when the SwipeRefreshLayout is pulled down.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListView();
            }
        });

        lvbreaking.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // An empty datatime means the last page parsed had no usable span.time. The list
                // is then told the load-more is complete and a toast ends paging; otherwise the
                // cursor goes into the next request.
                if (StringUtility.isEmptyString(datatime)) {
                    lvbreaking.onLoadMoreComplete();
                    Toast.makeText(parentActivity, "All information downloaded.", Toast.LENGTH_SHORT).show();
                } else {
                    loadmoreListView(datatime);
                }
            }
        });
    }


    /**
     * on click
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgMainMenu:
                parentActivity.myToggle();
                break;
            case R.id.imgMainApp:
                // The app-icon tap reloads from scratch with the progress dialog, the same as the
                // first load.
                initData();
                break;
            default:
                break;
        }
    }

    public void initData() {
        initDataListView();
    }

    /**
     * Full load: the progress dialog is shown in onStart and hidden on each finishing path of
     * onSuccess and onFailure. When offline, no request is made and the CheckInternet dialog is
     * shown centred instead.
     */
    public void initDataListView() {
        if (SmartNetworkUtility.isConnected(parentActivity)) {
            final AsyncHttpClient client = new AsyncHttpClient();
            client.get("https://www.newsnow.co.uk/h/Sport/Football/Premier+League/Chelsea?type=ln",
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onRetry(int retryNo) {
                            // called when request is retried
                        }

                        @Override
                        public void onStart() {
                            parentActivity.showProgressDialog();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Both lists are emptied before parsing, so the result replaces
                            // earlier pages instead of adding to them.
                            arrBreaking.clear();
                            arrTime.clear();
                            // No charset is passed, so the bytes are decoded with the platform
                            // default charset.
                            String data = new String(responseBody);
                            Document doc = Jsoup.parse(data);
                            // Only the first div.newsfeed is read; when there is none, the list is
                            // hidden and the no-data text is shown.
                            Element div = doc.select("div.newsfeed").first();
                            if (div == null) {
                                parentActivity.hideProgressDialog();
                                lvbreaking.setVisibility(View.GONE);
                                tvdata.setVisibility(View.VISIBLE);
                            } else {
                                // Time-slot headers alone; they go into arrTime after the rows are
                                // built.
                                Elements times = div.select("div.rs-time-slot.js-time-slot--server");
                                Element timeget = div.select("span.time").last();
                                // The last span.time in the feed sets the load-more cursor; with
                                // none, the cursor is empty and load-more will stop.
                                datatime = timeget == null ? "" : timeget.attr("data-time");
                                // The comma selector returns headers and headline links in
                                // document order, so each header row lands just before the links
                                // under it. For example, a page with slot A, links 1 and 2, slot B
                                // and link 3 gives five rows in that order.
                                Elements link = div.select("div.rs-time-slot.js-time-slot--server,a.hll");
                                if (link == null) {
                                    parentActivity.hideProgressDialog();
                                    lvbreaking.setVisibility(View.GONE);
                                    tvdata.setVisibility(View.VISIBLE);
                                } else {
                                    // Each row keeps the element text as content and its href as
                                    // title, so a header div without an href gets an empty title.
                                    for (Element links : link) {
                                        String components_text = links.text();
                                        String components_link = links.attr("href");

                                        BreakingNew breakingtext = new BreakingNew();
                                        breakingtext.setContent(components_text);
                                        breakingtext.setTitle(components_link);
                                        arrBreaking.add(breakingtext);
                                    }

                                    for (Element timess : times) {
                                        String times_text = timess.text();
                                        arrTime.add(times_text);
                                    }

                                    lvbreaking.setVisibility(View.VISIBLE);
                                    tvdata.setVisibility(View.GONE);
                                    // A fresh adapter over the rebuilt arrBreaking replaces the
                                    // old one.
                                    adap = new BreakingAdapter(parentActivity, R.layout.item_breaking, arrBreaking);
                                    lvbreaking.setAdapter(adap);
                                    parentActivity.hideProgressDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            // A failed request empties both lists and sets a fresh empty adapter,
                            // so no earlier rows remain under the no-data text.
                            arrBreaking.clear();
                            arrTime.clear();
                            lvbreaking.setVisibility(View.GONE);
                            tvdata.setVisibility(View.VISIBLE);
                            adap = new BreakingAdapter(parentActivity, R.layout.item_breaking, arrBreaking);
                            lvbreaking.setAdapter(adap);
                            parentActivity.hideProgressDialog();
                        }
                    });
        } else {
            // The same centred offline dialog, cancelable by a tap outside, is used by every
            // loader; no request is made on this path.
            CheckInternet cd = new CheckInternet(parentActivity);
            cd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cd.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wmlp = cd.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER;
            cd.show();
        }


    }

    /**
     * Pull-to-refresh version of initDataListView, with the same parsing and row building. The
     * spinner here is the SwipeRefreshLayout indicator, which every path stops, including the
     * offline one before its dialog appears. This loader requests the feed URL without the type
     * parameter.
     */
    public void refreshListView() {
        if (SmartNetworkUtility.isConnected(parentActivity)) {
            final AsyncHttpClient client = new AsyncHttpClient();
            client.get("http://www.newsnow.co.uk/h/Sport/Football/Premier+League/Chelsea",
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onRetry(int retryNo) {
                            // called when request is retried
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            arrBreaking.clear();
                            arrTime.clear();
                            String data = new String(responseBody);
                            Document doc = Jsoup.parse(data);
                            Element div = doc.select("div.newsfeed").first();
                            if (div == null) {
                                // setRefreshing(false) on each exit stops the pull indicator once
                                // the response is handled.
                                mSwipeRefreshLayout.setRefreshing(false);
                                lvbreaking.setVisibility(View.GONE);
                                tvdata.setVisibility(View.VISIBLE);
                            } else {
                                // The selectors match the first load's, so a refresh builds the
                                // rows for the page it receives exactly as initDataListView would.
                                Elements times = div.select("div.rs-time-slot.js-time-slot--server");
                                Element timeget = div.select("span.time").last();
                                datatime = timeget == null ? "" : timeget.attr("data-time");
                                Elements link = div.select("div.rs-time-slot.js-time-slot--server,a.hll");
                                if (link == null) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    lvbreaking.setVisibility(View.GONE);
                                    tvdata.setVisibility(View.VISIBLE);
                                } else {
                                    for (Element links : link) {
                                        String components_text = links.text();
                                        String components_link = links.attr("href");

                                        BreakingNew breakingtext = new BreakingNew();
                                        breakingtext.setContent(components_text);
                                        breakingtext.setTitle(components_link);
                                        arrBreaking.add(breakingtext);
                                    }

                                    for (Element timess : times) {
                                        String times_text = timess.text();
                                        arrTime.add(times_text);
                                    }
                                    lvbreaking.setVisibility(View.VISIBLE);
                                    tvdata.setVisibility(View.GONE);
                                    adap = new BreakingAdapter(parentActivity, R.layout.item_breaking, arrBreaking);
                                    lvbreaking.setAdapter(adap);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            arrBreaking.clear();
                            arrTime.clear();
                            lvbreaking.setVisibility(View.GONE);
                            tvdata.setVisibility(View.VISIBLE);
                            adap = new BreakingAdapter(parentActivity, R.layout.item_breaking, arrBreaking);
                            lvbreaking.setAdapter(adap);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            CheckInternet cd = new CheckInternet(parentActivity);
            cd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cd.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wmlp = cd.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER;
            cd.show();
        }

    }

    /**
     * Paging load: datetime is sent as the d query parameter, and the parsed rows are appended to
     * the current ones instead of replacing them. arrBreaking and arrTime are not cleared here.
     */
    public void loadmoreListView(String datetime) {
        if (SmartNetworkUtility.isConnected(parentActivity)) {
            final AsyncHttpClient client = new AsyncHttpClient();
            client.get("http://www.newsnow.co.uk/h/Sport/Football/Premier+League/Chelsea?type=ln&d=" + datetime,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onRetry(int retryNo) {
                            // called when request is retried
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String data = new String(responseBody);
                            Document doc = Jsoup.parse(data);
                            Element div = doc.select("div.newsfeed").first();
                            if (div == null) {
                                // The rows already shown stay, and the next load-more asks for the
                                // same page.
                                lvbreaking.onLoadMoreComplete();
                            } else {
                                Elements times = div.select("div.rs-time-slot.js-time-slot--server");
                                Element timeget = div.select("span.time").last();
                                // The cursor moves to this page's last span.time, so the following
                                // load-more sends this page's value; with none, it becomes empty
                                // and paging stops.
                                datatime = timeget == null ? "" : timeget.attr("data-time");
                                Elements link = div.select("div.rs-time-slot.js-time-slot--server,a.hll");
                                if (link == null) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    lvbreaking.setVisibility(View.GONE);
                                    tvdata.setVisibility(View.VISIBLE);
                                } else {
                                    for (Element links : link) {
                                        String components_text = links.text();
                                        String components_link = links.attr("href");
                                        // Rows go through addToList, which drops an entry whose
                                        // text equals the last time slot already in arrTime. For
                                        // example, if the previous page ended under slot B and
                                        // this page opens with slot B again, that header is
                                        // skipped while the links under it are still added.
                                        addToList(components_link, components_text);
                                    }
                                    // This page's slots are appended only after the rows, so every
                                    // addToList call above compared against the previous page's
                                    // last slot.
                                    for (Element timess : times) {
                                        String times_text = timess.text();
                                        arrTime.add(times_text);
                                    }
                                    lvbreaking.setVisibility(View.VISIBLE);
                                    tvdata.setVisibility(View.GONE);

                                    // The existing adapter is updated with the grown list instead
                                    // of being replaced, so the rows already shown stay in place.
                                    adap.updateNewsList(arrBreaking);
                                    lvbreaking.onLoadMoreComplete();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // A failed page leaves rows and cursor unchanged, so the next
                            // load-more sends the same datetime again.
                            lvbreaking.onLoadMoreComplete();
                        }

                    });
        } else {
            // The list is told the load-more is complete before the offline dialog appears.
            lvbreaking.onLoadMoreComplete();
            CheckInternet cd = new CheckInternet(parentActivity);
            cd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cd.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wmlp = cd.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER;
            cd.show();
        }
    }

    // Skips an entry that repeats the last known time slot.
    private void addToList(String components_link, String components_text) {
        // Reads the last entry of arrTime, so it relies on a time slot from an earlier load being
        // present; the comparison uses the element's visible text.
        String timget = arrTime.get(arrTime.size() - 1);
        // Equal text means a repeated header. Any other text, header or headline alike, becomes a
        // row with the href as title and the text as content.
        if (!components_text.equals(timget)) {
            BreakingNew breakingtext = new BreakingNew();
            breakingtext.setTitle(components_link);
            breakingtext.setContent(components_text);
            arrBreaking.add(breakingtext);
        }
    }

}
