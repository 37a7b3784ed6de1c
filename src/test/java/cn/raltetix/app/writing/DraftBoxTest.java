/*
 * Tests the draft box, which reconciles the drafts kept on the device with those saved on the
 * server. The first test seeds three drafts: one on both sides with an older device copy, one only
 * on the server, and one only on the device. It opens the box from the editor and checks that the
 * newer server copy wins and that the device-only draft is uploaded. It also checks that a row
 * opens, publishes and deletes its draft. The second test checks that drafts the server reports as
 * deleted or published leave both the box and the device.
 */
package cn.raltetix.app.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.DaftActivity_;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.activity.WritingActivity_;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.NetHandler_;

/** The draft box: sync with the server, open, publish and delete a draft. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DraftBoxTest {

    @Test
    public void theBoxMergesTheServersDraftsAndOpensPublishesAndDeletesThem() throws Exception {
        AppRun.signIn("13800000001");
        NetHandler net = NetHandler_.getInstance_(RuntimeEnvironment.getApplication());
        // Timestamps are seconds sent as strings; the device copy of box-a is 100 seconds older,
        // and that difference decides which side wins.
        long now = System.currentTimeMillis() / 1000;
        // Each save passes a uuid, a time, a title, the content and a fifth value left empty; code
        // 200 means the server accepted the draft.
        assertEquals(200, net.postSavaWriting("box-a", String.valueOf(now), "甲稿", "<p>甲稿正文</p>", "").getCode());
        assertEquals(200, net.postSavaWriting("box-b", String.valueOf(now), "乙稿", "<p>乙稿正文</p>", "").getCode());
        Writing.localDraft("box-a", String.valueOf(now - 100), "甲稿旧题", "旧"); // older here: the server's copy wins
        Writing.localDraft("box-c", String.valueOf(now), "丙稿", "丙稿正文"); // unknown there: the box saves it

        MainActivity main = Writing.myTab("13800000001");
        // The box is reached the way a user reaches it: the My tab, a new article, then the drafts
        // button in the editor.
        WritingActivity_ editor = Writing.newArticle(main).get();
        editor.findViewById(R.id.tv_daft).performClick();
        DaftActivity_ box = (DaftActivity_) Writing.open(shadowOf(editor).getNextStartedActivity()).get();
        assertTrue("drafts not listed", AppRun.idleUntil(() -> Writing.shows(box, "甲稿") && Writing.shows(box, "乙稿")
                && Writing.shows(box, "丙稿"), 10000));
        // The device copy of box-a now holds the server's content, which shows that the merge
        // wrote back to local storage.
        assertEquals("甲稿正文", Writing.drafts().get("box-a").get("content"));
        assertTrue("the box did not save its draft", AppRun.idleUntil(() -> Writing.serverDrafts().containsKey("box-c"), 10000));

        // Tapping a row's body opens the editor with that draft; isLocal is read with a default of
        // true, so a missing extra would fail the assertion.
        Writing.tap(Writing.row(box.getWindow().getDecorView(), R.id.ll_item, "乙稿"));
        Intent open = shadowOf(box).getNextStartedActivity();
        assertEquals("box-b", open.getStringExtra("uuid"));
        assertEquals("乙稿正文", open.getStringExtra("content"));
        assertFalse(open.getBooleanExtra("isLocal", true));

        // A row's operate button opens a sheet, and the sheet's publish entry publishes that row's
        // draft.
        Writing.tap(Writing.row(box.getWindow().getDecorView(), R.id.ll_item, "甲稿").findViewById(R.id.rl_operate));
        Writing.tapInSheet(R.id.rl_publish);
        // Success requires both the toast and the row leaving the list.
        assertTrue("not published", AppRun.idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast())
                && !Writing.shows(box, "甲稿"), 10000));
        // A published draft must appear in the user's own article list on the server.
        assertTrue(net.getWriteListBySelf(1).getResult().getData().stream().anyMatch(a -> "甲稿".equals(a.getArtTitle())));

        Writing.tap(Writing.row(box.getWindow().getDecorView(), R.id.ll_item, "乙稿").findViewById(R.id.rl_operate));
        Writing.tapInSheet(R.id.rl_remove);
        // Deleting must clear both the row and the device copy; the server copy is then checked to
        // be gone as well.
        assertTrue("not deleted", AppRun.idleUntil(() -> !Writing.shows(box, "乙稿") && !Writing.drafts().containsKey("box-b"), 10000));
        assertFalse(Writing.serverDrafts().containsKey("box-b"));
        // The third draft is left untouched by the other two operations.
        assertTrue(Writing.shows(box, "丙稿"));
    }

    @Test
    public void draftsTheServerReportsDeletedOrPublishedLeaveTheBox() throws Exception {
        AppRun.signIn("13800000002");
        NetHandler net = NetHandler_.getInstance_(RuntimeEnvironment.getApplication());
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        // Both drafts start on the server and the device with the same time, so only the server's
        // later state decides what happens to them.
        for (String uuid : new String[]{"box-gone", "box-pub"}) {
            assertEquals(200, net.postSavaWriting(uuid, now, uuid, "<p>稿</p>", "").getCode());
            Writing.localDraft(uuid, now, uuid, "稿");
        }
        // One draft is deleted and the other published directly on the server before the box is
        // opened.
        assertEquals(200, net.postDraftWriteDelete("box-gone").getCode());
        assertEquals(200, net.postWritePublish(1, "<p>稿</p>", "", "box-pub", "box-pub", now).getCode());

        DaftActivity_ box = (DaftActivity_) Writing.open(new Intent(RuntimeEnvironment.getApplication(), DaftActivity_.class)).get();
        // Waiting for a draft the server already holds for this account shows that the list has
        // loaded, so the absence checks below do not run against an empty list.
        assertTrue("the seeded draft not listed", AppRun.idleUntil(() -> Writing.shows(box, "未完成的稿子"), 10000));
        assertFalse(Writing.shows(box, "box-gone"));
        assertFalse(Writing.shows(box, "box-pub"));
        assertFalse(Writing.drafts().containsKey("box-gone"));
        assertFalse(Writing.drafts().containsKey("box-pub"));
    }
}
