/*
 * Drives the writing editor end to end under Robolectric on a tall 360dp-wide screen, using the
 * Writing helpers to sign a phone number in, open the My tab's pen, type into the editor's two
 * text fields and leave it. Each test then checks up to three places: the editor's toast and
 * finishing state, the local drafts table read through Writing.drafts, and the server as read
 * through NetHandler (the own-article list or the sync reply). Publishing, uploading and syncing
 * answer later, so every wait goes through AppRun.idleUntil with a timeout in milliseconds.
 * Different phone numbers keep the tests' users apart.
 */
package cn.raltetix.app.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.activity.WritingActivity_;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.WriteListBySelfDataInfo;

/** The editor: writing, the cover, publishing and leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EditorTest {

    /**
     * Publishing with a cover from the album must give a public article (isPublic 1) whose cover
     * the server keeps under its upload path, and must leave no draft row with that title.
     */
    @Test
    public void writesAnArticleWithACoverFromTheAlbumAndPublishesIt() throws Exception {
        MainActivity main = Writing.myTab("13800000001");
        // newArticle returns a controller that is already set up; only the activity is kept, so
        // this editor is never destroyed through its controller.
        WritingActivity_ w = Writing.newArticle(main).get();
        Writing.type(w, "菜市场的早晨", "天刚亮，摊主们已经开张。");

        Writing.coverFromAlbum(w);
        // next opens the bottom sheet; its tv_publish sends the cover and then the article.
        w.findViewById(R.id.next).performClick();
        Writing.tapInSheet(R.id.tv_publish);
        // The editor finishes and the toast changes only after the network replies, so this polls
        // for up to 15 s.
        assertTrue("not published", AppRun.idleUntil(() -> w.isFinishing() && "发布成功".equals(ShadowToast.getTextOfLatestToast()), 15000));

        // Reads page 1 of the user's own articles from the server and takes the first with the
        // typed title; get() throws if there is none.
        WriteListBySelfDataInfo mine = NetHandler_.getInstance_(w).getWriteListBySelf(1).getResult().getData().stream()
                .filter(a -> "菜市场的早晨".equals(a.getArtTitle())).findFirst().get();
        assertEquals(1, mine.getIsPublic());
        assertTrue(mine.getArtThumb(), mine.getArtThumb().startsWith("http://server.example/upload/"));
        assertTrue("a published article left a draft", Writing.drafts().values().stream().noneMatch(r -> "菜市场的早晨".equals(r.get("title"))));
    }

    /**
     * Leaving without publishing saves a draft locally and on the server under one uuid, and a
     * later edit of that draft updates the same uuid instead of adding a new one.
     */
    @Test
    public void leavingAnUnpublishedArticleKeepsItAsADraftHereAndOnTheServerAndLaterEditsSync() throws Exception {
        MainActivity main = Writing.myTab("13800000003");
        ActivityController<WritingActivity_> c = Writing.newArticle(main);
        // An empty title makes the saved draft take a time-stamped title, which is checked below.
        Writing.type(c.get(), "", "河边的风很轻。");
        Writing.leave(c);
        // The row's isLocal turns "false" only once the server has taken the draft, so this waits
        // for the upload and not only for the local save.
        assertTrue("not saved on the server", AppRun.idleUntil(() -> Writing.drafts().values().stream()
                .anyMatch(r -> "河边的风很轻。".equals(r.get("content")) && "false".equals(r.get("isLocal"))), 10000));
        Map<String, String> row = Writing.drafts().values().stream().filter(r -> "河边的风很轻。".equals(r.get("content"))).findFirst().get();
        String uuid = row.get("uuid");
        assertEquals("河边的风很轻。", row.get("content"));
        // Two digits each for hour, minute and second, then a four-digit year with 年 and two-digit
        // month and day with 月 and 日.
        assertTrue(row.get("title"), row.get("title").matches("\\d\\d:\\d\\d:\\d\\d \\d{4}年\\d\\d月\\d\\d日"));
        // The server keeps the body wrapped in a paragraph tag, while the local row keeps the
        // plain text.
        assertEquals("<p>河边的风很轻。</p>", Writing.serverDrafts().get(uuid).getContent());

        // Reopens the editor as the draft box would, on the same uuid, so the edit replaces this
        // draft.
        c = Writing.openDraft(uuid, row.get("title"), row.get("content"));
        Writing.type(c.get(), "河边", "河边的风很轻，柳枝在摇。");
        Writing.leave(c);
        assertTrue("the edit did not sync", AppRun.idleUntil(() -> "<p>河边的风很轻，柳枝在摇。</p>".equals(Writing.serverDrafts().get(uuid).getContent()), 10000));
        assertEquals("河边", Writing.serverDrafts().get(uuid).getTitle());
        assertEquals("河边的风很轻，柳枝在摇。", Writing.drafts().get(uuid).get("content"));
    }

    /**
     * Two drafts are saved on the server and locally, each with its uuid as its title, and are
     * then changed on the server alone: d-gone is deleted and d-pub is published. Leaving an edit
     * of each shows how the sync reply is handled.
     */
    @Test
    public void aSyncReplyThatDeletedTheDraftSavesTheEditAnewAndOneThatPublishedItDropsIt() throws Exception {
        AppRun.signIn("13800000003");
        NetHandler net = NetHandler_.getInstance_(RuntimeEnvironment.getApplication());
        // Seconds since the epoch, as text, for the time argument.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        for (String uuid : new String[]{"d-gone", "d-pub"}) { // drafts the box has synced
            assertEquals(200, net.postSavaWriting(uuid, now, uuid, "<p>旧稿</p>", "").getCode());
            // localDraft stores the row with isLocal "false", as a draft that has already synced.
            Writing.localDraft(uuid, now, uuid, "旧稿");
        }
        assertEquals(200, net.postDraftWriteDelete("d-gone").getCode()); // deleted on another device
        assertEquals(200, net.postWritePublish(1, "<p>旧稿</p>", "", "d-pub", "d-pub", now).getCode()); // published there

        ActivityController<WritingActivity_> c = Writing.openDraft("d-gone", "d-gone", "旧稿");
        Writing.type(c.get(), "d-gone", "旧稿，改过了。");
        Writing.leave(c);
        // The old uuid no longer exists on the server, so the edit is saved under a new one and is
        // found here by its content.
        assertTrue("the edit was not saved anew", AppRun.idleUntil(() -> Writing.serverDrafts().values().stream()
                .anyMatch(d -> "<p>旧稿，改过了。</p>".equals(d.getContent())), 10000));
        assertFalse(Writing.drafts().containsKey("d-gone"));
        assertFalse(Writing.serverDrafts().containsKey("d-gone"));
        assertTrue(Writing.drafts().values().stream().anyMatch(r -> "旧稿，改过了。".equals(r.get("content"))));

        c = Writing.openDraft("d-pub", "d-pub", "旧稿");
        Writing.type(c.get(), "d-pub", "旧稿，又改了。");
        Writing.leave(c);
        // A draft published elsewhere is dropped from the device together with its edit.
        assertTrue("the published draft stayed", AppRun.idleUntil(() -> !Writing.drafts().containsKey("d-pub"), 10000));
        assertFalse(Writing.serverDrafts().containsKey("d-pub"));
    }

    /**
     * The next button refuses an empty body and a title over 30 characters, and opens no publish
     * sheet in either case.
     */
    @Test
    public void publishingNeedsABodyAndATitleOfAtMost30Characters() throws Exception {
        MainActivity main = Writing.myTab("13800000001");
        ActivityController<WritingActivity_> c = Writing.newArticle(main);
        // The count before the attempts; emptying the article and leaving must not change it.
        int drafts = Writing.drafts().size();
        c.get().findViewById(R.id.next).performClick();
        assertEquals("正文不能为空", ShadowToast.getTextOfLatestToast());
        // Three runs of ten characters plus one make 31, one over the limit.
        Writing.type(c.get(), "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", "正文");
        c.get().findViewById(R.id.next).performClick();
        assertEquals("标题最多30字", ShadowToast.getTextOfLatestToast());
        // Passes if no dialog ever opened or if the latest one is not the publish sheet.
        assertTrue("no sheet may open", ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.tv_publish) == null);
        // Clears both fields so that leaving finds nothing worth keeping.
        Writing.type(c.get(), "", "");
        Writing.leave(c);
        assertEquals("an empty article was kept", drafts, Writing.drafts().size());
    }

    /**
     * When the cover upload fails, publishing fails, the editor stays open and the article is kept
     * as a device-only draft that the draft box lists.
     */
    @Test
    public void aCoverThatFailsToUploadFailsThePublishAndKeepsTheArticleAsALocalDraftInTheBox() throws Exception {
        MainActivity main = Writing.myTab("13800000002");
        WritingActivity_ w = Writing.newArticle(main).get();
        Writing.type(w, "没传上去", "封面丢了。");
        Writing.coverFromCamera(w);
        // Deletes every file in external storage's image folder, where the cropped cover is kept,
        // so the upload finds no file.
        for (File f : new File(Environment.getExternalStorageDirectory(), "image").listFiles()) {
            assertTrue(f.delete()); // the cropped cover is gone before it is sent
        }
        w.findViewById(R.id.next).performClick();
        Writing.tapInSheet(R.id.tv_publish);
        assertTrue("no failure shown", AppRun.idleUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(w.isFinishing());
        Map<String, String> row = Writing.drafts().values().stream().filter(r -> "没传上去".equals(r.get("title"))).findFirst().get();
        // isLocal "true" marks a draft that exists only on the device.
        assertEquals("true", row.get("isLocal"));

        // tv_daft opens the draft box as the next started activity.
        w.findViewById(R.id.tv_daft).performClick();
        Activity box = Writing.open(shadowOf(w).getNextStartedActivity()).get();
        assertTrue("the draft is not in the box", AppRun.idleUntil(() -> Writing.shows(box, "没传上去"), 10000));
    }
}
