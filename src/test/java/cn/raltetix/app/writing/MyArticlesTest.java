/*
 * Checks the My tab's list of own articles and the submission of an article to a column. Setup
 * publishes articles directly through NetHandler as the signed-in user; the screens are then
 * driven with the Writing helpers and AppRun, and each step is checked by a toast, a started
 * intent or a fresh read from the server. The share step reaches the share popup through private
 * fields of CreateFragment with AppRun.field and reads the last share that ShareAction records.
 */
package cn.raltetix.app.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.activity.SpecialDetailsActivity_;
import cn.raltetix.app.activity.WritingActivity_;
import cn.raltetix.app.fragment.CreateFragment;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.WriteListBySelfDataInfo;

/** My articles in the My tab: list, open, edit, share, collect, delete; submitting one to a column. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyArticlesTest {

    /**
     * One public and one private article are published first; each row action is then tried on the
     * public one, and delete on the private one.
     */
    @Test
    public void myArticlesAreListedAndCanBeOpenedEditedSharedCollectedAndDeleted() throws Exception {
        AppRun.signIn("13800000003");
        NetHandler net = NetHandler_.getInstance_(RuntimeEnvironment.getApplication());
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        // The first argument is isPublic: 1 here and 0 below, which the rows show as 公开 and 未公开.
        assertEquals(200, net.postWritePublish(1, "<p>山里的夜很静。</p>", "", "山中一夜", "my-keep", now).getCode());
        assertEquals(200, net.postWritePublish(0, "<p>不要了。</p>", "", "要删的一篇", "my-drop", now).getCode());
        // The server-side id, which the reader intent and the share link carry.
        int artId = id(net, "山中一夜");

        MainActivity main = Writing.myTab("13800000003");
        // rb_create shows the create page that lists my articles.
        main.findViewById(R.id.rb_create).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue("my articles not listed", AppRun.idleUntil(() -> Writing.shows(main, "山中一夜") && Writing.shows(main, "要删的一篇"), 10000));
        View row = Writing.row(root, R.id.ll_item, "山中一夜");
        assertTrue(AppRun.visibleTexts(row).toString(), AppRun.visibleTexts(row).contains("公开"));
        assertTrue(AppRun.visibleTexts(Writing.row(root, R.id.ll_item, "要删的一篇")).contains("未公开"));

        // Tapping the row opens the reader with the article's id as the int extra "id".
        Writing.tap(row);
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(artId, read.getIntExtra("id", 0));

        // rl_operate opens the sheet of actions for that row.
        Writing.tap(row.findViewById(R.id.rl_operate));
        Writing.tapInSheet(R.id.rl_write);
        // The editor may start after the tap returns, so this polls with peek, which leaves the
        // intent in place for the next line to take.
        assertTrue("the editor did not open", AppRun.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals("山中一夜", edit.getStringExtra("title"));
        assertEquals("<p>山里的夜很静。</p>", edit.getStringExtra("content"));
        // isPublish tells the editor that it edits a published article.
        assertTrue(edit.getBooleanExtra("isPublish", false));
        ActivityController<WritingActivity_> c = Writing.open(edit);
        c.get().findViewById(R.id.back).performClick();
        // Back on an unchanged article closes the editor without asking.
        assertTrue("unchanged, it should just close", c.get().isFinishing());
        // A fresh editor from the same intent, since the first one has finished.
        c = Writing.open(edit);
        Writing.type(c.get(), "山中一夜", "山里的夜很静，星星很多。");
        c.get().findViewById(R.id.back).performClick();
        // Back after a change asks first; the positive button republishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WritingActivity_ editor = c.get();
        assertTrue("not republished", AppRun.idleUntil(() -> editor.isFinishing() && "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("<p>山里的夜很静，星星很多。</p>", net.getArticles(artId, "3").getResult().getArtContent());
        // The republished article must still be public (isPublic 1).
        assertTrue("republishing made it private", net.getWriteListBySelf(1).getResult().getData().stream()
                .anyMatch(a -> a.getArtId() == artId && a.getIsPublic() == 1));

        Writing.tap(row.findViewById(R.id.rl_operate));
        Writing.tapInSheet(R.id.rl_share);
        CreateFragment page = (CreateFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CreateFragment).findFirst().get();
        // myUmShareView and its mPop are private, so they are read by reflection.
        View popup = ((PopupWindow) AppRun.field(AppRun.field(page, "myUmShareView"), "mPop")).getContentView();
        popup.findViewById(R.id.rb_wx).performClick();
        UMWeb shared = (UMWeb) ShareAction.getLastShare().getMedia();
        // The share link ends in the article id, and the share title is the article title.
        assertEquals("http://app.share-host.example/share/article/" + artId, shared.getUrl());
        assertEquals("山中一夜", shared.getTitle());
        assertTrue(AppRun.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        Writing.tap(row.findViewById(R.id.rl_operate));
        Writing.tapInSheet(R.id.rl_collect);
        assertTrue("not collected", AppRun.idleUntil(() -> main.getString(R.string.str_collect_success)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Collected is 1 on the server for this article after the tap.
        assertTrue(net.getWriteListBySelf(1).getResult().getData().stream().anyMatch(a -> a.getArtId() == artId && a.getCollected() == 1));

        // Delete is tried on the private article.
        Writing.tap(Writing.row(root, R.id.ll_item, "要删的一篇").findViewById(R.id.rl_operate));
        Writing.tapInSheet(R.id.rl_remove);
        assertTrue("not deleted", AppRun.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
                && !Writing.shows(main, "要删的一篇"), 10000));
        // The other article stays listed.
        assertTrue(Writing.shows(main, "山中一夜"));
    }

    /**
     * Submitting the same article to a column twice: the first reply is 成功 and the second is the
     * server's already-submitted message; the dialog closes both times.
     */
    @Test
    public void anOwnArticleIsSubmittedToAColumnOnceOnly() throws Exception {
        AppRun.signIn("13800000002");
        AppRun.prepare();
        SpecialDetailsActivity_ column = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SpecialDetailsActivity_.class)
                .putExtra("cate_id", "1"));
        // The expected toast of the first and then of the second submission.
        for (String expected : new String[]{"成功", "该文章已经投稿过此专题"}) {
            column.findViewById(R.id.tv_contribute).performClick();
            Dialog select = ShadowDialog.getLatestDialog();
            // The dialog loads the user's articles later; 第一次写作 is not published by this test, so
            // it must already be on the server for this user.
            assertTrue("my articles not offered", AppRun.idleUntil(() -> Writing.row(select.getWindow().getDecorView(),
                    R.id.ll_item, "第一次写作") != null, 10000));
            Writing.tap(Writing.row(select.getWindow().getDecorView(), R.id.ll_item, "第一次写作"));
            assertTrue("no answer", AppRun.idleUntil(() -> !select.isShowing(), 10000));
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Scans only page 1 of the own-article list; a missing title throws AssertionError, which
     * fails the test.
     */
    private static int id(NetHandler net, String title) {
        for (WriteListBySelfDataInfo a : net.getWriteListBySelf(1).getResult().getData()) {
            if (title.equals(a.getArtTitle())) {
                return a.getArtId();
            }
        }
        throw new AssertionError("not published: " + title);
    }
}
