// Unicode of the app's copy of ChatKit (cn.leancloud.chatkit.utils): the same as the app's Unicode.
package cn.leancloud.chatkit.utils;

public class Unicode extends cn.raltetix.app.utils.Unicode {
}
