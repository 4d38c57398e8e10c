/*
 * Shows an update-check dialog over a plain inflated layout: onCreateView builds a
 * CheckUpdateDialog on the hosting MainActivity, makes it untitled, centered and not closable by
 * an outside tap, and shows it, and onDestroyView dismisses it, so the dialog lasts as long as the
 * view.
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

import com.pro.chelseaut.R;
import com.pro.chelseaut.activity.MainActivity;
import com.pro.chelseaut.dialog.CheckUpdateDialog;

@SuppressLint("SetJavaScriptEnabled")
public class CheckUpdateFragment extends Fragment{
	private View parentView;
	private MainActivity parentActivity;
	private CheckUpdateDialog update;
	
	public CheckUpdateFragment(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView=inflater.inflate(R.layout.fragment_checkupdate, container, false);
		// The cast assumes MainActivity hosts this fragment; any other host throws
		// ClassCastException here.
		parentActivity=(MainActivity)getActivity();
		
		update = new CheckUpdateDialog(parentActivity);
		update.requestWindowFeature(Window.FEATURE_NO_TITLE);
		update.setCanceledOnTouchOutside(false);
		update.getWindow().getAttributes().gravity=Gravity.CENTER;
		update.show();
		
		return parentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog goes with the view; a new view shows a new one.
		update.dismiss();
	}

	
}
