/*
 * Shows a scrolling list of World Cup headlines scraped from a news web page, with paging as the
 * user scrolls. onCreateView builds the views, then initDataListView fetches the first page and
 * parses it with Jsoup into arrBreaking and arrTime. The data-time value of the last time span
 * becomes the cursor datatime, which loadmoreListView sends to fetch older items and append them.
 * A tap stores the row's link in the static datasend before opening the detail screen. The refresh
 * icon clears the cursor and reloads from scratch.
 */
package com.pro.chelseaut.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pro.chelseaut.R;
import com.pro.chelseaut.activity.AdmobManager;
import com.pro.chelseaut.activity.DetailWorldCupActivity;
import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.adapter.WorldCupAdapter;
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
public class WorldCupNewsFragment extends Fragment {
    private View parentView;
    private MainActivity parentActivity;
    /**
     * Rows in display order; both parsers add the hl_time heading rows and the a.hll headline rows
     * in the page's document order.
     */
    ArrayList<BreakingNew> arrBreaking = new ArrayList<>();
    LoadMoreListView lvbreaking;
    ImageView imgMainApp;
    private ImageView imgMainMenu;
    TextView tvTitleBar, tvdata;
    WorldCupAdapter adap;
    /**
     * Paging cursor taken from the last span.time of the latest page; an empty value makes
     * load-more stop and show the "All information downloaded." toast.
     */
    private String datatime = "";
    /**
     * Link of the tapped row, kept in a public static field rather than passed as an Intent extra.
     */
    public static String datasend = "";
    /**
     * Text of every hl_time heading loaded so far; static, so it is shared by all instances and
     * cleared only on a fresh first-page load.
     */
    public static ArrayList<String> arrTime = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_breakingnews, container, false);

        // Must be assigned before initUI and initData, since their listeners and HTTP callbacks
        // call methods on it.
        parentActivity = (MainActivity) getActivity();

        // Views are bound first because the response handlers started by initData write to
        // lvbreaking and tvdata.
        initUI(parentView);
        initData();

        return parentView;
    }

    private void initUI(View view) {
        imgMainMenu = (ImageView) parentView.findViewById(R.id.imgMainMenu);
        imgMainApp = (ImageView) parentView.findViewById(R.id.imgMainApp);
        tvTitleBar = (TextView) parentView.findViewById(R.id.tvTitleBar);
        tvdata = (TextView) parentView.findViewById(R.id.tvdata);

        tvTitleBar.setText(getString(R.string.worldcup_title));

        imgMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.myToggle();
            }
        });

        imgMainApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the cursor before the reload means a failed reload leaves load-more
                // reporting that everything is downloaded.
                datatime = "";
                initDataListView();
            }
        });


        lvbreaking = (LoadMoreListView) parentView.findViewById(R.id.lvbreaking);
        lvbreaking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getTitle holds the item's href, since both parsers store the link with setTitle
                // and the visible text with setContent.
                datasend = arrBreaking.get(position).getTitle();
                if (!StringUtility.isEmptyString(datasend)) {
                    // When the full-screen ad is allowed and already loaded, it is shown in place
                    // of starting the detail activity here.
                    if (AdmobManager.getInstance(getActivity()).allowShowQCFull && AdmobManager.getInstance(getActivity()).adFull.isLoaded()) {
                        AdmobManager.getInstance(getActivity()).showQuangCaoFull_Option_1(3, getActivity());
                    } else {
                        startActivity(new Intent(parentActivity, DetailWorldCupActivity.class));
                    }
                }
            }
        });

        lvbreaking.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // onLoadMoreComplete is called on both paths, either here or in the handlers of
                // loadmoreListView, so the footer never stays in its loading state.
                if (StringUtility.isEmptyString(datatime)) {
                    lvbreaking.onLoadMoreComplete();
                    Toast.makeText(parentActivity, "All information downloaded.", Toast.LENGTH_SHORT).show();
                } else {
                    loadmoreListView(datatime);
                }
            }
        });
    }

    public void initData() {
        initDataListView();
    }

    /**
     * Loads the first page and replaces the list; the progress dialog shown in onStart is hidden
     * on every success, catch and failure path.
     */
    public void initDataListView() {
        if (SmartNetworkUtility.isConnected(parentActivity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get("http://www.newsnow.co.uk/h/Sport/Football/2018+FIFA+World+Cup", new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    parentActivity.showProgressDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Both lists are cleared only after a response arrives, so the old rows
                        // stay on screen while the request is running.
                        arrBreaking.clear();
                        arrTime.clear();

                        String html = new String(responseBody);
                        Document document = Jsoup.parse(html);
                        // The first page reads the second newsbox_inner block, while load-more
                        // pages read the first one.
                        Element content = document.select("div.newsbox_inner").get(1);
                        if (content == null) {
                            parentActivity.hideProgressDialog();
                            lvbreaking.setVisibility(View.GONE);
                            tvdata.setVisibility(View.VISIBLE);
                        } else {
                            Elements timeatag = content.select("div.hl_time");
                            Element lasttime = content.select("span.time").last();

                            // An empty attribute here ends paging, as onLoadMore then treats the
                            // list as complete.
                            datatime = lasttime.attr("data-time");

                            // The comma selector merges time headings and headline links into one
                            // list in page order, so a heading row appears before the headlines it
                            // groups.
                            Elements linkitems = content.select("div.hl_time,a.hll");
                            if (linkitems == null) {
                                parentActivity.hideProgressDialog();
                                lvbreaking.setVisibility(View.GONE);

                                tvdata.setVisibility(View.VISIBLE);
                            } else {
                                for (Element item : linkitems) {
                                    String title = item.text();
                                    String linkdetail = item.attr("href");

                                    BreakingNew bn = new BreakingNew();

                                    // For a heading div, href is absent and Jsoup returns an empty
                                    // string, so that row carries an empty link and a tap on it
                                    // does nothing.
                                    bn.setContent(title);
                                    bn.setTitle(linkdetail);

                                    arrBreaking.add(bn);
                                }

                                for (Element item : timeatag) {
                                    String time = item.text();
                                    arrTime.add(time);
                                }

                                lvbreaking.setVisibility(View.VISIBLE);
                                tvdata.setVisibility(View.GONE);

                                // A new adapter is built on each first-page load; loadmoreListView
                                // later reuses it through updateNewsList.
                                adap = new WorldCupAdapter(parentActivity, R.layout.item_breaking, arrBreaking);
                                lvbreaking.setAdapter(adap);

                                parentActivity.hideProgressDialog();
                            }
                        }
                    } catch (Exception ex) {
                        // No second news block or no time span: the page has no news.
                        lvbreaking.setVisibility(View.GONE);
                        tvdata.setVisibility(View.VISIBLE);
                        parentActivity.hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failure also empties the list and installs a fresh adapter, so a later
                    // load-more has an adapter to update.
                    arrBreaking.clear();
                    arrTime.clear();

                    lvbreaking.setVisibility(View.GONE);
                    tvdata.setVisibility(View.VISIBLE);

                    adap = new WorldCupAdapter(parentActivity, R.layout.item_breaking, arrBreaking);
                    lvbreaking.setAdapter(adap);

                    parentActivity.hideProgressDialog();
                }

                @Override
                public void onRetry(int retryNo) {

                }
            });
        } else {
            // Offline, no request is sent and the current list is left as it is; only the
            // connection dialog is shown.
            CheckInternet dialog = new CheckInternet(parentActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.show();
        }
    }

    /**
     * Appends the page after the given cursor to arrBreaking and refreshes the existing adapter.
     */
    public void loadmoreListView(String datetime) {
        if (SmartNetworkUtility.isConnected(parentActivity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            // datetime is the data-time cursor from the previous page, sent as the d parameter.
            client.get("http://www.newsnow.co.uk/h/Sport/Football/2018+FIFA+World+Cup?type=ln&d=" + datetime, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String html = new String(responseBody);
                        Document document = Jsoup.parse(html);
                        Element content = document.select("div.newsbox_inner").first();

                        // Jsoup's first() returns null when no newsbox_inner block exists, and
                        // this branch handles that case.
                        if (content == null) {
                            // The rows already shown stay, and the next load-more asks for the
                            // same page.
                            lvbreaking.onLoadMoreComplete();
                        } else {
                            Elements timeatag = content.select("div.hl_time");
                            Element lasttime = content.select("span.time").last();

                            // The cursor moves forward before the rows are added, so the next
                            // scroll asks for the page after this one.
                            datatime = lasttime.attr("data-time");

                            Elements linkitems = content.select("div.hl_time,a.hll");

                            if (linkitems == null) {
                                lvbreaking.setVisibility(View.GONE);
                                tvdata.setVisibility(View.VISIBLE);
                            } else {
                                // Headlines are filtered through addToList before this page's
                                // headings reach arrTime, so the last arrTime entry still belongs
                                // to the previous page.
                                for (Element item : linkitems) {
                                    String title = item.text();
                                    String linkdetail = item.attr("href");

                                    addToList(linkdetail, title);
                                }

                                for (Element item : timeatag) {
                                    String time = item.text();
                                    arrTime.add(time);
                                }

                                lvbreaking.setVisibility(View.VISIBLE);
                                tvdata.setVisibility(View.GONE);
                                // Relies on adap set by an earlier initDataListView response,
                                // success or failure.
                                adap.updateNewsList(arrBreaking);
                                lvbreaking.onLoadMoreComplete();
                            }
                        }
                    } catch (Exception ex) {
                        lvbreaking.onLoadMoreComplete();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure datatime is unchanged, so scrolling again retries the same page.
                    lvbreaking.onLoadMoreComplete();
                }

                @Override
                public void onRetry(int retryNo) {

                }
            });
        } else {
            // The footer is reset before the dialog appears, so a later scroll can trigger
            // load-more again.
            lvbreaking.onLoadMoreComplete();
            CheckInternet dialog = new CheckInternet(parentActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.show();
        }
    }

    /**
     * Adds one row unless its text matches the last heading stored in arrTime.
     */
    private void addToList(String linkdetail, String title) {
        // Drops a heading that repeats the previous page's last heading, for example a new page
        // starting with heading "X" when arrTime ends in "X"; headline rows are only dropped if
        // their text matches that heading too.
        if (!title.equals(arrTime.get(arrTime.size() - 1))) {
            BreakingNew bn = new BreakingNew();

            bn.setTitle(linkdetail);
            bn.setContent(title);

            arrBreaking.add(bn);
        }
    }
}
