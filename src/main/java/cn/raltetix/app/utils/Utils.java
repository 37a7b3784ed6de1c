/*
 * Gathers the app's shared helpers behind IUtils as one injected singleton. They cover debug
 * logging gated by Constant.DEBUG, regex input checks, click throttling, keyboard and view sizing,
 * Fresco images, file deletion, a blocking image download, date handling with SimpleDateFormat,
 * money rounding, hashing and device queries. Many helpers build on one another: the date methods
 * funnel through getTime(date, format), which turns any parse failure into null, and callers map
 * that null to 0, -1 or the input text. The three click timers are static, so every holder of the
 * singleton shares them.
 */
package cn.raltetix.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.Login3Activity_;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.ResultConstant;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * 工具方法 (one shared instance)
 */
@EBean(scope = EBean.Scope.Singleton)
public class Utils implements IUtils {

    private static final String TAG = "flyground";
    private static final String PHONE_REGEX = "^1[3-9]\\d{9}$";
    /**
     * 昵称: 2-12 位中文、字母、数字或下划线
     */
    private static final String NICKNAME_REGEX = "^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,12}$";
    /**
     * 签名最多 30 个字
     */
    private static final int SAY_MAX = 30;

    /**
     * Injected ResultConstant that supplies the request code checkLogin uses when it opens the
     * login screen.
     */
    @Bean
    ResultConstant code;

    /**
     * These fields are static, so all instances and all screens share one last-click time per
     * window; each window has its own field and does not disturb the others.
     */
    private static long lastClickTime;
    private static long lastShortClickTime;
    private static long lastLongClickTime;

    // ---------------------------------------------------------------- log

    @Override
    public void debug(String message) {
        // Goes through the two-argument form so the Constant.DEBUG gate lives in one place.
        debug(TAG, message);
    }

    @Override
    public void debug(String tag, String message) {
        if (Constant.DEBUG) {
            // String.valueOf logs a null message as the text "null".
            Log.d(tag, String.valueOf(message));
        }
    }

    // ---------------------------------------------------------------- checks

    /**
     * null, "" (after trimming) and the text "null" count as empty.
     */
    @Override
    public boolean isNull(Object value) {
        if (value == null) {
            return true;
        }
        // Trimming first makes "  " and " null " both count as empty. The comparison is
        // case-sensitive, so "NULL" is not empty. Any object is judged by its toString.
        String s = value.toString().trim();
        return s.length() == 0 || "null".equals(s);
    }

    public boolean isEmpty(String str) {
        // Unlike isNull, the text "null" is not empty here.
        return str == null || str.trim().length() == 0;
    }

    @Override
    public boolean checkPhoneNum(String phone) {
        // The number is trimmed, then must be eleven digits: a 1, then 3 to 9, then nine more
        // digits. For example "13812345678" passes and "12812345678" fails.
        return phone != null && phone.trim().matches(PHONE_REGEX);
    }

    @Override
    public boolean isPhone(String inputText) {
        return checkPhoneNum(inputText);
    }

    /**
     * 固话或手机: digits with an optional area code and dash.
     */
    @Override
    public boolean checkTelNum(String mPhone) {
        // Mobile numbers pass first. Otherwise it needs an optional area code (0 plus 2 or 3
        // digits) with an optional dash, then 7 or 8 digits, so "010-12345678" and "1234567" both
        // pass.
        return mPhone != null && (checkPhoneNum(mPhone) || mPhone.trim().matches("^(0\\d{2,3}-?)?\\d{7,8}$"));
    }

    @Override
    public boolean checkNickName(String nickName) {
        // The length is counted after trimming, so " ab " passes as 2. A single character, or a
        // space inside the name, fails.
        return nickName != null && nickName.trim().matches(NICKNAME_REGEX);
    }

    /**
     * 签名: may be empty, at most SAY_MAX characters.
     */
    public boolean checkSay(String say) {
        // A null signature is accepted. The length is counted in chars after trimming, so 30
        // Chinese characters pass and 31 fail.
        return say == null || say.trim().length() <= SAY_MAX;
    }

    @Override
    public boolean isValidEmail(String strEmail) {
        return strEmail != null && Patterns.EMAIL_ADDRESS.matcher(strEmail).matches();
    }

    @Override
    public boolean isHaveStr(String data, String className) {
        // This is a plain substring test; a null in either argument gives false.
        return data != null && className != null && data.contains(className);
    }

    @Override
    public boolean isNumeric(String str) {
        // The string needs at least one digit and nothing else, so "" fails, and so do a sign or a
        // decimal point.
        return str != null && str.matches("\\d+");
    }

