// SPUtils of the app's copy of ChatKit (cn.leancloud.chatkit.utils): the same preferences as the app's SPUtils.
package cn.leancloud.chatkit.utils;

public class SPUtils extends cn.raltetix.app.utils.SPUtils {
}
