/*
 * Reuses the Umeng Weibo share callback activity without adding any behaviour.
 */
package cn.raltetix.app;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
