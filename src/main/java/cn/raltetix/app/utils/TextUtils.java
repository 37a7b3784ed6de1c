/*
 * Builds two-part and three-part SpannableStrings in which one part gets its own absolute size and
 * color. Also makes an MD5 request signature from a phone number and a timestamp, and treats the
 * text "null" as empty. In every span method a size or color of 0 means "leave that attribute
 * unchanged".
 */
package cn.raltetix.app.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class TextUtils implements ITextUtils {

  @Override
  public SpannableString getSpanTextBefore(String str1, String str2, int str1Size,
      int str1Color) {

    // The span covers [0, str1.length()), so "¥" + "25" styles only index 0. The size is in
    // pixels. A color value of 0 can never be applied, because 0 means skip.
    SpannableString ss = new SpannableString(str1 + str2);
    if (str1Size != 0) {
      ss.setSpan(new AbsoluteSizeSpan(str1Size), 0, str1.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (str1Color != 0) {
      ss.setSpan(new ForegroundColorSpan(str1Color), 0, str1.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return ss;
  }

  @Override
  public SpannableString getSpanTextAfter(String str1, String str2, int str2Size,
      int str2Color) {
    // The span runs from str1.length() to the end, so it covers exactly str2.
    SpannableString ss = new SpannableString(str1 + str2);
    if (str2Size != 0) {
      ss.setSpan(new AbsoluteSizeSpan(str2Size), str1.length(), ss.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }
    if (str2Color != 0) {
      ss.setSpan(new ForegroundColorSpan(str2Color), str1.length(), ss.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return ss;
  }

  @Override
  public SpannableString getSpanTextCenter(String str1, String str2, String str3, int str2Size,
      int str2Color) {

    // Example: "Total " + "3" + " items" puts the span from 6 to 7, covering only "3".
    SpannableString ss = new SpannableString(str1 + str2 + str3);
    if (str2Size != 0) {
      ss.setSpan(new AbsoluteSizeSpan(str2Size), str1.length(), (str1 + str2).length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (str2Color != 0) {
      ss.setSpan(new ForegroundColorSpan(str2Color), str1.length(), (str1 + str2).length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return ss;
  }

  /**
   * 生成签名
   *
   * @param phone
   * @param timestamp
   * @return
   */
  public String generateSign(String phone, String timestamp) {
    String salt = "SIGN_SALT_PLACEHOLDER";
    // The signed text is the salt followed by phone=<phone>&timeStamp=<timestamp>; a verifier must
    // build the same text byte for byte for the digests to match.
    String mStr = salt + "phone=" + phone + "&timeStamp=" + timestamp;

    String ret = null;
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");

      md.update(mStr.getBytes());

      // BigInteger drops leading zero digits, so the hex can be shorter than 32 characters when
      // the digest starts with zero bits. getBytes uses the platform default charset.
      ret = new BigInteger(1, md.digest()).toString(16);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // Writes the phone, the timestamp and the result to the debug log under a fixed tag.
    Log.d("FlyGround", "phone = " + phone);
    Log.d("FlyGround", "timestamp = " + timestamp);
    Log.d("FlyGround", "ret = " + ret);
    return ret;
  }

  @Override public boolean isEmpty(final String str) {
    // Also treats the literal four-letter string "null" as empty, for example a value that came
    // from a JSON field.
    return android.text.TextUtils.isEmpty(str)||"null".equals(str);
  }
}
