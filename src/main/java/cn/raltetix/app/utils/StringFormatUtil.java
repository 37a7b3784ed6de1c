/*
 * Builds a SpannableStringBuilder in which the first occurrence of a substring is styled.
 * setTextColor creates the builder and applies a foreground color. The other set methods add a
 * background, typeface, horizontal scale or text style to that same builder without creating it,
 * so setTextColor must succeed first. Each call overwrites start and end, and getResult hands back
 * the builder.
 */
package cn.raltetix.app.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

public class StringFormatUtil {
	private String wholeStr;
	private String highlightStr;
	private SpannableStringBuilder spBuilder;
	private int start = 0;
	private int end = 0;
	private int color;
	private Context mContext;

	public StringFormatUtil(Context context) {
		mContext = context;
	}

	/**
	 * Example: "order 123" with "123" gives {6, 9}. When highlightStr is absent, start is -1 and
	 * end is its length minus 1.
	 */
	public static int[] getStartAndEnd(String wholeStr, String highlightStr) {
		int start = wholeStr.indexOf(highlightStr);
		int end = start + highlightStr.length();
		int[] arrInt = new int[] { start, end };
		return arrInt;

	}

	/**
	 * Returns this for chaining, or null when either string is empty or highlightStr is not found;
	 * in those cases spBuilder keeps its earlier value. color is a color resource id, resolved
	 * through the context.
	 */
	public StringFormatUtil setTextColor(String wholeStr,
			String highlightStr, int color) {

		if (android.text.TextUtils.isEmpty(wholeStr)
				|| android.text.TextUtils.isEmpty(highlightStr)) {
			return null;
		}
		if (wholeStr.contains(highlightStr)) {
			start = wholeStr.indexOf(highlightStr);
			end = start + highlightStr.length();
			// A new builder replaces any earlier one, so styles added before this call are
			// discarded.
			spBuilder = new SpannableStringBuilder(wholeStr);

			int color1 = mContext.getResources().getColor(color);
			CharacterStyle charaStyle = new ForegroundColorSpan(
					color1);
			spBuilder.setSpan(charaStyle, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			return null;
		}
		return this;
	}

	public void setBackGround( String wholeStr, String highlightStr,
			int color) {
		if (android.text.TextUtils.isEmpty(wholeStr)
				|| android.text.TextUtils.isEmpty(highlightStr)) {
			return;
		}
		// Only the first occurrence is styled; a substring that is not found adds nothing and
		// reports nothing.
		if (wholeStr.contains(highlightStr)) {
			start = wholeStr.indexOf(highlightStr);
			end = start + highlightStr.length();
			int color1 = mContext.getResources().getColor(color);
			CharacterStyle charaStyle = new BackgroundColorSpan(color1);
			spBuilder.setSpan(charaStyle, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}


	public void setTypefaceSpan( String wholeStr,
								String highlightStr, String type) {
		if (android.text.TextUtils.isEmpty(wholeStr)
				|| android.text.TextUtils.isEmpty(highlightStr)) {
			return;
		}
		if (wholeStr.contains(highlightStr)) {
			start = wholeStr.indexOf(highlightStr);
			end = start + highlightStr.length();
			CharacterStyle charaStyle = new TypefaceSpan(type);
			spBuilder.setSpan(charaStyle, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}


	public void setScaleSpan( String wholeStr,
								String highlightStr, Float scal) {
		if (android.text.TextUtils.isEmpty(wholeStr)
				|| android.text.TextUtils.isEmpty(highlightStr)) {
			return;
		}
		if (wholeStr.contains(highlightStr)) {
			start = wholeStr.indexOf(highlightStr);
			end = start + highlightStr.length();
			// scal is a horizontal scale factor; 1 leaves the width unchanged.
			CharacterStyle charaStyle = new ScaleXSpan(scal);
			spBuilder.setSpan(charaStyle, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}


	public void setStyleSpan( String wholeStr,
								String highlightStr, int type) {
		if (android.text.TextUtils.isEmpty(wholeStr)
				|| android.text.TextUtils.isEmpty(highlightStr)) {
			return;
		}
		if (wholeStr.contains(highlightStr)) {
			start = wholeStr.indexOf(highlightStr);
			end = start + highlightStr.length();
			// type is a Typeface style constant such as BOLD or ITALIC.
			CharacterStyle charaStyle = new StyleSpan(type);
			spBuilder.setSpan(charaStyle, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}






	public SpannableStringBuilder getResult() {
		// null until setTextColor has succeeded once.
		if (spBuilder != null) {
			return spBuilder;
		}
		return null;
	}

}
