/*
 * Contract for creating a popup window from a layout, showing it on a view, and dismissing it.
 */
package cn.raltetix.app.utils;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public interface IPopupwindowUtils {
	View getPopView();
	PopupWindow onCreatePop(Context activity, int layout);
	void setPopShow(View rootView);
	void setPopDissMiss();
	
}
