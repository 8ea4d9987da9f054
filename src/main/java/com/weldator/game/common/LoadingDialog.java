/*
 * Shows a modal loading dialog whose image spins at a steady rate. It also consumes every key
 * press and touch, so the user cannot interact with the screen underneath while it is up.
 */
package com.weldator.game.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;

public class LoadingDialog extends Dialog {
	Animation rotateAnimation;
	/**
	 * Kept so onCreate can load the animation, and so LoadingDialogHelper can tell which context
	 * the shared dialog was built for.
	 */
	Context context;

	public LoadingDialog(Context context) {
		super(context, R.style.CustomDialogLoding);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_loading);

		rotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.image_rotate);
		// A linear interpolator keeps the rotation speed constant through each cycle.
		rotateAnimation.setInterpolator(new LinearInterpolator());
		ImageView imageView = findViewById(R.id.imageViewLoading);
		imageView.startAnimation(rotateAnimation);
	}

	// swallow key and touch input while loading
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The base Dialog handler is never reached, so a Back press gets none of its default
		// handling either.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

}
