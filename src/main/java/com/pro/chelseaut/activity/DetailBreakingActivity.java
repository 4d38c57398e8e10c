/*
 * Shows the full text of one news article chosen in BreakingNewsFragment. onCreate stores this
 * instance in the static me, builds the views and the banner, then calls initData. initData strips
 * the scheme from BreakingNewsFragment.datasend, sends the address as an http URL to a full-text
 * feed service, and parses the reply with RSSReader. The extracted HTML is wrapped in a page with
 * scaled images and shown with JavaScript and links disabled; if the extraction is empty, the
 * WebView loads the article URL directly instead. The same HTML is kept in htmlshare for the share
 * button, and the reload button repeats initData.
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
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.chelseaut.R;
import com.pro.chelseaut.dialog.CheckInternet;
import com.pro.chelseaut.fragment.BreakingNewsFragment;
import com.pro.chelseaut.utils.RSSReader;
import com.pro.chelseaut.utils.SmartDialog;
import com.pro.chelseaut.utils.SmartNetworkUtility;
import com.pro.chelseaut.utils.SmartShare;
import com.pro.chelseaut.utils.StringUtility;

import cz.msebera.android.httpclient.Header;

public class DetailBreakingActivity extends Activity implements View.OnClickListener {
    private  ImageView imgDetailBack, imgreload, imgsearch;
    private  WebView wvDetailTamly;
    /**
     * Set in onCreate to the most recently created instance and returned by getInstance; it is
     * never cleared here, so it can still point to a finished activity.
     */
    public static DetailBreakingActivity me;
    private RSSReader rssReader;
    TextView tvTitleBar, tvdata;
    private myWebViewClient mWebViewClient;
    /**
     * Stays empty until a fetch succeeds, and the share button does nothing while it is empty.
     */
    private String htmlshare = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detailbreakingnews);
        me = this;
        initUI();
        initData();
    }

    public static DetailBreakingActivity getInstance() {
        return me;
    }

    /**
     * The WebView starts with JavaScript enabled; initData turns it off for extracted HTML and
     * back on for the direct-load fallback.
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
        tvTitleBar.setText("LATEST NEWS DETAIL");
        tvTitleBar.setOnClickListener(this);
        mWebViewClient = new myWebViewClient();
        wvDetailTamly = (WebView) findViewById(R.id.wvDetailTamly);
        wvDetailTamly.setWebViewClient(mWebViewClient);
        wvDetailTamly.getSettings().setJavaScriptEnabled(true);
        wvDetailTamly.setBackgroundColor(Color.TRANSPARENT);
    }

    private AdView mAdView;
    RelativeLayout rootadView;

    /**
     * Tags the banner request with app name and category extras, the same keys
     * AdmobManager.getAdRequest uses but without position or views.
     */
    private void setupAds() {
        Bundle extras = new Bundle();
        extras.putString("appname", "chelsea_news");
        extras.putString("appcat", "News & Magazines");
        AdMobExtras adMobExtras = new AdMobExtras(extras);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtras(adMobExtras).build();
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
                    // Html.fromHtml with a mode flag exists from API 24 (N), so older devices use
                    // the one-argument form. Concatenating the Spanned with the download text
                    // turns it into plain text before it is shared.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        SmartShare.share(DetailBreakingActivity.this, Html.fromHtml(htmlshare, Html.FROM_HTML_MODE_LEGACY)
                                + "\nLink to download the app: https://play.google.com/store/apps/details?id="
                                + getPackageName() + "&hl=en", getResources().getString(R.string.share_title));
                    } else {
                        SmartShare.share(DetailBreakingActivity.this, Html.fromHtml(htmlshare) + "\nLink to download the app: https://play.google.com/store/apps/details?id="
                                + getPackageName() + "&hl=en", getResources().getString(R.string.share_title));
                    }

                }
                break;
        }
    }

    /**
     * Article address without its scheme; the fallback loadUrl reuses it.
     */
    private String link = "";

    public void initData() {
        if (SmartNetworkUtility.isConnected(DetailBreakingActivity.this)) {
            AsyncHttpClient client = new AsyncHttpClient();
            if (BreakingNewsFragment.datasend.contains("https:")) {
                link = BreakingNewsFragment.datasend.substring(8);
            } else {
                link = BreakingNewsFragment.datasend.substring(7);
            }
            // The stripped address is always sent with an http scheme, even when it arrived as
            // https.
            client.get("http://ftr.fivefilters.org/makefulltextfeed.php", new RequestParams("url", "http://" + link), new AsyncHttpResponseHandler() {
                @Override public void onStart() {
                    SmartDialog.showProgressDialog(DetailBreakingActivity.this);
                }

                @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // new String(byte[]) decodes the body with the platform default charset.
                    String result = new String(responseBody);
                    rssReader = new RSSReader(result);
                    rssReader.parseRSS();
                    while (rssReader.parsingComplete) ;
                    // Removes only this exact paragraph; any difference in its markup leaves it in
                    // the content.
                    String listHtml = rssReader.getContent().replace("<p><strong><a href=\"https://blockads.fivefilters.org\">Let's block ads!</a></strong> <a href=\"https://blockads.fivefilters.org/acceptable.html\">(Why?)</a></p>",
                            "");
                    htmlshare = listHtml;
                    // The CSS keeps images within the screen width, and the viewport meta makes
                    // the page match the device width.
                    String data = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><style>img { max-width: 100%; height:auto}</style><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                            + listHtml + "</body></html>";
                    // Empty extracted content falls back to loading the original page, with
                    // JavaScript turned back on.
                    if (StringUtility.isEmptyString(listHtml)) {
                        wvDetailTamly.getSettings().setJavaScriptEnabled(true);
                        wvDetailTamly.loadUrl("http://" + link);
                    } else {
                        wvDetailTamly.getSettings().setJavaScriptEnabled(false);
                        // Disable links and embedded frames in the article body
                        data = data.replace("href", "hrefa");
                        data = data.replace("<iframe", "<iframea");
                        // Because no base URL is given, relative resources in the body have
                        // nothing to resolve against. The progress dialog shown in onStart is
                        // hidden by onPageFinished in both branches.
                        wvDetailTamly.loadDataWithBaseURL(null, data, "text/html", "charset=UTF-8", null);
                    }
                }

                // A failed request hides the WebView and shows tvdata instead. The dialog is
                // hidden here because no page load starts that would reach onPageFinished.
                @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    wvDetailTamly.setVisibility(View.GONE);
                    tvdata.setVisibility(View.VISIBLE);
                    SmartDialog.hideProgressDialog();
                }
            });
        } else {
            // Without a connection no request is made. An untitled, centered CheckInternet dialog
            // is shown that closes on an outside touch; requestWindowFeature has to come before
            // show.
            CheckInternet dialog = new CheckInternet(DetailBreakingActivity.this);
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
     * Keeps the default navigation behavior and hides the progress dialog whenever a page
     * finishes, which covers both the wrapped HTML and the fallback URL.
     */
    class myWebViewClient extends WebViewClient {
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            SmartDialog.hideProgressDialog();
        }
    }
}
