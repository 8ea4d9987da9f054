/*
 * A WebView for order pages that overlays three absolutely positioned children: a 5-pixel progress
 * bar across the top, a centred 100×100 spinner and a half-black text band. Callers switch each
 * one on or off with the visibility setters. The spinner and text start hidden, and the bar is
 * repositioned on every scroll.
 */
package com.weldator.game.ui;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldator.game.ddz.MainActivity;
import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;

public class OrderWebView extends WebView {
	private ProgressBar progressBar;
	private ProgressBar loadingSpinner;
	private TextView loadingText;

	public OrderWebView(Context context) {
		super(context);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_loading));
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			progressBar.setBackground(getResources().getDrawable(R.drawable.progressbar_loading));
		} else {
			progressBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.progressbar_loading));
		}
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,5,0,0));
		addView(progressBar);
		loadingSpinner = new ProgressBar(context);
		// Centred from the display size: a width of 720 gives x = (720 - 100) / 2 = 310, and a
		// height of 1200 gives y = (1200 - 120) / 2 = 540.
		loadingSpinner.setLayoutParams(new AbsoluteLayout.LayoutParams(100, 100, (MainActivity
				.getDisplayWidth() - 100)/2, (MainActivity.getNewDisplayHeight() - 120)/2));
		loadingSpinner.setVisibility(View.GONE);
		addView(loadingSpinner);
		loadingText = new TextView(context);
		loadingText.setText("正在获取订单，请稍候...");
		loadingText.setGravity(Gravity.CENTER);
		// Full width and 100 pixels high, placed a quarter of the way down; a height of 1200 puts
		// it at y = 300.
		loadingText.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,100,0,MainActivity.getNewDisplayHeight()/4));
		loadingText.setVisibility(View.GONE);
		loadingText.setBackgroundColor(getResources().getColor(R.color.halfblack));
		addView(loadingText);
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
	
	public void setProgressBarVisible(boolean value){
		if(value){
			progressBar.setVisibility(View.VISIBLE);		
		}else {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	public void setSpinnerVisible(boolean value) {
		if(value){
			loadingSpinner.setVisibility(View.VISIBLE);
		}else {
			loadingSpinner.setVisibility(View.GONE);
		}
	}
	
	public void setLoadingTextVisible(boolean value) {
		if(value){
			loadingText.setVisibility(View.VISIBLE);		
		}else {
			loadingText.setVisibility(View.GONE);
		}
	}

	// keeps the top progress bar pinned to the visible area while scrolling
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The cast holds because the constructor gave the bar AbsoluteLayout parameters. Setting x
		// and y to the scroll offsets puts the bar at the top-left of the visible region.
		LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
				.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
