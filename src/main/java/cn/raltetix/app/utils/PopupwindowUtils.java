/*
 * Builds one full-width PopupWindow from a layout, with a bottom animation, and then shows it,
 * hides it and exposes its view. The bean keeps only the latest popup and its root view, so
 * onCreatePop must run before the other methods have anything to act on.
 */
package cn.raltetix.app.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import cn.raltetix.app.R;

import org.androidannotations.annotations.EBean;

/**
 * 菜单栏工具
 */
@EBean(scope = EBean.Scope.Singleton)
public class PopupwindowUtils implements IPopupwindowUtils {
    private View view;//获取View视图
    private PopupWindow mPop;//POP

    /**
     * 创建View视图
     * @param activity
     * @param res 布局
     * @return
     */
    @Override
    public PopupWindow onCreatePop(Context activity,int res) {
        // Each call replaces the stored view and popup; an earlier popup is not dismissed here.
        view = View.inflate(activity,res, null);
        mPop = new PopupWindow(view, RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(false);
        mPop.setAnimationStyle(R.style.popwin_anim_style_bottom);
        return mPop;
    }

    /**
     * 关闭显示窗体
     */
    @Override
    public void setPopDissMiss() {
        if(mPop!= null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    @Override
    public void setPopShow(View v) {
        if (mPop != null) {
            // Places the popup directly below the anchor v with no offset.
            mPop.showAsDropDown(v, 0, 0);
        }
    }

    /**
     * Returns the root of the last inflated layout, for looking up its child views.
     */
    @Override
    public View getPopView() {
        return view;
    }
}
