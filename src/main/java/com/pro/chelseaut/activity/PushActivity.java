/*
 * Opens a pushed article. The address comes from the "com.pro.chelseaut.notifyId" intent extra and
 * is sent to the same full-text extraction feed, then RSSReader parses the reply and the cleaned
 * HTML is loaded into the WebView. Unlike the detail screen, the extract is loaded without any
 * fallback to the original page. Leaving by the back key, the back icon or the title bar starts
 * MainActivity before finishing. The progress dialog opens with the request and closes in
 * onPageFinished or on failure, and the extracted HTML is kept for the share button.
 */
package com.pro.chelseaut.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.pro.chelseaut.utils.RSSReader;
import com.pro.chelseaut.utils.SmartDialog;
import com.pro.chelseaut.utils.SmartNetworkUtility;
import com.pro.chelseaut.utils.SmartShare;
import com.pro.chelseaut.utils.StringUtility;

import cz.msebera.android.httpclient.Header;

public class PushActivity extends Activity implements View.OnClickListener {
	private ImageView imgDetailBack, imgreload, imgsearch;
	TextView tvTitleBar, tvdata;
	private WebView wvDetailTamly;
	private myWebViewClient mWebViewClient;

	public static DetailBreakingActivity me;

	private AdView mAdView;
	private RSSReader rssReader;
	/**
	 * Last extracted HTML. It is empty until the first parsed reply, and sharing is skipped while
	 * it is empty.
	 */
	private String htmlshare = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_detailbreakingnews);
		initUI();
		initData(getIntent().getStringExtra("com.pro.chelseaut.notifyId"));
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initUI() {
		// rootadView and the ad request come first. setupAds needs only the layout set in
		// onCreate.
		rootadView = (RelativeLayout) findViewById(R.id.rootadView);
		setupAds();
		imgDetailBack = (ImageView) findViewById(R.id.imgDetailBack);
		imgDetailBack.setOnClickListener(this);
		tvTitleBar = (TextView) findViewById(R.id.tvTitleBar);
		tvdata = (TextView) findViewById(R.id.tvdata);
		imgreload = (ImageView) findViewById(R.id.imgreload);
		imgreload.setOnClickListener(this);
		imgsearch = (ImageView) findViewById(R.id.imgsearch);
		// The share icon is made visible here and routed to onClick.
		imgsearch.setVisibility(View.VISIBLE);
		imgsearch.setOnClickListener(this);

		tvTitleBar.setText("PUSH NEWS DETAILS");
		// The title bar acts as a second exit to MainActivity.
		tvTitleBar.setOnClickListener(this);

		mWebViewClient = new myWebViewClient();
		wvDetailTamly = (WebView) findViewById(R.id.wvDetailTamly);
		wvDetailTamly.setWebViewClient(mWebViewClient);
		wvDetailTamly.getSettings().setJavaScriptEnabled(true);
		wvDetailTamly.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Same fixed app name and category extras as the detail screen, sent with every ad request.
	 */
	private void setupAds() {
		Bundle bundle = new Bundle();
		bundle.putString("appname", "chelsea_news");
		bundle.putString("appcat", "News & Magazines");
        AdMobExtras extras = new AdMobExtras(bundle);

		mAdView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().addNetworkExtras(extras).build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgDetailBack:
			// Starts MainActivity before finishing, so leaving always lands on the main screen,
			// even when nothing was behind this one.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;

		case R.id.tvTitleBar:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.imgsearch:
			if (StringUtility.isEmptyString(htmlshare) == false) {
				String data = "";
				// The legacy-mode overload exists only from API 24. Both branches turn the HTML
				// into plain text and append the store link.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){ // N >=24
					data = Html.fromHtml(htmlshare, Html.FROM_HTML_MODE_LEGACY)
							+ "\nLink to download the app: https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
				}else{
					data = Html.fromHtml(htmlshare) + "\nLink to download the app: https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
				}
				SmartShare.share(this, data, getResources().getString(R.string.share_title));
			}
			break;

		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initData(String url) {
		if (SmartNetworkUtility.isConnected(this) == true) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.get("http://ftr.fivefilters.org/makefulltextfeed.php", new RequestParams("url", url),
					new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					SmartDialog.showProgressDialog(PushActivity.this);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] response) {
					// new String(byte[]) decodes with the platform default charset.
					String strResponse = new String(response);
					rssReader = new RSSReader(strResponse);
					rssReader.parseRSS();
					while (rssReader.parsingComplete);
					// Removes only this exact promo paragraph. Its "(Why?)" link differs from the
					// one stripped in DetailWorldCupActivity, so each screen removes only its own
					// variant.
					String welcomeclear = "<p><strong><a href=\"https://blockads.fivefilters.org\">Let's block ads!</a></strong> <a href=\"https://github.com/fivefilters/block-ads/wiki/There-are-no-acceptable-ads\">(Why?)</a></p>";
					String listHtml = rssReader.getContent().replace(welcomeclear, "");
					// Saved before the page is built, so a service error message in the extract
					// can also be shared.
					htmlshare = listHtml;
					String data = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
							+ "<html><head>"
							+ "<style>img { max-width: 100%; height:auto}</style>"
							+ "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
							+ listHtml + "</body></html>";
					// Same href and iframe renaming as the detail screen, so links do not navigate
					// and frames do not load. No emptiness check is made, so an empty extract
					// loads as a blank page.
					String data1 = data.replace("href", "hrefa").replace("<iframe", "<iframea");
					wvDetailTamly.loadDataWithBaseURL(null, data1, "text/html",
							"charset=UTF-8", null);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] response, Throwable e) {
					// Failure hides the WebView, shows tvdata and closes the dialog, since no page
					// load will finish.
					wvDetailTamly.setVisibility(View.GONE);
					tvdata.setVisibility(View.VISIBLE);
					SmartDialog.hideProgressDialog();
				}
			});
		} else {
			CheckInternet dialog = new CheckInternet(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
			wmlp.gravity = Gravity.CENTER;
			dialog.show();
		}
	}

	/**
	 * Leaves URL handling to the default and closes the progress dialog whenever any page finishes
	 * loading.
	 */
	class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			SmartDialog.hideProgressDialog();
		}
	}

	RelativeLayout rootadView;
	@Override
	public void onBackPressed() {
		// The back key always goes to MainActivity instead of the previous screen, matching the
		// back icon and the title bar.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
