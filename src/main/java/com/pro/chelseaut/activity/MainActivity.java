/*
 * Main screen that swaps content fragments into content_frame, loads banner ads and asks for a
 * second back press before exiting. onCreate shows BreakingNewsFragment without a back-stack entry
 * and hooks the sliding menu so its MenuFragment reloads on each open. It then loads ads and shows
 * a privacy dialog until a stored flag is set. The open methods take a flag saying whether to call
 * toggle() first, then replace the content fragment and push a back-stack entry. A static
 * reference lets other code reach the instance through getInstance and initQCFull.
 */
package com.pro.chelseaut.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pro.chelseaut.R;
import com.pro.chelseaut.dialog.PrivateDialog;
import com.pro.chelseaut.fragment.BreakingNewsFragment;
import com.pro.chelseaut.fragment.CheckUpdateFragment;
import com.pro.chelseaut.fragment.LiveScoreFragment;
import com.pro.chelseaut.fragment.MenuFragment;
import com.pro.chelseaut.fragment.StandingsFragment;
import com.pro.chelseaut.fragment.TopNewsFragment;
import com.pro.chelseaut.fragment.TopScorerFragment;
import com.pro.chelseaut.fragment.WorldCupNewsFragment;
import com.pro.chelseaut.utils.PreferenceUtil;

public class MainActivity extends BaseActivity {
    private AdView mAdView;

    /**
     * Set in onCreate. getInstance and initQCFull read it, so both see null before the first
     * onCreate.
     */
    static MainActivity me;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The first fragment is added without addToBackStack, so there is no entry to return to
        // before it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new BreakingNewsFragment()).commit();
        onSetChangeSliddingMenuData();
        // me is assigned before setupPrivacy runs, which passes me to the dialog.
        me = this;

        rootadView = (RelativeLayout) findViewById(R.id.rootadView);
        // setupAds runs again in onResume, which follows onCreate, so the first launch makes two
        // ad requests.
        setupAds();

        setupPrivacy();
    }
    //-------------------------setup admob---------------------------
    public void setupAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Each call also reruns AdmobManager init, so every caller of setupAds repeats it.
        AdmobManager.getInstance(this).init();
    }
    // -----------------------------------------------------------------

    public static MainActivity getInstance() {
        return me;
    }

    /**
     * Static entry point that reruns AdmobManager init on the stored instance. It relies on
     * onCreate having set me.
     */
    public static void initQCFull() {
        AdmobManager.getInstance(me).init();
    }

    @Override
    void updateData() {
    }

    private void onSetChangeSliddingMenuData() {
        // On every menu open, the fragment in menu_frame is cast to MenuFragment and reloaded, so
        // that frame must hold a MenuFragment by then.
        getSlidingMenu().setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                MenuFragment menu = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
                menu.initData();
            }
        });
    }

    /**
     * Calls toggle() first when istoggle is true and reloads the ads. The new fragment is then
     * pushed onto the back stack with the tag "fragment" and a fade.
     */
    public void openBreakingNews(boolean istoggle) {
        if (istoggle == true) {
            toggle();
        }
        setupAds();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new BreakingNewsFragment(), "fragment")
                .addToBackStack(null).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }


    public void openTopNews(boolean istoggle) {
        if (istoggle == true) {
            toggle();
        }
        setupAds();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new TopNewsFragment(),
                        "fragment").addToBackStack(null)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public void openWorldCupNews(boolean istoggle) {
        if (istoggle == true) {
            toggle();
        }
        setupAds();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new WorldCupNewsFragment(),
                        "fragment").addToBackStack(null)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * Unlike the other open methods, this one neither calls toggle() nor reloads the ads.
     */
    public void openCheckUpdate() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new CheckUpdateFragment(),
                        "fragment").addToBackStack(null)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public void openLiveScore(boolean istoggle) {
        if (istoggle == true) {
            toggle();
        }
        setupAds();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new LiveScoreFragment(),
                        "fragment").addToBackStack(null)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public void openStandings(boolean istoggle) {
        if (istoggle == true) {
            toggle();
        }
        setupAds();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new StandingsFragment(),
                        "fragment").addToBackStack(null)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public void openTopScorer(boolean istoggle) {
        if (istoggle == true) {
            toggle();
        }
        setupAds();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new TopScorerFragment(),
                        "fragment").addToBackStack(null)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * Needs a focused view in the activity, because getCurrentFocus returns null when nothing has
     * focus and the chained call then throws.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
    }

    /**
     * Public wrapper so other classes can call the inherited toggle().
     */
    public void myToggle() {
        toggle();
    }

    /**
     * super is never called, so the back key does not pop the back-stack entries pushed by the
     * open methods. It only warns or exits.
     */
    @Override
    public void onBackPressed() {
        // The gap in milliseconds is integer-divided by 1000: a press 2999 ms after the last gives
        // 2 and exits, while 3000 ms gives 3 and only shows the toast. lastBackPressTime starts at
        // 0, so the first press only warns.
        long currentTime = System.currentTimeMillis();

        // a second back press within 3 seconds exits
        boolean isPressPeriod = ((currentTime - lastBackPressTime) / 1000 < 3);

        if (isPressPeriod) {
            this.finish();
        } else {
            Toast.makeText(this, "Press back again to exit.", Toast.LENGTH_LONG).show();
        }

        // Every press is recorded, so after a warning the next press within three seconds exits.
        lastBackPressTime = currentTime;
    }


    RelativeLayout rootadView;
    private long lastBackPressTime;
    private int privacyShown;
    @Override
    protected void onResume() {
        // Reloads the banner each time the activity returns to the foreground.
        super.onResume();
        setupAds();
    }
    private void setupPrivacy() {
        // Preference "key1" reads 0 until the dialog has been shown once.
        privacyShown = PreferenceUtil.getPreference(this, "key1", 0);
        if (privacyShown == 0){
            PrivateDialog dialog = new PrivateDialog(me);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER;
            dialog.show();

            // The flag is set right after show, not on dismissal, so later launches read 1 and
            // skip the dialog even if it was closed by tapping outside.
            PreferenceUtil.setPreference(getApplicationContext(), "key1", 1);
        }
    }
}