    @Override
    public boolean isInteger(String valRange) {
        try {
            // This accepts a leading sign such as "-12", which isNumeric rejects. Null, or a value
            // beyond int range, lands in the catch and returns false.
            Integer.parseInt(valRange);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isValidURL(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Returns true when the user may not go on: when not logged in (the login screen is opened)
     * or when there is no network.
     */
    public boolean checkLogin(MyApplication app, Activity activity) {
        // Starts as true, so every path except "logged in with Constant.HASINTENTNET set" reports
        // that the user may not go on.
        boolean result = true;
        if (!app.isLogin()) {
            // Opens the login screen for a result with ResultConstant's request code, so the
            // calling activity gets the answer in onActivityResult.
            Login3Activity_.intent(activity).startForResult(code.TO_LOGIN);
        } else if (Constant.HASINTENTNET) {
            result = false;
        }
        return result;
    }

    // ---------------------------------------------------------------- clicks

    /**
     * @return true when the previous click was less than 500 ms ago (this click is ignored)
     */
    @Override
    public boolean isFastClick() {
        // The time is stored on every call, fast ones included, so taps 400 ms apart are all
        // rejected after the first: at 0 it passes, at 400 it is fast, and at 800 it is fast
        // again.
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    @Override
    public boolean isVeryShortClick() {
        long time = System.currentTimeMillis();
        // Same scheme with a 200 ms window: taps at 0 and 250 both pass.
        boolean fast = time - lastShortClickTime < 200;
        lastShortClickTime = time;
        return fast;
    }

    @Override
    public boolean isFastClickLongTime() {
        long time = System.currentTimeMillis();
        // Same scheme with a 1500 ms window, for actions that must not repeat soon.
        boolean fast = time - lastLongClickTime < 1500;
        lastLongClickTime = time;
        return fast;
    }

    // ---------------------------------------------------------------- keyboard and views

    @Override
    public void autoCloseKeyboard(Activity context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Hides by the view's window token, so any view attached to the window works. A null
            // view or missing service leaves the keyboard as it is.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void openKeyboard(Context context, View connect) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && connect != null) {
            // Focus is requested first because showSoftInput acts on the view that holds input
            // focus.
            connect.requestFocus();
            imm.showSoftInput(connect, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the soft keyboard of the focused view of an activity.
     */
    @Override
    public void keyDown(Context context) {
        // Contexts that are not activities, and activities with no focused view, are left alone.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                autoCloseKeyboard((Activity) context, focus);
            }
        }
    }

    @Override
    public void editSetFocusable(EditText editText, boolean focusable) {
        // Both flags are set together so touch can focus the field too. When disabling, focus is
        // not moved elsewhere.
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
        if (focusable) {
            editText.requestFocus();
        }
    }

    /**
     * Makes the image square, num per screen width.
     */
    @Override
    public void setImageViewWH(Context context, ImageView imageView, int num) {
        // Math.max turns a num of 0 or less into 1, giving the full width instead of a division by
        // zero. For example, a 1080 px wide screen with num 3 gives 360 by 360.
        int width = context.getResources().getDisplayMetrics().widthPixels / Math.max(num, 1);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // A view not yet placed in a layout has no params, so plain ViewGroup params are created.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, width);
        }
        lp.width = width;
        lp.height = width;
        imageView.setLayoutParams(lp);
    }

    @Override
    public int getStatusBarHeight(Activity context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name and returns 0 when the
        // resource is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Shows a drawable resource through Fresco.
     */
    public void setDrawable(Context context, SimpleDraweeView view, int resId) {
        // Replaces whatever image the view was showing with the resource; the context is not used.
        view.setActualImageResource(resId);
    }

    /**
     * The user's cover image, or the default cover when the user has none.
     */
    public void setUserBg(Context context, SimpleDraweeView view, String url) {
        // isNull also treats a "null" text from the server as no cover.
        if (isNull(url)) {
            setDrawable(context, view, R.drawable.bg_user_default);
        } else {
            view.setImageURI(url);
        }
    }

    /**
     * Draws the whole content of the scroll view (also the part scrolled out of sight) on a
     * white bitmap, for sharing.
     */
    public Bitmap generateShareBitmap(Activity activity, ScrollView scrollView) {
        int height = 0;
        // Sums the heights of all direct children; a ScrollView holds one, so this is its full
        // content height rather than the visible height.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        int width = scrollView.getWidth();
        // Math.max keeps the bitmap at least 1 by 1, since createBitmap rejects a zero size, for
        // example before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first so the see-through parts of the view come out white in the
        // shared image.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    // ---------------------------------------------------------------- files

    /**
     * Deletes everything under path; the path itself too when deleteThisPath.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        // A null or empty path does nothing.
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        // The recursion goes depth first, always with deleteThisPath true, so a directory is
        // emptied before its own delete. listFiles returns null when the directory cannot be read.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        // With deleteThisPath false the root stays, so passing a cache directory empties it. A
        // failed delete is not reported.
        if (deleteThisPath && file.exists()) {
            file.delete();
        }
    }

    @Override
    public Bitmap getbitmap(String url) {
        HttpURLConnection conn = null;
        try {
            // This is a blocking network read, so it belongs off the main thread. A body that
            // cannot be decoded gives null from decodeStream, and any exception is logged and also
            // gives null.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(Constant.NET_MAX_TIME);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            debug("getbitmap: " + e);
            return null;
        } finally {
            // The finally block disconnects on success and on failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * No thumbnail service is known for the app's image hosts: the url itself is returned.
     */
    @Override
    public String getThumbUrl(String ImageUrl) {
        // Returns the url unchanged.
        return ImageUrl;
    }

    @Override
    public String getThumbUrl(String url, int withWH) {
        // withWH is not used; the url comes back unchanged.
        return url;
    }

    // ---------------------------------------------------------------- dates

    @Override
    public long TimeNow() {
        return System.currentTimeMillis();
    }

    @Override
    public String DateNow(String date) {
        // The argument is a pattern, not a date, so DateNow("yyyy-MM-dd") gives today in the
        // device time zone. A new formatter per call keeps threads apart, since SimpleDateFormat
        // instances are not thread-safe.
        return new SimpleDateFormat(date).format(new Date());
    }

    @Override
    public String DateToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    @Override
    public Date getTime(String date) {
        // Uses the default date-only pattern.
        return getTime(date, "yyyy-MM-dd");
    }

    @Override
    public Date getTime(String date, String setDataFormat) {
        try {
            // parse reads only what the pattern needs, so text with a trailing time still parses
            // against "yyyy-MM-dd" and gives midnight of that day. A null date or a bad pattern is
            // caught and gives null.
            return new SimpleDateFormat(setDataFormat).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param date "yyyy-MM-dd HH:mm"
     * @return epoch milliseconds, 0 when it cannot be parsed
     */
    @Override
    public long getDate2Long(String date) {
        return getDate2Long(date, "yyyy-MM-dd HH:mm");
    }

    @Override
    public long getDate2Long(String date, String dataFormat) {
        Date d = getTime(date, dataFormat);
        // 0 is the failure value, so the epoch instant itself cannot be told apart from a parse
        // failure.
        return d == null ? 0 : d.getTime();
    }

    @Override
    public String longTimeChangeToStrTime(long time, String dataFormat) {
        return new SimpleDateFormat(dataFormat).format(new Date(time));
    }

    @Override
    public String getDateChange(String dateString, String dateStringFormat, String dateStringoutFormat) {
        Date d = getTime(dateString, dateStringFormat);
        // When parsing fails, the input text comes back unchanged, so the screen shows the raw
        // string rather than nothing.
        return d == null ? dateString : new SimpleDateFormat(dateStringoutFormat).format(d);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd"
     */
    @Override
    public String getDateShowRule(String date) {
        return getDateChange(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd" to "yyyy年MM月dd日"
     */
    @Override
    public String getDateShowRuleChinese(String str) {
        return getDateChange(str, "yyyy-MM-dd", "yyyy年MM月dd日");
    }

    @Override
    public String getDateVisit() {
        return DateNow("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public String getFirstDay() {
        Calendar c = Calendar.getInstance();
        // Only the day field changes, so this is the first of the current month in the device time
        // zone; the pattern drops the time of day.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Days from star to end, both "yyyy-MM-dd"; 0 when either cannot be parsed.
     */
    @Override
    public int getDays(String star, String end) {
        Date s = getTime(star);
        Date e = getTime(end);
        if (s == null || e == null) {
            return 0;
        }
        // Integer division truncates toward zero, and the result is negative when end comes before
        // star. Across a daylight-saving change, a 23-hour gap counts as 0 days.
        return (int) ((e.getTime() - s.getTime()) / (24L * 60 * 60 * 1000));
    }

    @Override
    public int getIntervalDays(Date oneTime, Date anotherTime) {
        if (oneTime == null || anotherTime == null) {
            // Returns -1 for a null argument, unlike getDays' 0. The absolute value makes the
            // order of the two dates irrelevant.
            return -1;
        }
        return (int) (Math.abs(anotherTime.getTime() - oneTime.getTime()) / (24L * 60 * 60 * 1000));
    }

    /**
     * Parses data with the pattern time, then adds year years and month months.
     */
    @Override
    public Date getData(String data, int year, int month, String time) {
        Date d = getTime(data, time);
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Years are added before months. Calendar clamps the day, so adding one month to the 31st
        // lands on the last day of the next month.
        c.add(Calendar.YEAR, year);
        c.add(Calendar.MONTH, month);
        return c.getTime();
    }

    // ---------------------------------------------------------------- text and numbers

    /**
     * Keeps only the letters and digits of a typed password.
     */
    @Override
    public String PasswordNumber(String editString) {
        // Strips everything else, including spaces and non-ASCII letters; null gives "".
        return editString == null ? "" : editString.replaceAll("[^A-Za-z0-9]", "");
    }

    /**
     * The first condition when it is set, otherwise the second.
     */
    @Override
    public String compare(String explain, String explain2) {
        // isNull also counts blank text and the text "null" as unset.
        return isNull(explain) ? explain2 : explain;
    }

    @Override
    public String toLowerCase(String str) {
        return str == null ? null : str.toLowerCase();
    }

    @Override
    public String toUpperCase(String str) {
        return str == null ? null : str.toUpperCase();
    }

    /**
     * Cuts typed text to at most two decimals.
     */
    @Override
    public String checkDecimalPoint(String str) {
        if (str == null) {
            return "";
        }
        // Only the first dot counts, and nothing is rounded. For "3.14159" the dot is at index 1
        // with five digits after it, so substring(0, 4) gives "3.14". "3.1" comes back as it is.
        int dot = str.indexOf('.');
        if (dot >= 0 && str.length() - dot - 1 > 2) {
            return str.substring(0, dot + 3);
        }
        return str;
    }

    /**
     * A number typed as ".5" becomes "0.5".
     */
    @Override
    public String checkDecimalPoint2(String str) {
        if (str != null && str.startsWith(".")) {
            // Only a leading dot is changed, so "-.5" stays as typed.
            return "0" + str;
        }
        return str;
    }

    @Override
    public String convert2Double(double price) {
        // Always shows two decimals after the yuan sign, so 3.5 gives "¥3.50". DecimalFormat
        // rounds half-even by default.
        return "¥" + new DecimalFormat("0.00").format(price);
    }

    @Override
    public double convert2dot(double price) {
        // new BigDecimal(double) keeps the exact binary value. 2.675 is stored just below itself,
        // so it rounds to 2.67, not 2.68.
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public String numberRound(String price) {
        try {
            // A decimal read from a string is exact, so "2.675" gives "2.68". Text that is not a
            // number comes back unchanged.
            return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            return price;
        }
    }

    @Override
    public int numberRound(float number) {
        // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
        return Math.round(number);
    }

    @Override
    public String setMd5(String pass) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(pass.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff maps each byte to 0 to 255, so it prints as exactly two lowercase hex
                // digits, giving 32 characters in all. A null pass falls into the catch and gives
                // "".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Nothing calls this and the app holds no DES key, so there is nothing to encrypt with.
     */
    @Override
    public String passWordDES(String pass) {
        throw new UnsupportedOperationException("passWordDES: no DES key in the app");
    }

    // ---------------------------------------------------------------- device and app state

    @Override
    public boolean isBackground(Context context) {
        // Any state other than foreground counts as background, including a failed lookup.
        return !isAppForground(context);
    }

    @Override
    public boolean isAppForground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        // Only the process named after the package is checked, and only IMPORTANCE_FOREGROUND
        // counts; a merely visible app reports false.
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @Override
    public boolean isActivityForground(Context context, ComponentName clsName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task and compares its top activity with clsName; a missing service
        // or an empty list gives false.
        List<ActivityManager.RunningTaskInfo> list = am == null ? null : am.getRunningTasks(1);
        return list != null && !list.isEmpty() && clsName.equals(list.get(0).topActivity);
    }

    @Override
    public boolean isLock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    @Override
    public String getIMEI(Context cxt) {
        try {
            TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the device id needs the phone-state permission. A SecurityException or a
            // missing service falls into the catch and gives "".
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same as getIMEI for the subscriber id; any failure gives "".
            String id = tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The carrier named by the IMSI prefix, "" when unknown.
     */
    @Override
    public String getIMSINAME(Context context) {
        String imsi = getIMSI(context);
        // getIMSI returns "" rather than null, so the fixed prefix checks run on empty text and
        // fall through to "".
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            return "中国移动";
        } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
            return "中国联通";
        } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            return "中国电信";
        }
        return "";
    }

    /**
     * Sets Constant.HAVE_WECHAT and Constant.HAVE_ALPAY from the installed apps.
     */
    @Override
    public void checkWeChatAndAlPay(Context context) {
        // The results go into static flags in Constant, which keep their values from the last
        // call.
        Constant.HAVE_WECHAT = isInstalled(context, "com.tencent.mm");
        Constant.HAVE_ALPAY = isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private boolean isInstalled(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that exception is the only signal used.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
