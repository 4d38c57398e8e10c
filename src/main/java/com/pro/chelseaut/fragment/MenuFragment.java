/*
 * Builds the slide-out navigation list and routes each tap to an action. initUI binds a
 * MenuCustomAdapter to the ListView and registers the item listener; initData fills the adapter
 * with items and two separators in a fixed order, and the listener maps a tapped position back to
 * that order. Taps on the five content screens may first go through a full-screen ad from
 * AdmobManager. Other taps open a screen on MainActivity, a store page, a share chooser, an email
 * chooser or a browser, and the network-bound ones show a CheckInternet dialog when offline.
 */
package com.pro.chelseaut.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.pro.chelseaut.R;
import com.pro.chelseaut.activity.AdmobManager;
import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.adapter.MenuCustomAdapter;
import com.pro.chelseaut.dialog.CheckInternet;
import com.pro.chelseaut.model.Menu;
import com.pro.chelseaut.utils.SmartNetworkUtility;

public class MenuFragment extends Fragment implements OnClickListener{
	// UI
	private ListView lvMenu;
	/**
	 * Holds the menu entries; initData writes into its arrMenu directly.
	 */
	private MenuCustomAdapter customAdapter;

	private MainActivity parrentActivity;

	public MenuFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View launchView = inflater.inflate(R.layout.fragment_menu, container,
				false);
		// The cast assumes MainActivity hosts the fragment; the listener calls its open and close
		// methods.
		parrentActivity = (MainActivity) getActivity();

		// initUI must run first, since initData uses the adapter it creates.
		initUI(launchView);
		initData();

