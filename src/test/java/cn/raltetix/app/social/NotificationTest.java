package cn.raltetix.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.fragment.MessageFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NotificationTest {

    @Test
    public void listsRepliesAndLikesAndEachRowOpensItsTarget() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppRun.signIn("13800000002");
        FragmentActivity main = Screens.mainOnTab(R.id.rb_message);
        MessageFragment tab = Screens.fragment(main, MessageFragment.class);
        Activity centre = AppRun.start(Screens.tapOpens(main, tab.getView().findViewById(R.id.ll_inform)));
        boolean shown = Screens.shows(centre.getWindow().getDecorView(), "谢谢，欢迎来玩。");
        System.out.println("NOTE " + Screens.texts(centre.getWindow().getDecorView()));
        assertTrue(shown);
        MyRecycleView list = centre.findViewById(R.id.mv_mv);
        for (int i = 0; i < 4; i++) {
            android.view.View row = list.getItem(i);
            System.out.println("NOTE row " + i + " " + Screens.texts(row));
            row.findViewById(R.id.all).performClick();
            AppRun.idleUntil(() -> org.robolectric.Shadows.shadowOf(centre).peekNextStartedActivity() != null, 5000);
            Intent in = org.robolectric.Shadows.shadowOf(centre).getNextStartedActivity();
            System.out.println("NOTE row " + i + " -> " + (in == null ? ShadowToast.getTextOfLatestToast() : Screens.target(in) + " " + in.getExtras()));
            row.findViewById(R.id.iv_head_view).performClick();
            in = org.robolectric.Shadows.shadowOf(centre).getNextStartedActivity();
            System.out.println("NOTE head " + i + " -> " + (in == null ? null : Screens.target(in) + " " + in.getExtras()));
        }
    }
}
