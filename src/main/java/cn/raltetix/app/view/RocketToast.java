/*
 * Adds a small image view at the bottom-left of an activity's content and lets callers start or
 * stop its animation-list drawable, or hide and show it. Taps are first logged as the
 * music_over_bar event through MobUtil and then forwarded to the listener, if one is set.
 */
package cn.raltetix.app.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.raltetix.app.R;
import cn.raltetix.app.utils.MobUtil;

public class RocketToast {
    private WindowManager mWM;
    private View mRocketLayout;
    /**
     * Supplies the width, height and gravity used for the FrameLayout params in the constructor.
     */
    private WindowManager.LayoutParams mRocketParams = new WindowManager.LayoutParams();
    private ImageView mIvRocket;

    public RocketToast(final Activity context) {
        mRocketLayout = View.inflate(context, R.layout.layout_rocket, null);
        mIvRocket = (ImageView) mRocketLayout.findViewById(R.id.iv_rocket);
        mRocketParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mRocketParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mRocketParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mRocketParams.format = PixelFormat.TRANSLUCENT;
        mRocketParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        mRocketParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        // addContentView layers the layout over the existing content. Wrap-content size and
        // LEFT|BOTTOM gravity pin it to the lower-left corner.
        context.addContentView(mRocketLayout, new FrameLayout.LayoutParams(
                mRocketParams.width, mRocketParams.height, mRocketParams.gravity));
        // Skips the tap listener when the layout has no iv_rocket view.
        if (mIvRocket != null) {
            mIvRocket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobUtil.onEvent(context, "music_over_bar");
                    if (mOnAudioClickListener != null) {
                        mOnAudioClickListener.onAudioClickListener();
                    }
                }
            });
        }
    }

   public void show() {
        // The image's drawable must be an AnimationDrawable for this cast. show only starts the
        // animation; visibility is changed by showView.
        AnimationDrawable drawable = (AnimationDrawable) mIvRocket.getDrawable();
        drawable.start();
    }

    public void pause() {
            AnimationDrawable drawable = (AnimationDrawable) mIvRocket.getDrawable();
            drawable.stop();
    }

    public void hideView() {
        // GONE also removes the view from layout, unlike INVISIBLE.
        mRocketLayout.setVisibility(View.GONE);
    }

    public void showView() {
        mRocketLayout.setVisibility(View.VISIBLE);
    }

    private OnAudioClickListener mOnAudioClickListener;

    public void setOnAudioClickListener(OnAudioClickListener onAudioClickListener) {
        mOnAudioClickListener = onAudioClickListener;
    }

    public interface OnAudioClickListener {
        void onAudioClickListener();
    }
}
