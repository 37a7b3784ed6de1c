/*
 * Contract for a string emptiness check and three SpannableString builders that take a source
 * string, marker strings, a color and a start position.
 */
package cn.raltetix.app.utils;

import android.text.SpannableString;

public interface ITextUtils {
	
	boolean isEmpty(String str);
	
	SpannableString getSpanTextBefore(String sourceStr,String startStr, int color, int startPos);
	
	SpannableString getSpanTextCenter(String sourceStr,String start,String end, int color, int startPos);
	
	SpannableString getSpanTextAfter(String sourceStr,String endStr, int color, int startPos);
}
