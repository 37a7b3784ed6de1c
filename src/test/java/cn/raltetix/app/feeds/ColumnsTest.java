/*
 * Exercises the column and call-for-articles screens. These are the column list, a column's
 * details opened from the list or from a link, the calls list with its submission records, and the
 * record screen for a guest. open prepares the app and starts a screen by class. tapInRow clicks a
 * given view inside the list row that shows a text, and the Screens helpers wait for texts, tap
 * them and return the started intent. Sign-in state is set with AppRun.signIn before the screens
 * open.
 */
package cn.raltetix.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.ColumnListActivity_;
import cn.raltetix.app.activity.SolicitArticleActivity_;
import cn.raltetix.app.activity.SubRecordActivity_;

/** Columns and calls for articles: ColumnListActivity, SpecialDetailsActivity (with BottomStyleDialog), SolicitArticleActivity, SubRecordActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ColumnsTest {

    /**
     * Every call prepares the app again before starting the screen.
     */
    private static Activity open(Class<?> screen) throws Exception {
        AppRun.prepare();
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Taps the view with this id in the list row that shows the text. */
    private static void tapInRow(Activity a, String text, int id) {
        // Only rows currently attached to the RecyclerView inside the MyRecycleView with id mv_mv
        // are searched, so a row scrolled off screen is not found and the method throws.
        RecyclerView rv = ((MyRecycleView) a.findViewById(R.id.mv_mv)).rvRv;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The first row containing the text wins. The click goes to the view with the given id
            // inside that row, not to the text itself.
            if (AppRun.find(rv.getChildAt(i), text) != null) {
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
        // The closed call is opened through the R.id.dv view in its row.
        tapInRow(list, "旧日时光", R.id.dv);
        Intent column = Screens.opened(list);
        assertEquals("SpecialDetailsActivity_", AppRun.target(column));
        assertEquals("2", column.getStringExtra("cate_id"));

        // a closed call: no submit button, and a column without articles shows the empty state
        Activity closed = AppRun.start(column);
        Screens.waitFor(closed, "暂无数据");
        assertEquals(View.GONE, closed.findViewById(R.id.tv_contribute).getVisibility());
    }

    @Test
    public void anOpenCallFromALinkListsItsArticlesAndAsksAGuestToSignInBeforeSubmitting() throws Exception {
        // The test starts through link without calling open, because link itself calls
        // AppRun.prepare.
        Activity guest = AppRun.start(BrowseTest.link("specialdetailsactivity", "1"));
        Screens.waitFor(guest, "城市笔记", "入选文章(3)", "清晨的菜市场", "老街的书店", "冬天的火车", "投稿");
        Screens.tap(guest, "冬天的火车");
        assertEquals(7, Screens.opened(guest).getIntExtra("id", 0));
        Screens.tap(guest, "投稿"); // submitting itself: writing/MyArticlesTest
        // A guest tapping the submit entry is sent to Login3Activity_.
        assertEquals("Login3Activity_", AppRun.target(Screens.opened(guest)));
    }

    @Test
    public void callsListOpensColumnsAndMySubmissionRecordsWhichMayBeEmpty() throws Exception {
        AppRun.signIn("13800000002");
        Activity calls = open(SolicitArticleActivity_.class);
        Screens.waitFor(calls, "城市笔记", "征集中", "旧日时光", "已结束");
        Screens.tap(calls, "城市笔记");
        Intent column = Screens.opened(calls);
        assertEquals("SpecialDetailsActivity_", AppRun.target(column));
        assertEquals("1", column.getStringExtra("cate_id"));

        // The submission record entry starts a screen, and the test launches that screen from the
        // returned intent.
        calls.findViewById(R.id.rl_sub_record).performClick();
        Activity records = AppRun.start(Screens.opened(calls));
        Screens.waitFor(records, "旧日时光", "第一次写作");
        // At least one visible text must start with the included-status prefix; whatever follows
        // the dot does not matter.
        assertTrue(AppRun.visibleTexts(Screens.root(records)).stream().anyMatch(t -> t.startsWith("已收录·")));
        Screens.tap(records, "第一次写作");
        assertEquals(13, Screens.opened(records).getIntExtra("id", 0));

        AppRun.signIn("13800000003"); // a user without submissions
        Screens.waitFor(AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SubRecordActivity_.class)), "暂无数据");
    }

    @Test
    public void aGuestsSubmissionRecordsGetTheServersSignInErrorCode() throws Exception {
        Activity records = open(SubRecordActivity_.class); // no token: the server answers 4002, its message shows, then the login screen
        // The error comes back from the network, so the test polls up to 20 s for its toast.
        assertTrue(AppRun.idleUntil(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("Login3Activity_", AppRun.target(Screens.opened(records)));
        // After the error the list holds no rows.
        assertEquals(0, ((MyRecycleView) records.findViewById(R.id.mv_mv)).getListSize());
    }
}
