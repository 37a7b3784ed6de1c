package cn.raltetix.app.social;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.activity.OtherPersonActivity_;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OtherPersonTest {

    @Test
    public void showsHeaderAndPages() throws Exception {
        AppRun.signIn("13800000001");
        AppRun.prepare();
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OtherPersonActivity_.class).putExtra("userId", "2");
        FragmentActivity page = AppRun.start(i);
        View root = page.getWindow().getDecorView();
        boolean shown = Screens.shows(root, "南方小雨");
        AppRun.idleUntil(() -> false, 2000);
        System.out.println("OTHER " + Screens.texts(root));
        page.findViewById(cn.raltetix.app.R.id.rb_create).performClick();
        AppRun.idleUntil(() -> false, 2000);
        System.out.println("OTHER create " + Screens.texts(root));
        page.findViewById(cn.raltetix.app.R.id.iv_black).performClick();
        AppRun.idleUntil(() -> false, 2000);
        System.out.println("OTHER dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertTrue(shown);
    }
}
