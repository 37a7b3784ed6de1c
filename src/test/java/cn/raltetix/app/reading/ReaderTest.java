/*
 * Checks the article reader CommendDetailsActivity_ against server data read through NetHandler_.
 * It covers loading the body, author and hot comments, collecting, liking, sharing, night mode,
 * the read report, deletion and login rules. Most tests open the reader with Reading.reader, act
 * on its views, then poll the server with AppRun.idleUntil until the change shows there, so they
 * verify what was sent and not only the screen. Private helpers read an article's collected flag
 * and view count back from getArticles.
 */
package cn.raltetix.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.activity.Login3Activity_;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.utils.SPUtils;

/** The article reader (CommendDetailsActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ReaderTest {
    @Test
    public void feedRowOpensTheArticleWithBodyAuthorAndHotComments() throws Exception {
        Activity main = AppRun.launch();
        // The first feed load can be slow, so the wait allows 40 seconds and a failure prints the
        // texts that were visible.
        boolean ok = AppRun.idleUntil(() -> AppRun.find(main.getWindow().getDecorView(), "清晨的菜市场") != null, 40000);
        assertTrue(AppRun.visibleTexts(main.getWindow().getDecorView()).toString(), ok);
        Reading.click(AppRun.find(main.getWindow().getDecorView(), "清晨的菜市场"));
        // The feed tap only records an intent, and starting it builds the reader with whatever
        // extras the feed supplied.
        CommendDetailsActivity_ reader = AppRun.start(shadowOf(main).getNextStartedActivity());
        assertTrue(AppRun.idleUntil(() -> "林间".equals(Reading.text(reader, R.id.tv_author)), 10000));
        assertEquals("清晨的菜市场", Reading.text(reader, R.id.tv_title));
        // The shadow WebView records the last loadDataWithBaseURL call, whose data is the full
        // HTML page the reader composed.
        String html = shadowOf((WebView) reader.findViewById(R.id.wv_article_details_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("城市醒来的第一个地方") && html.contains("border-left:3px solid #ddd")); // the server's article CSS, stored at start
        ListView hot = reader.findViewById(R.id.mv_commint);
        assertTrue(AppRun.idleUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0, 10000));
        assertTrue(AppRun.visibleTexts(hot).contains("写得真好，想去那个菜市场看看。"));
        // The expected label is the server's total from the first comment page, not a fixed
        // number.
        String count = "" + NetHandler_.getInstance_(reader).getCommentList2("article", 1, 1, "null").getResult().getCommentCount();
        assertTrue(AppRun.idleUntil(() -> count.equals(Reading.text(reader, R.id.tv_comment_count)), 10000));
    }

    @Test
    public void collectAndUncollectFlipTheServersFlag() throws Exception {
        AppRun.signIn("13800000002");
        CommendDetailsActivity_ reader = Reading.reader(4);
        // The same rl_collect view toggles: the first tap collects and the second uncollects, so
        // the server's per-user flag goes from "1" to "0".
        reader.findViewById(R.id.rl_collect).performClick();
        assertTrue(AppRun.idleUntil(() -> "1".equals(collectedOnServer(4)), 10000));
        // Waiting for the toast lets the first collect finish before the second tap.
        AppRun.idleUntil(() -> ShadowToast.getLatestToast() != null, 3000);
        reader.findViewById(R.id.rl_collect).performClick();
        assertTrue(AppRun.idleUntil(() -> "0".equals(collectedOnServer(4)), 10000));
    }

    @Test
    public void hotCommentLikeTogglesOnTheServer() throws Exception {
        AppRun.signIn("13800000003");
        NetHandler net = NetHandler_.getInstance_(RuntimeEnvironment.getApplication());
        // One account posts the comment and another likes it through postZanComment before opening
        // the reader. The first tap must therefore unlike it (liked "0") and the second like it
        // again.
        net.postSendComment(11, "屋顶上真有猫", -1, "article");
        int cid = CommentsTest.comment(net, 11, "屋顶上真有猫").getId();
        AppRun.signIn("13800000001");
        NetHandler_.getInstance_(RuntimeEnvironment.getApplication()).postZanComment("3", "" + cid, "11", "屋顶上真有猫", "article");
        CommendDetailsActivity_ reader = Reading.reader(11);
        ListView hot = reader.findViewById(R.id.mv_commint);
        assertTrue(AppRun.idleUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0, 10000));
        Reading.row(hot, "屋顶上真有猫").findViewById(R.id.iv_zan).performClick();
        assertTrue(AppRun.idleUntil(() -> "0".equals(CommentsTest.comment(NetHandler_.getInstance_(reader), 11, "屋顶上真有猫").getLiked()), 10000));
        Reading.row(hot, "屋顶上真有猫").findViewById(R.id.iv_zan).performClick();
        assertTrue(AppRun.idleUntil(() -> "1".equals(CommentsTest.comment(NetHandler_.getInstance_(reader), 11, "屋顶上真有猫").getLiked()), 10000));
    }

    @Test
    public void shareSendsTheArticleLink() throws Exception {
        CommendDetailsActivity_ reader = Reading.reader(1);
        reader.findViewById(R.id.rl_share).performClick();
        // The share popup is held in private fields, so AppRun.field reads myUmShareView from the
        // reader and then its mPop PopupWindow.
        PopupWindow pop = (PopupWindow) AppRun.field(AppRun.field(reader, "myUmShareView"), "mPop");
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.rb_wx).performClick();
        // After the tap on rb_wx, the last recorded share must carry a UMWeb whose URL ends with
        // the article id and whose title is the article's title.
        AppRun.idleUntil(() -> ShareAction.getLastShare() != null, 3000);
        UMWeb web = (UMWeb) ShareAction.getLastShare().getMedia();
        assertTrue(web.getUrl(), web.getUrl().endsWith("/1"));
        assertEquals("清晨的菜市场", web.getTitle());
    }

    @Test
    public void nightToggleIsStoredAndRecolours() throws Exception {
        CommendDetailsActivity_ reader = Reading.reader(1);
        // One tap stores true under NightPattern.NIGHT_FLAG through SPUtils and at once recolours
        // the title to NightPattern.BG_F2F2F2, and a second tap clears the flag.
        reader.findViewById(R.id.ll_night_pattern).performClick();
        assertTrue(SPUtils.getBoolean(reader, NightPattern.NIGHT_FLAG, false));
        assertEquals(NightPattern.BG_F2F2F2, ((TextView) reader.findViewById(R.id.tv_title)).getCurrentTextColor());
        reader.findViewById(R.id.ll_night_pattern).performClick();
        assertFalse(SPUtils.getBoolean(reader, NightPattern.NIGHT_FLAG, false));
    }

    @Test
    public void leavingReportsTheReadTime() throws Exception {
        AppRun.signIn("13800000003");
        // An ActivityController is used instead of AppRun.start so that the test can drive pause
        // itself.
        ActivityController<CommendDetailsActivity_> c = Robolectric.buildActivity(CommendDetailsActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), CommendDetailsActivity_.class).putExtra("id", 6)).setup();
        assertTrue(AppRun.idleUntil(() -> "山路".equals(Reading.text(c.get(), R.id.tv_title)), 10000));
        // The baseline is read after loading, and pausing must then send a report that raises the
        // server's view count above it.
        int opened = views(6);
        c.pause();
        assertTrue(AppRun.idleUntil(() -> views(6) > opened, 10000));
    }

    @Test
    public void ownArticleIsDeletedFromTheMoreMenu() throws Exception {
        AppRun.signIn("13800000002");
        String uuid = "5b0c2f7e8a1d4c3b9e6f0011223399aa";
        // postWritePublish creates the article as the signed-in account and returns the new id,
        // which the reader and the final 404 check both use.
        int id = NetHandler_.getInstance_(RuntimeEnvironment.getApplication())
                .postWritePublish(1, "<p>写完就删。</p>", "", "要删的文章", uuid, "").getResult().getArtId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommendDetailsActivity_.class)
                .putExtra("id", id).putExtra("uuid", uuid).putExtra("otherUserId", "2");
        CommendDetailsActivity_ reader = AppRun.start(intent);
        assertTrue(AppRun.idleUntil(() -> "要删的文章".equals(Reading.text(reader, R.id.tv_title)), 10000));
        reader.findViewById(R.id.rl_more).performClick();
        // Reading.confirm presses the dialog's positive button. The reader then finishes, and the
        // server answers 404 for the deleted id.
        Reading.confirm();
        assertTrue(AppRun.idleUntil(reader::isFinishing, 10000));
        assertEquals(404, NetHandler_.getInstance_(reader).getArticles(id, "2").getCode());
    }

    /** Rules: a missing article shows the server's message; collecting and commenting ask for a login first. */
    @Test
    public void missingArticleAndLoginRules() throws Exception {
        // Reading.reader returns once loading stops or any toast appears, so the specific
        // missing-article message is awaited separately.
        CommendDetailsActivity_ reader = Reading.reader(999);
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("文章不存在或已下架"), 10000));

        // Reading.reader runs AppRun.prepare without signing in, so both collecting and sending a
        // comment must start Login3Activity_.
        CommendDetailsActivity_ other = Reading.reader(1);
        other.findViewById(R.id.rl_collect).performClick();
        assertEquals(Login3Activity_.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        ((TextView) other.findViewById(R.id.et)).setText("好文");
        other.findViewById(R.id.btn).performClick();
        assertEquals(Login3Activity_.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    private static String collectedOnServer(int id) {
        // Queries the article as the app's current user, whose id MyApplication gives as a String,
        // so the flag reflects that user's collection.
        return NetHandler_.getInstance_(RuntimeEnvironment.getApplication())
                .getArticles(id, cn.raltetix.app.MyApplication.getInstance().getUserIdString()).getResult().getCollected();
    }

    private static int views(int id) {
        // Queries with an empty user id and parses artView, which the result holds as a String.
        return Integer.parseInt(NetHandler_.getInstance_(RuntimeEnvironment.getApplication())
                .getArticles(id, "").getResult().getArtView());
    }
}
