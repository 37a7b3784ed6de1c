/*
 * Singleton helper that reads the app's own version from the package manager and classifies the
 * active network connection as one of a fixed set of labels. The two methods are independent, and
 * each needs only a Context.
 */
package cn.raltetix.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.androidannotations.annotations.EBean;

/**
 * 版本号与网络类型
 */
@EBean(scope = EBean.Scope.Singleton)
public class VersionUtil {

    /**
     * @param isName true for the version name ("1.2.0"), false for the version code
     * @return "" when the package cannot be read
     */
    public String getVersion(Context context, boolean isName) {
        // The exception is caught broadly, so any failure to read package info, such as an unknown
        // package name, returns "" instead of throwing.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return isName ? info.versionName : String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return "WIFI", "2G", "3G", "4G", "MOBILE" (another mobile type) or "NONE"; never null, as
     * callers compare the result with equals.
     */
    public String getNetworkInfo(Context context) {
        // A missing ConnectivityManager is handled the same way as no active network, so the
        // method reaches "NONE" without a null dereference.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connected type that is neither Wi-Fi nor cellular, for example Ethernet, is also
        // reported as "MOBILE".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // Only cellular connections reach this point. The subtype picks the generation, so
        // NETWORK_TYPE_HSPA returns "3G" and NETWORK_TYPE_LTE returns "4G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Subtypes not listed here, including unknown ones and ones added to the platform
            // later, fall back to "MOBILE".
            default:
                return "MOBILE";
        }
    }
}
