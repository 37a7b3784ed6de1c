package cn.raltetix.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.ColumnListActivity_;
import cn.raltetix.app.activity.SolicitArticleActivity_;
import cn.raltetix.app.activity.SpecialDetailsActivity_;
import cn.raltetix.app.activity.SubRecordActivity_;

/** Columns and calls for articles: ColumnListActivity, SpecialDetailsActivity (with BottomStyleDialog), SolicitArticleActivity, SubRecordActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ColumnsTest {

    private static Activity open(Class<?> screen) throws Exception {
        AppRun.prepare();
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static String name(Intent i) {
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Taps the view with this id in the list row that shows the text. */
    private static void tapInRow(Activity a, String text, int id) {
        RecyclerView rv = ((MyRecycleView) a.findViewById(R.id.mv_mv)).rvRv;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (Screens.find(rv.getChildAt(i), text) != null) {
                rv.getChildAt(i).findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void columnListShowsOpenAndClosedCallsAndOpensTheColumn() throws Exception {
        Activity list = open(ColumnListActivity_.class);
        Screens.waitFor(list, "城市笔记", "征集中", "旧日时光", "已结束", "编辑精选");
        tapInRow(list, "旧日时光", R.id.dv);
        Intent column = Screens.opened(list);
        assertEquals("SpecialDetailsActivity_", name(column));
        assertEquals("2", column.getStringExtra("cate_id"));

        // a closed call: no submit button, and a column without articles shows the empty state
        Activity closed = AppRun.start(column);
        Screens.waitFor(closed, "暂无数据");
        assertEquals(View.GONE, closed.findViewById(R.id.tv_contribute).getVisibility());
    }

    @Test
    public void openCallListsItsArticlesAndTakesOneOfMineOnceThen405() throws Exception {
        Activity guest = AppRun.start(new Intent("specialdetailsactivity", Uri.parse("raltetix://column?id=1"))
                .setClass(AppRun.prepare(), SpecialDetailsActivity_.class));
        Screens.waitFor(guest, "城市笔记", "入选文章(3)", "清晨的菜市场", "老街的书店", "冬天的火车", "投稿");
        Screens.tap(guest, "投稿");
        assertEquals("Login3Activity_", name(Screens.opened(guest))); // not signed in

        AppRun.signIn("13800000002");
        Activity column = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SpecialDetailsActivity_.class)
                .putExtra("cate_id", "1"));
        Screens.waitFor(column, "投稿");
        for (String reply : new String[]{"成功", "该文章已经投稿过此专题"}) {
            Screens.tap(column, "投稿");
            Dialog dialog = ShadowDialog.getLatestDialog();
            View form = dialog.getWindow().getDecorView();
            assertTrue(AppRun.idleUntil(() -> Screens.find(form, "第一次写作") != null, 20000));
            View row = Screens.find(form, "第一次写作");
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            assertTrue(reply, AppRun.idleUntil(() -> reply.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 20000));
            assertTrue(AppRun.idleUntil(() -> !dialog.isShowing(), 5000));
        }
        Activity records = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SubRecordActivity_.class));
        Screens.waitFor(records, "城市笔记", "第一次写作");
        assertTrue(AppRun.visibleTexts(Screens.root(records)).stream().anyMatch(t -> t.startsWith("未收录·")));
    }

    @Test
    public void callsListOpensColumnsAndMySubmissionRecords() throws Exception {
        AppRun.signIn("13800000003"); // a user without submissions
        Activity calls = open(SolicitArticleActivity_.class);
        Screens.waitFor(calls, "城市笔记", "征集中", "旧日时光", "已结束");
        Screens.tap(calls, "城市笔记");
        Intent column = Screens.opened(calls);
        assertEquals("SpecialDetailsActivity_", name(column));
        assertEquals("1", column.getStringExtra("cate_id"));

        calls.findViewById(R.id.rl_sub_record).performClick();
        Activity records = AppRun.start(Screens.opened(calls));
        Screens.waitFor(records, "暂无数据");
    }
}
