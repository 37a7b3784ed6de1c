/*
 * Subclass of PermissionUtils that keeps the given Context and copies it into the inherited
 * mContext field; getInstance_ builds a new instance on every call.
 */
package com.mellalor.camera.utils;

import android.content.Context;

public final class PermissionUtils_
		extends PermissionUtils
{

	private Context context_;

	private PermissionUtils_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static PermissionUtils_ getInstance_(Context context) {
		return new PermissionUtils_(context);
	}

	private void init_() {
		mContext = context_;
	}

	/**
	 * Swaps in another Context after construction, so the inherited mContext follows it.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
