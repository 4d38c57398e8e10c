/*
 * Shows the full text of a top-story article, using the same flow as the breaking-news detail
 * screen but reading TopNewsFragment.datasend. onCreate stores the instance in me, builds views
 * and an untargeted banner, then runs initData: the article address is stripped of its scheme,
 * re-sent as http to a full-text feed service, parsed by RSSReader, and rendered either as wrapped
 * HTML with JavaScript and links disabled or, if nothing was extracted, as the original page.
 * htmlshare keeps the extracted HTML for sharing. The class also declares public int flag
 * constants for HTML conversion modes.
 */
package com.pro.chelseaut.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.chelseaut.R;
import com.pro.chelseaut.dialog.CheckInternet;
import com.pro.chelseaut.fragment.TopNewsFragment;
import com.pro.chelseaut.utils.RSSReader;
import com.pro.chelseaut.utils.SmartDialog;
import com.pro.chelseaut.utils.SmartNetworkUtility;
import com.pro.chelseaut.utils.SmartShare;
import com.pro.chelseaut.utils.StringUtility;

import cz.msebera.android.httpclient.Header;

public class DetailTopNewsActivity extends Activity implements View.OnClickListener {
    private  ImageView imgDetailBack;
    ImageView imgreload, imgsearch;
    private WebView wvDetailTamly;
    /**
     * Refers to the most recently created instance; onCreate sets it and nothing here resets it.
     */
    public static DetailTopNewsActivity me;
    private RSSReader rssReader;
    TextView tvTitleBar, tvdata;
    private myWebViewClient mWebViewClient;
    /**
     * Empty until a fetch succeeds; sharing is skipped while it is empty.
     */
    private String htmlshare = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the breaking-news layout, so the same view ids must exist in it.
        setContentView(R.layout.fragment_detailbreakingnews);
        me = this;
        initUI();
        initData();
    }

    public static DetailTopNewsActivity getInstance() {
        return me;
    }

    /**
     * JavaScript starts enabled; initData switches it per branch, off for extracted HTML and on
     * for the fallback URL.
     */
    @SuppressLint("SetJavaScriptEnabled") private void initUI() {
        rootadView = (RelativeLayout) findViewById(R.id.rootadView);
        setupAds();
        imgDetailBack = (ImageView) findViewById(R.id.imgDetailBack);
        imgDetailBack.setOnClickListener(this);
        tvTitleBar = (TextView) findViewById(R.id.tvTitleBar);

        tvdata = (TextView) findViewById(R.id.tvdata);
        imgreload = (ImageView) findViewById(R.id.imgreload);
        imgreload.setOnClickListener(this);

        imgsearch = (ImageView) findViewById(R.id.imgsearch);
        imgsearch.setVisibility(View.VISIBLE);
        imgsearch.setOnClickListener(this);
        mWebViewClient = new myWebViewClient();
        tvTitleBar.setText("TOP STORIES DETAIL");
        tvTitleBar.setOnClickListener(this);
        wvDetailTamly = (WebView) findViewById(R.id.wvDetailTamly);
        wvDetailTamly.setWebViewClient(mWebViewClient);
        wvDetailTamly.getSettings().setJavaScriptEnabled(true);
        wvDetailTamly.setBackgroundColor(Color.TRANSPARENT);
    }

    private AdView mAdView;
    RelativeLayout rootadView;

    /**
     * This banner request carries no targeting extras, unlike the one on the breaking-news detail
     * screen.
     */
    private void setupAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDetailBack:
                finish();
                break;
            case R.id.imgreload:
                initData();
                break;
            case R.id.tvTitleBar:
                finish();
                break;
            case R.id.imgsearch:
                if (!StringUtility.isEmptyString(htmlshare)) {
                    // Html.fromHtml with a mode flag needs API 24 (N), so older devices use the
                    // legacy single-argument call. The result becomes plain text when joined with
                    // the download line.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        SmartShare.share(DetailTopNewsActivity.this, Html.fromHtml(htmlshare, Html.FROM_HTML_MODE_LEGACY)
                                + "\nLink to download the app: https://play.google.com/store/apps/details?id="
                                + getPackageName() + "&hl=en", getResources().getString(R.string.share_title));
                    } else {
                        SmartShare.share(DetailTopNewsActivity.this, Html.fromHtml(htmlshare) + "\nLink to download the app: https://play.google.com/store/apps/details?id="
                                + getPackageName() + "&hl=en", getResources().getString(R.string.share_title));
                    }
                }
                break;
        }
    }

    private String link = "";

    public void initData() {
        if (SmartNetworkUtility.isConnected(DetailTopNewsActivity.this)) {
            AsyncHttpClient client = new AsyncHttpClient();
            if (TopNewsFragment.datasend.contains("https:")) {
                link = TopNewsFragment.datasend.substring(8);
            } else {
                link = TopNewsFragment.datasend.substring(7);
            }
            // The scheme is always rebuilt as http before the address is passed as the url
            // parameter.
            client.get("http://ftr.fivefilters.org/makefulltextfeed.php", new RequestParams("url", "http://" + link), new AsyncHttpResponseHandler() {
                @Override public void onStart() {
                    SmartDialog.showProgressDialog(DetailTopNewsActivity.this);
                }

                @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Decoded with the platform default charset, since no charset is passed to new
                    // String.
                    String result = new String(responseBody);
                    rssReader = new RSSReader(result);
                    rssReader.parseRSS();
                    while (rssReader.parsingComplete);
                    // Drops this exact paragraph markup from the extracted content; any other form
                    // of it stays.
                    String listHtml = rssReader.getContent().replace("<p><strong><a href=\"https://blockads.fivefilters.org\">Let's block ads!</a></strong> <a href=\"https://blockads.fivefilters.org/acceptable.html\">(Why?)</a></p>",
                            "");
                    htmlshare = listHtml;
                    // Wraps the body so that images shrink to the screen width and the viewport
                    // follows the device width.
                    String data = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><style>img { max-width: 100%; height:auto}</style><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                            + listHtml + "</body></html>";
                    // If no content was extracted, the original article page is loaded with
                    // JavaScript enabled instead.
                    if (StringUtility.isEmptyString(listHtml)) {
                        wvDetailTamly.getSettings().setJavaScriptEnabled(true);
                        wvDetailTamly.loadUrl("http://" + link);
                    } else {
                        wvDetailTamly.getSettings().setJavaScriptEnabled(false);
                        // Disable links and embedded frames in the article body
                        data = data.replace("href", "hrefa");
                        data = data.replace("<iframe", "<iframea");
                        // No base URL is passed, so relative paths in the body do not resolve.
                        // onPageFinished hides the progress dialog after either branch loads.
                        wvDetailTamly.loadDataWithBaseURL(null, data, "text/html", "charset=UTF-8", null);
                    }
                }

                // A failed request swaps the WebView for tvdata and hides the dialog here, because
                // no page load will reach onPageFinished.
                @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    wvDetailTamly.setVisibility(View.GONE);
                    tvdata.setVisibility(View.VISIBLE);
                    SmartDialog.hideProgressDialog();
                }
            });
        } else {
            // With no connection, no request is sent; the dialog has its title feature removed
            // before show, is centered, and closes on an outside touch.
            CheckInternet dialog = new CheckInternet(DetailTopNewsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.show();
        }
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 0x100 lies above the separator bits 0x01 to 0x20, so it can be ORed with them without
     * overlapping.
     */
    public static final int FROM_HTML_OPTION_USE_CSS_COLORS = 0x100;

    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH = 0x01;
    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_HEADING = 0x02;
    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM = 0x04;
    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_LIST = 0x08;
    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_DIV = 0x10;
    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE = 0x20;

    /**
     * Zero sets no separator bits.
     */
    public static final int FROM_HTML_MODE_LEGACY = 0x00;

    /**
     * Combines all six separator bits: 0x01 | 0x02 | 0x08 | 0x04 | 0x10 | 0x20 = 0x3F (63).
     */
    public static final int FROM_HTML_MODE_COMPACT = FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
            | FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
            | FROM_HTML_SEPARATOR_LINE_BREAK_LIST
            | FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
            | FROM_HTML_SEPARATOR_LINE_BREAK_DIV
            | FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE;

    /**
     * These two values are alternatives to each other, not bits meant to be combined.
     */
    public static final int TO_HTML_PARAGRAPH_LINES_CONSECUTIVE = 0x00;
    public static final int TO_HTML_PARAGRAPH_LINES_INDIVIDUAL = 0x01;

    class myWebViewClient extends WebViewClient {
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Unlike the breaking-news client, this does not call super.onPageFinished; it only hides
         * the progress dialog, whichever page finished.
         */
        @Override public void onPageFinished(WebView view, String url) {
            SmartDialog.hideProgressDialog();
        }
    }
}
