/*
 * Scales ViewPager pages vertically by their offset from the centre. The centred page keeps full
 * height, pages shrink linearly to MIN_SCALE at one page away, and they stay at that scale further
 * out. Only the Y scale changes.
 */
package cn.raltetix.app.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.raltetix.app.utils.Utils;

public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.90f;

	@SuppressWarnings("unused")
	private Utils utils;

	public DepthPageTransformer(Utils utils) {
		this.utils = utils;
	}

	@SuppressLint("NewApi")
	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setScaleY(MIN_SCALE);
		} else if (position <= 0) { // [-1,0]
			// For position -0.5 this is 0.90 + 0.10 × 0.5 = 0.95; at 0 it is 1.0 and at -1 it is
			// 0.90.
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
					* (1 + position);
			view.setScaleY(scaleFactor);
		} else if (position <= 1) { // (0,1]
			// This mirrors the left side: position 0.25 gives 0.90 + 0.10 × 0.75 = 0.975.
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
					* (1 - position);
			view.setScaleY(scaleFactor);
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setScaleY(MIN_SCALE);
		}
	}
}