		return launchView;
	}

	private void initUI(View view) {
		lvMenu = (ListView) view.findViewById(R.id.lvMenuOption);

		customAdapter = new MenuCustomAdapter(parrentActivity);
		lvMenu.setAdapter(customAdapter);

		onListMenuItemClick();
	}

	public void initData() {
		// Clearing first lets initData run again without duplicating entries.
		customAdapter.arrMenu.clear();

		// Adapter positions follow the add order below: 0 upgrade, 1 separator, 2 to 6 the content
		// screens, 7 separator, 8 share, 9 rate, 10 feedback, 11 privacy, 12 World Cup news, 13 check
		// for update. Inserting or moving an item shifts every case in onListMenuItemClick.
		Menu a = new Menu("UPGRADE PRO VERSION", BitmapFactory.decodeResource(
				getResources(), R.drawable.icn_pro), false);
		// b and h, the two entries built with true, are the ones added through addSeparatorItem,
		// and they carry no bitmap.
		Menu b = new Menu("KEY FEATURES", null, true);
		Menu c = new Menu("BREAKING NEWS", BitmapFactory.decodeResource(
				getResources(), R.drawable.icn_breaking), false);
		Menu d = new Menu("TOP STORIES", BitmapFactory.decodeResource(
				getResources(), R.drawable.icn_topnews), false);
		Menu e = new Menu("LIVESCORE", BitmapFactory.decodeResource(
				getResources(), R.drawable.icn_livescore), false);
		Menu f = new Menu("STANDINGS", BitmapFactory.decodeResource(
				getResources(), R.drawable.icn_standing), false);
		Menu g = new Menu("TOP SCORER", BitmapFactory.decodeResource(
				getResources(), R.drawable.suviec), false);
		Menu h = new Menu("OTHER FUNCTIONS", null, true);
		Menu k = new Menu("APPLICATION SHARING", BitmapFactory.decodeResource(
				getResources(), R.drawable.icn_share), false);
		Menu l = new Menu("APPLICATION RATE", BitmapFactory.decodeResource(
				getResources(), R.drawable.icn_rate), false);
		Menu m = new Menu("FEEDBACK", BitmapFactory.decodeResource(
				getResources(), R.drawable.icn_feedback), false);
		Menu n = new Menu("PRIVACY POLICY", BitmapFactory.decodeResource(
				getResources(), R.drawable.icn_private), false);
		Menu o = new Menu("WORLD CUP NEWS", BitmapFactory.decodeResource(
				getResources(), R.drawable.icn_breaking), false);
		Menu p = new Menu("CHECK FOR UPDATE", BitmapFactory.decodeResource(
				getResources(), R.drawable.icn_pro), false);

		// addItem or addSeparatorItem decides how the adapter draws each row, and the order of
		// these calls is the position order the listener reads.
		customAdapter.addItem(a);
		customAdapter.addSeparatorItem(b);
		customAdapter.addItem(c);
		customAdapter.addItem(d);
		customAdapter.addItem(e);
		customAdapter.addItem(f);
		customAdapter.addItem(g);
		customAdapter.addSeparatorItem(h);
		customAdapter.addItem(k);
		customAdapter.addItem(l);
		customAdapter.addItem(m);
		customAdapter.addItem(n);
		customAdapter.addItem(o);
		customAdapter.addItem(p);

		customAdapter.notifyDataSetChanged();
	}

	private void onListMenuItemClick() {
		lvMenu.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Positions 2 to 6 are the content screens. For them, when AdmobManager allows a
				// full-screen ad and one is loaded, the ad is shown and the position is passed to
				// showQuangCaoFull instead of opening the screen here.
				if(position>1 && position<7){
					MainActivity mainActivity = MainActivity.getInstance();
					// Both the allow flag and isLoaded must hold, so an ad that is allowed but
					// still loading falls back to direct navigation. The ad path reaches
					// MainActivity through its static getInstance, while navigation uses the
					// fragment's own host.
					if(AdmobManager.getInstance(mainActivity).allowShowQCFull && AdmobManager.getInstance(mainActivity).adFull.isLoaded()){
						AdmobManager.getInstance(mainActivity).showQuangCaoFull(position);
					}else{
						switch (position) {
						case 0:
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ "com.pro.chelseautpro")));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+ "com.pro.chelseautpro")));
							}
							break;
						case 2:
							parrentActivity.openBreakingNews(true);
							break;
						case 3:
							parrentActivity.openTopNews(true);
							break;
						case 4:
							parrentActivity.openLiveScore(true);
							break;
						case 5:
							parrentActivity.openStandings(true);
							break;
						case 6:
							parrentActivity.openTopScorer(true);
							break;
						case 8:
							if (SmartNetworkUtility.isConnected(parrentActivity) == true) {
								Intent sharingIntent = new Intent(Intent.ACTION_SEND);
								sharingIntent.setType("text/plain");
								sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.share_title));
								sharingIntent.putExtra(Intent.EXTRA_TEXT,"Applications \"Chelsea News\": https://play.google.com/store/apps/details?id=" + parrentActivity.getPackageName() + "&hl=en");
								startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.share)));
							} else {
								CheckInternet c = new CheckInternet(parrentActivity);
								c.requestWindowFeature(Window.FEATURE_NO_TITLE);
								c.setCanceledOnTouchOutside(true);
								c.getWindow().getAttributes().gravity = Gravity.CENTER;
								c.show();
							}
							break;
						case 9:
							if (SmartNetworkUtility.isConnected(parrentActivity) == true) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ parrentActivity.getPackageName())); 
								startActivity(intent);
							} else {
								CheckInternet c = new CheckInternet(parrentActivity);
								c.requestWindowFeature(Window.FEATURE_NO_TITLE);
								c.setCanceledOnTouchOutside(true);
								c.getWindow().getAttributes().gravity = Gravity.CENTER;
								c.show();
							}
							break;
						case 10:
							if (SmartNetworkUtility.isConnected(parrentActivity) == true) {
								parrentActivity.closeMenu();
								String email = getResources().getString(R.string.email_support);
								String subject = getResources().getString(R.string.feedback_title);

								Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
								emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

								startActivity(Intent.createChooser(emailIntent,"Send email..."));
							} else {
								CheckInternet c = new CheckInternet(parrentActivity);
								c.requestWindowFeature(Window.FEATURE_NO_TITLE);
								c.setCanceledOnTouchOutside(true);
								c.getWindow().getAttributes().gravity = Gravity.CENTER;
								c.show();
							}
							break;
						case 11:
							vMoreApp("https://privacy-policy.example/");
							break;
						}
					}
				}else{
					// Positions outside 2 to 6 land here, including the separators at 1 and 7,
					// which have no case and do nothing.
					switch (position) {
					case 0:
						try {
							// The market scheme opens a store app; when no app handles it,
							// ActivityNotFoundException falls back to the web page for the same
							// package id.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ "com.pro.chelseautpro")));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+ "com.pro.chelseautpro")));
						}
						break;
					case 2:
						parrentActivity.openBreakingNews(true);
						break;
					case 3:
						parrentActivity.openTopNews(true);
						break;
					case 4:
						parrentActivity.openLiveScore(true);
						break;
					case 5:
						parrentActivity.openStandings(true);
						break;
					case 6:
						parrentActivity.openTopScorer(true);
						break;
					case 8:
						// Share, rate and feedback all need a connection and show the same
						// centered CheckInternet dialog when there is none.
						if (SmartNetworkUtility.isConnected(parrentActivity) == true) {
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.share_title));
							// The shared text carries this app's own package name, not the pro
							// package used at position 0.
							sharingIntent.putExtra(Intent.EXTRA_TEXT,"Applications \"Chelsea News\": https://play.google.com/store/apps/details?id=" + parrentActivity.getPackageName() + "&hl=en");
							startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.share)));
						} else {
							CheckInternet c = new CheckInternet(parrentActivity);
							c.requestWindowFeature(Window.FEATURE_NO_TITLE);
							c.setCanceledOnTouchOutside(true);
							c.getWindow().getAttributes().gravity = Gravity.CENTER;
							c.show();
						}
						break;
					case 9:
						if (SmartNetworkUtility.isConnected(parrentActivity) == true) {
							// Rate opens the web store page for this app's own package name.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ parrentActivity.getPackageName())); 
							startActivity(intent);
						} else {
							CheckInternet c = new CheckInternet(parrentActivity);
							c.requestWindowFeature(Window.FEATURE_NO_TITLE);
							c.setCanceledOnTouchOutside(true);
							c.getWindow().getAttributes().gravity = Gravity.CENTER;
							c.show();
						}
						break;
					case 10:
						if (SmartNetworkUtility.isConnected(parrentActivity) == true) {
							// The menu is closed before the email chooser opens, whereas share and
							// rate leave it open.
							parrentActivity.closeMenu();
							String email = getResources().getString(R.string.email_support);
							String subject = getResources().getString(R.string.feedback_title);

							// ACTION_SENDTO with a mailto Uri narrows the chooser to email apps;
							// the address comes from R.string.email_support.
							Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

							startActivity(Intent.createChooser(emailIntent,"Send email..."));
						} else {
							CheckInternet c = new CheckInternet(parrentActivity);
							c.requestWindowFeature(Window.FEATURE_NO_TITLE);
							c.setCanceledOnTouchOutside(true);
							c.getWindow().getAttributes().gravity = Gravity.CENTER;
							c.show();
						}
						break;
					case 11:
						// The privacy policy opens in the browser without a connection check.
						vMoreApp("https://privacy-policy.example/");
						break;
					case 12:
						// World Cup news sits outside positions 2 to 6, so it never goes through
						// the ad check.
						parrentActivity.openWorldCupNews(true);
						break;
					case 13:
						// openCheckUpdate takes no argument, unlike the other open calls.
						parrentActivity.openCheckUpdate();
						break;
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Opens url with ACTION_VIEW; the privacy policy entry uses it.
	 */
	public void vMoreApp(String url) {
		Intent showMoreApp = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(showMoreApp);
	}
}
