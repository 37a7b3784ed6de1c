/*
 * Holds a preference key string and opaque ARGB color ints parsed once from hex at class load. For
 * example, Color.parseColor("#333333") yields 0xFF333333. Each BG_ name repeats its own hex value.
 */
package cn.raltetix.app.constant;

import android.graphics.Color;

import org.androidannotations.annotations.EBean;

@EBean(scope=EBean.Scope.Singleton)
public class NightPattern {

	public static String NIGHT_FLAG = "nightFlag";

	public static int BLACK_BG = Color.parseColor("#333333");
	public static int WHITE_BG = Color.parseColor("#ffffff");

	public static int BG_F2F2F2 = Color.parseColor("#F2F2F2");
	public static int BG_000000 = Color.parseColor("#000000");
	public static int BG_8B8687 = Color.parseColor("#8B8687");
	public static int BG_7A7A7A = Color.parseColor("#7A7A7A");
	public static int BG_404146 = Color.parseColor("#404146");
	public static int BG_9A9A9A = Color.parseColor("#9A9A9A");
	public static int BG_B2B2B2 = Color.parseColor("#B2B2B2");
	public static int BG_515151 = Color.parseColor("#515151");

}
