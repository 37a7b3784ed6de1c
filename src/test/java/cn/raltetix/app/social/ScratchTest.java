package cn.raltetix.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.OtherPersonActivity_;
import cn.raltetix.app.net.NetHandler_;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ScratchTest {
    @Test
    public void twoBlocked() throws Exception {
        AppRun.signIn("13800000001");
        NetHandler_.getInstance_(RuntimeEnvironment.getApplication()).postAddOrCancelBlack("2");
        NetHandler_.getInstance_(RuntimeEnvironment.getApplication()).postAddOrCancelBlack("3");
        FragmentActivity page = Screens.open(OtherPersonActivity_.class, "userId", "3");
        assertTrue(Screens.shows(page.getWindow().getDecorView(), "阿北"));
        for (int k = 0; k < 3; k++) {
            Dialog before = ShadowDialog.getLatestDialog();
            page.findViewById(R.id.iv_black).performClick();
            boolean ok = AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000);
            System.out.println("SCRATCH tap " + k + " sheet=" + ok + " toast=" + ShadowToast.getTextOfLatestToast()
                    + (ok ? " text=" + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist)).getText() : ""));
            if (ok) ShadowDialog.getLatestDialog().dismiss();
            if (k == 0 && ok) {
                // block 3 too
            }
        }
        NetHandler_.getInstance_(RuntimeEnvironment.getApplication()).postAddOrCancelBlack("2");
        NetHandler_.getInstance_(RuntimeEnvironment.getApplication()).postAddOrCancelBlack("3");
    }
}
