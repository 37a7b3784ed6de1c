/*
 * Exercises the comment screens end to end. Tests seed comments by calling NetHandler directly
 * under one account, switch accounts with AppRun.signIn, then drive AllCommentActivity_,
 * AllComment2Activity_, SendCommentActivity_ and CommentActivity_. Outcomes are read back from the
 * server through comment() rather than from the screen. Paging is checked by posting enough
 * comments to push older ones past the first page and scrolling until they show. Likes and replies
 * are asserted through the server's liked flag and stored parent comment.
 */
package cn.raltetix.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.AllComment2Activity_;
import cn.raltetix.app.activity.AllCommentActivity_;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.activity.CommentActivity_;
import cn.raltetix.app.activity.Login3Activity_;
import cn.raltetix.app.activity.SendCommentActivity_;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.CommentInfo;
import cn.raltetix.app.utils.TimeUtils_;

/** Comments: all comments of an article, writing one, and the replies to my comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommentsTest {

    @Test
    public void readerOpensAllCommentsWhichPagesLikesRepliesAndSends() throws Exception {
        // Seeding happens under a different account from the reader. A parent of -1, unlike the
        // comment id passed in the replies test, posts a top-level comment.
        AppRun.signIn("13800000003");
        NetHandler net = NetHandler_.getInstance_(RuntimeEnvironment.getApplication());
        // Eleven comments overflow the first page, so the oldest, 第1条, only shows after the next
        // page loads.
        for (int i = 1; i <= 11; i++) {
            net.postSendComment(9, "第" + i + "条", -1, "article");
        }
        AppRun.signIn("13800000001");
        AllCommentActivity_ all = allComments(9);
        RecyclerView rv = rows(all);
        // 第11条 is the newest and so lies on the first page, which means its appearance shows that
        // page one has loaded.
        assertTrue(AppRun.idleUntil(() -> AppRun.find(rv, "第11条") != null, 10000));
        // Only the prefix is checked, since the count inside the brackets is not fixed by this
        // test.
        assertTrue(Reading.text(all, R.id.tv_toolbar_title).startsWith("全部评论("));
        rv.scrollBy(0, 100000);
        // Each poll scrolls to the bottom again, so the load-more trigger still fires if the first
        // scroll came before layout. 第1条 showing means page 2 was appended.
        assertTrue("page 2", AppRun.idleUntil(() -> { rv.scrollBy(0, 100000); return AppRun.find(rv, "第1条") != null; }, 10000));

        // Scrolling back recycles rows, so the poll waits until 第11条 is bound again before
        // Reading.row looks among the direct children.
        rv.scrollToPosition(0);
        AppRun.idleUntil(() -> AppRun.find(rv, "第11条") != null, 3000);
        View row = Reading.row(rv, "第11条");
        row.findViewById(R.id.iv_zan).performClick();
        // comment() reads the liked flag as the signed-in reader sees it, where "1" means liked.
        assertTrue(AppRun.idleUntil(() -> "1".equals(comment(net, 9, "第11条").getLiked()), 10000));
        // Tapping the row's comment icon turns the shared bottom input into a reply to that
        // comment, and the hint names the comment's author.
        row.findViewById(R.id.iv_comment).performClick();
        EditText et = all.findViewById(R.id.et);
        assertEquals("回复 阿北:", et.getHint().toString());
        et.setText("同意");
        all.findViewById(R.id.btn).performClick();
        assertTrue(AppRun.idleUntil(() -> comment(net, 9, "同意") != null, 10000));
        // The server stores the reply with its parent, so the parent's content proves the reply
        // went to 第11条 and not to the article.
        assertEquals("第11条", comment(net, 9, "同意").getParentComment().getContent());

        // The input empties once the reply is sent, and only then is the hint checked for its
        // return to the plain prompt.
        AppRun.waitFor("reply not sent", () -> et.length() == 0);
        assertEquals("写评论…", et.getHint().toString());
        et.setText("再说一句");
        all.findViewById(R.id.btn).performClick();
        AppRun.waitFor("comment not sent", () -> comment(net, 9, "再说一句") != null);
        // The reply target must not stick: a second send from the same input posts a top-level
        // comment.
        assertEquals("the next comment is not a reply", null, comment(net, 9, "再说一句").getParentComment());
    }

    /** Article 1 has two comments and a reply: fewer than a page, so the page after comes back empty. */
    @Test
    public void shortListKeepsItsRowsAndShowsTheReplyAsARowQuotingItsParent() throws Exception {
        RecyclerView rv = rows(allComments(1));
        // Waiting for the end label 没有更多了 lets the empty follow-up page finish loading. The first
        // page's rows are checked after it, so an empty page must not clear them.
        AppRun.waitFor("no end of list", () -> AppRun.find(rv, "没有更多了") != null);
        assertTrue(AppRun.visibleTexts(rv).toString(), AppRun.find(rv, "早起的城市最有味道。") != null);
        // A reply is its own row, and its tv_parent_content quotes the comment it answers.
        View reply = Reading.row(rv, "谢谢，欢迎来玩。");
        assertEquals("写得真好，想去那个菜市场看看。", ((TextView) reply.findViewById(R.id.tv_parent_content)).getText().toString());
    }

    @Test
    public void writtenCommentIsPostedAndHandedBack() throws Exception {
        AppRun.signIn("13800000003");
        // The "constent" extra carries the quoted text that the screen shows above the input, as
        // the next assertion checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCommentActivity_.class)
                .putExtra("title", "山路").putExtra("constent", "山路弯弯。").putExtra("source_id", 6).putExtra("type", 1);
        SendCommentActivity_ send = AppRun.start(intent);
        assertTrue(AppRun.visibleTexts(send.getWindow().getDecorView()).contains("山路弯弯。"));
        ((EditText) send.findViewById(R.id.et_talk)).setText("走过一次");
        // The menu item with id 1 is the send action.
        shadowOf(send).clickMenuItem(1);
        // On success the screen finishes itself and hands back result code 10017, with the sent
        // text under "content", to the activity that started it.
        assertTrue(AppRun.idleUntil(send::isFinishing, 10000));
        assertEquals(10017, shadowOf(send).getResultCode());
        assertEquals("走过一次", shadowOf(send).getResultIntent().getStringExtra("content"));
        // The text must also be stored on the server under article 6, the source_id passed in.
        assertTrue(comment(NetHandler_.getInstance_(send), 6, "走过一次") != null);
    }

    @Test
    public void repliesToMyCommentsListRefreshLoadMoreAndOpenTheOlderCommentScreen() throws Exception {
        AppRun.signIn("13800000003");
        NetHandler net = NetHandler_.getInstance_(RuntimeEnvironment.getApplication());
        // The comment author posts on article 12, and the other account then replies eleven times
        // so that the author's reply list spans more than one page.
        net.postSendComment(12, "河边见", -1, "article");
        // The server's id for that comment becomes the parent id of every reply below.
        int mine = comment(net, 12, "河边见").getId();
        AppRun.signIn("13800000001");
        for (int i = 1; i <= 11; i++) {
            net.postSendComment(12, "回复" + i, mine, "article");
        }
        AppRun.signIn("13800000003");
        // Signed back in as the author, this list shows the replies to that user's comments.
        CommentActivity_ list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CommentActivity_.class));
        ListView lv = list.findViewById(R.id.pv_lv);
        assertTrue(AppRun.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 10000));
        assertTrue(AppRun.visibleTexts(lv).toString(), AppRun.visibleTexts(lv).stream().anyMatch(t -> t.contains("河边散步")));
        // The first page's count is remembered so that an appended page can be told apart from a
        // list reset back to one page.
        int first = lv.getAdapter().getCount();

        View pl = list.findViewById(R.id.pl_pl);
        // After the pull, every reply on the server's first page must read looked "1", so loading
        // this list marks the replies as seen.
        pull(pl);
        assertTrue(AppRun.idleUntil(() -> net.postUserCommentList(1).getResult().getData().stream()
                .allMatch(c -> "1".equals(c.getLooked())), 10000));
        // The footer label 上拉加载更多 is tapped rather than dragged, which also loads the next page.
        Reading.click(AppRun.find(pl, "上拉加载更多"));
        assertTrue(AppRun.idleUntil(() -> lv.getAdapter().getCount() > first, 10000));
        AppRun.back(list);
        assertTrue(AppRun.idleUntil(() -> lv.getAdapter().getCount() == first, 10000));

        // Tapping a row's rl_item opens the older comment screen, passing the reply's article
        // under "art_id".
        lv.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AllComment2Activity_.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra("art_id", 0));

        AllComment2Activity_ old = AppRun.start(open);
        assertTrue(AppRun.idleUntil(() -> AppRun.find(old.getWindow().getDecorView(), "河边见") != null, 10000));
        ((EditText) old.findViewById(R.id.et)).setText("都看到了");
        // This screen's send button is btn_btn, and with no row tapped it posts a top-level
        // comment, as the null parent confirms.
        old.findViewById(R.id.btn_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> comment(net, 12, "都看到了") != null, 10000));
        assertNull(comment(net, 12, "都看到了").getParentComment());
    }

    @Test
    public void olderCommentScreenPagesLikesAndRepliesToTheTappedComment() throws Exception {
        AppRun.signIn("13800000003");
        NetHandler net = NetHandler_.getInstance_(RuntimeEnvironment.getApplication());
        // Ten more comments on article 1 push its original comments past the first page, so
        // finding them proves page 2 loaded.
        for (int i = 1; i <= 10; i++) {
            net.postSendComment(1, "第" + i + "条", -1, "article");
        }
        AppRun.signIn("13800000001");
        // The older screen is started directly with "art_id" and "title" extras instead of through
        // the reader.
        AllComment2Activity_ old = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), AllComment2Activity_.class)
                .putExtra("art_id", 1).putExtra("title", "清晨的菜市场"));
        // MyRecycleView wraps a RecyclerView exposed as the field rvRv, and all scrolling and row
        // lookups go through that inner view.
        RecyclerView rv = ((com.mellalor.myrecycleview.listview.MyRecycleView) old.findViewById(R.id.mrv)).rvRv;
        assertTrue(AppRun.idleUntil(() -> AppRun.find(rv, "第10条") != null, 10000));
        String early = "早起的城市最有味道。", good = "写得真好，想去那个菜市场看看。";
        assertTrue("page 2", AppRun.idleUntil(() -> { rv.scrollBy(0, 100000); return AppRun.find(rv, good) != null; }, 10000));

        // Each lookup is repeated instead of kept, because the list may rebind its rows after the
        // like.
        Reading.row(rv, early).findViewById(R.id.iv_zan).performClick();
        assertTrue(AppRun.idleUntil(() -> "1".equals(comment(net, 1, early).getLiked()), 10000));
        Reading.row(rv, early).findViewById(R.id.iv_comment).performClick();
        EditText et = old.findViewById(R.id.et);
        assertEquals("回复 阿北:", et.getHint().toString());
        et.setText("一起去");
        old.findViewById(R.id.btn_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> comment(net, 1, "一起去") != null, 10000));
        assertEquals(early, comment(net, 1, "一起去").getParentComment().getContent());
    }

    /** Rules: sending needs a login; a failed post (empty, or on a deleted article) tells the server's reason. */
    @Test
    public void loginNeededAndFailedPosts() throws Exception {
        // prepare() signs nobody in, so the first send must start Login3Activity_ instead of
        // posting.
        AppRun.prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCommentActivity_.class)
                .putExtra("title", "山路").putExtra("source_id", 6);
        SendCommentActivity_ send = AppRun.start(intent);
        ((EditText) send.findViewById(R.id.et_talk)).setText("你好");
        shadowOf(send).clickMenuItem(1);
        assertEquals(Login3Activity_.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());

        AppRun.signIn("13800000003");
        shadowOf(send).clickMenuItem(1);
        ((EditText) send.findViewById(R.id.et_talk)).setText("   ");
        // Three spaces count as empty: the toast is read right after the click with no wait.
        shadowOf(send).clickMenuItem(1);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // Article 999 does not exist, so the server refuses the post. The screen shows the
        // server's message and stays open instead of finishing as it does on success.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), SendCommentActivity_.class)
                .putExtra("title", "?").putExtra("source_id", 999);
        SendCommentActivity_ send2 = AppRun.start(gone);
        ((EditText) send2.findViewById(R.id.et_talk)).setText("还在吗");
        shadowOf(send2).clickMenuItem(1);
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("内容不存在"), 10000));
        assertTrue(!send2.isFinishing());
    }

    /** Rule: a comment from earlier today counts its minutes, and only one from before midnight shows 昨天. */
    @Test
    public void commentTimeCountsMinutesWithinToday() throws Exception {
        AppRun.prepare();
        long now = System.currentTimeMillis();
        // Midnight is today's date with every time field zeroed, in the default time zone.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // collectShow takes Unix seconds as a String, and here the stamp is 61 seconds before now.
        String shown = TimeUtils_.getInstance_(RuntimeEnvironment.getApplication()).collectShow(String.valueOf(now / 1000 - 61));
        // Dividing by 1000 drops the milliseconds, so the stamp lies 61 to 62 seconds before now.
        // The 62000 ms cut-off expects 1分钟前 only when that whole span falls after midnight. For
        // example, at 00:00:30 the stamp falls before midnight and 昨天 is expected, while at 09:00
        // 1分钟前 is expected.
        assertEquals(now - midnight.getTimeInMillis() > 62000 ? "1分钟前" : "昨天", shown);
    }

    /** The all-comments screen, opened from the reader's comment icon. */
    private static AllCommentActivity_ allComments(int art) throws Exception {
        // Opens the reader, taps its comment icon, and lets AppRun.next start the activity that
        // the tap requested.
        CommendDetailsActivity_ reader = Reading.reader(art);
        reader.findViewById(R.id.comment).performClick();
        return AppRun.next(reader);
    }

    private static RecyclerView rows(AllCommentActivity_ all) {
        // The rows live in the RecyclerView held by the MyRecycleView with id mv_mv.
        return ((com.mellalor.myrecycleview.listview.MyRecycleView) all.findViewById(R.id.mv_mv)).rvRv;
    }

    static CommentInfo comment(NetHandler net, int art, String text) {
        // Searches pages 1 to 4 of the article's server comments with type "article" and the
        // string "null" as the last argument. It stops at the first null or empty page and returns
        // the first exact content match in page order, or null if none is found.
        for (int page = 1; page < 5; page++) {
            List<CommentInfo> data = net.getCommentList2("article", art, page, "null").getResult().getData();
            if (data == null || data.isEmpty()) {
                break;
            }
            for (CommentInfo c : data) {
                if (text.equals(c.getContent())) {
                    return c;
                }
            }
        }
        return null;
    }

    /** A finger pulling the list down and letting go. */
    private static void pull(View v) {
        // All events share one down time and are spaced 50 ms apart. The down event is at y 100,
        // and each later one sits at y + 400 + i, which gives 501, 502, 503 and 504, so the view
        // is dragged about 400 px and then released.
        long t = SystemClock.uptimeMillis();
        float x = 100, y = 100;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], x, y + (i == 0 ? 0 : 400 + i), 0);
            v.dispatchTouchEvent(e);
            // MotionEvent.obtain takes events from a shared pool, so each one is recycled after
            // dispatch.
            e.recycle();
        }
    }
}
