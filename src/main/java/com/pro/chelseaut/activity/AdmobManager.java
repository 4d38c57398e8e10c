/*
 * Manages one full-screen interstitial ad and also acts as a connectivity broadcast receiver.
 * getInstance stores the latest Context in a static field and lazily creates one shared instance.
 * init calls loadQuangCaoFull, which builds a request with fixed targeting extras through
 * getAdRequest and replaces adFull with a fresh ad bound to MainActivity.me. Both show methods
 * display the ad only when allowShowQCFull is true and the ad has loaded, then block further shows
 * for 90 seconds; once the user closes the ad they preload the next one and, 700 ms later, open a
 * screen picked by the position argument. onReceive asks MainActivity to reinitialize the ad when
 * the network is up and this instance holds no loaded ad.
 */
package com.pro.chelseaut.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

@SuppressLint("NewApi") public class AdmobManager extends BroadcastReceiver {
    private static AdmobManager adManager;
    public static Context mContext;

    /**
     * mContext is overwritten on every call, even when the instance already exists, so it always
     * holds the Context of the most recent caller.
     */
    public static AdmobManager getInstance(Context context) {
        mContext = context;
        if (adManager == null) {
            adManager = new AdmobManager();
            return adManager;
        }
        return adManager;
    }

    /*ads full*/
    public PublisherInterstitialAd adFull;
    /*Ads banner*/
    private PublisherAdView adView;
    /**
     * Gate for showing the interstitial: cleared right after a show and set back to true by a
     * delayed task 1000 * 90 = 90000 ms (90 seconds) later.
     */
    public boolean allowShowQCFull = true;
    private PublisherAdRequest adRequestAdview;

    public void init() {
        //init quangcao full
        loadQuangCaoFull();
    }

    /**
     * Only non-null arguments become extras; for example, passing null for catName leaves the
     * appcat key out entirely rather than storing an empty value.
     */
    public PublisherAdRequest getAdRequest(String appName, String catName, String ad_position, String appviews) {
        Bundle extras = new Bundle();
        if (appName != null) {
            extras.putString("appname", appName);
        }
        if (catName != null) {
            extras.putString("appcat", catName);
        }
        if (ad_position != null) {
            extras.putString("adposition", ad_position);
        }
        if (appviews != null) {
            extras.putString("appviews", appviews);
        }

        AdMobExtras adMobExtras = new AdMobExtras(extras);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addNetworkExtras(adMobExtras).build();
        return adRequest;
    }

    /**
     * Always builds a new ad object, so the listener set on the previous one is dropped;
     * MainActivity.me is used as the ad's context.
     */
    public void loadQuangCaoFull() {
        PublisherAdRequest adFullRequest = getAdRequest("chelsea_news", "News & Magazines", "bottom", "100");
        if (adFull != null) {
            adFull = null;
        }
        adFull = new PublisherInterstitialAd(MainActivity.me);
        adFull.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adFull.loadAd(adFullRequest);
        adFull.getAdUnitId();
    }

    /**
     * adFull must already exist, because isLoaded is called on it directly; init or
     * loadQuangCaoFull has to run first. After the ad closes, positions 2 to 6 open a MainActivity
     * section; any other position just shows the ad.
     */
    public void showQuangCaoFull(final int position) {
        if (allowShowQCFull) {
            if (adFull.isLoaded()) {
                AdListener adListenerFull = new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Preloads the next interstitial as soon as this one closes, so that a
                        // later show call finds a ready ad.
                        loadQuangCaoFull();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                switch (position) {
                                    case 2:
                                        MainActivity.me.openBreakingNews(true);
                                        break;
                                    case 3:
                                        MainActivity.me.openTopNews(true);
                                        break;
                                    case 4:
                                        MainActivity.me.openLiveScore(true);
                                        break;
                                    case 5:
                                        MainActivity.me.openStandings(true);
                                        break;
                                    case 6:
                                        MainActivity.me.openTopScorer(true);
                                        break;
                                }
                            }
                        }, 700);
                    }
                };
                adFull.setAdListener(adListenerFull);
                adFull.show();
                // The gate closes when the ad is shown, not when it closes, so the 90-second
                // cooldown counts from the moment the ad appeared.
                allowShowQCFull = false;
                // new Handler() binds to the calling thread's Looper, so this method has to run on
                // a thread that has one, normally the UI thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        allowShowQCFull = true;
                    }
                }, 1000 * 90);
            }
        }
    }

    /**
     * Same gating and cooldown as showQuangCaoFull, but after the ad closes it starts an activity
     * from the given context: 1 breaking news, 2 top news, 3 world cup; any other position starts
     * nothing.
     */
    public void showQuangCaoFull_Option_1(final int position, final Context context) {
        if (allowShowQCFull) {
            if (adFull.isLoaded()) {
                AdListener adListenerFull = new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadQuangCaoFull();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                switch (position) {
                                    case 1:
                                        context.startActivity(new Intent(context, DetailBreakingActivity.class));
                                        break;
                                    case 2:
                                        context.startActivity(new Intent(context, DetailTopNewsActivity.class));
                                        break;

                                    case 3:
                                        context.startActivity(new Intent(context, DetailWorldCupActivity.class));
                                        break;
                                }
                            }
                        }, 700);
                    }
                };
                adFull.setAdListener(adListenerFull);
                adFull.show();
                allowShowQCFull = false;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        allowShowQCFull = true;
                    }
                }, 1000 * 90);
            }
        }
    }

    /**
     * Returns early until MainActivity.me exists. A connected active network triggers
     * MainActivity.initQCFull only when this instance's adFull is null or not yet loaded; no
     * network, or a network that is not connected, does nothing.
     */
    @Override public void onReceive(Context context, Intent intent) {
        if (MainActivity.me == null) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            if (adFull == null || !adFull.isLoaded()) {
                MainActivity.initQCFull();
            }
        }
    }
}
