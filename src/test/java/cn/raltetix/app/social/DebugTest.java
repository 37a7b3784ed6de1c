package cn.raltetix.app.social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.result.UserMessageListResult;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void dbg() throws Exception {
        ShadowLog.stream = System.out;
        AppRun.signIn("13800000002");
        UserMessageListResult r = NetHandler_.getInstance_(org.robolectric.RuntimeEnvironment.getApplication()).getUserMessageList(1);
        System.out.println("DBG " + (r == null ? null : r.getCode() + " " + r.getMessage() + " " + r.getResult()));
    }
}
