/*
 * Exercises the daily-quote card on the recommend page: opening it from the main screen, checking
 * its text and font, editing the quote, and sharing through the popup sheet both to WeChat and to
 * the system chooser. It then covers the list of more quotes, the author name for a signed-in
 * user, and a detail screen that shares to five platforms. Helpers find the day-sign block by
 * walking up from a known view and wait for the share PopupWindow through Robolectric's shadow
 * application. They read a TextView's font family from the shadow Typeface. Every wait goes
 * through AppRun.idleUntil rather than assuming that loading is synchronous.
 */
package cn.raltetix.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.InputDaySignActivity_;
import cn.raltetix.app.activity.SignDetailActivity_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.SignInfo;

/** The daily sign: the card, its detail, more signs, and the share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DaySignTest {

    /** The day-sign block on the recommend page (the first thing the app shows), once it is laid out. */
    private static View signBlock(Activity main, int id) {
        // Waits up to 20 seconds because the block only exists once the recommend feed has loaded
        // and been laid out.
        assertTrue(AppRun.idleUntil(() -> main.findViewById(R.id.rl_daysign_list) != null, 20000));
        View v = main.findViewById(R.id.rl_daysign_list);
        // Walks up the parents until it reaches the ancestor with the requested id; passing
        // rl_daysign_list itself returns at once. If no ancestor matches, the walk reaches a
        // parent that is not a View and the cast throws.
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static PopupWindow shareSheet() {
        // The sheet only counts once it is showing; popup() is called again on each poll so that a
        // sheet created after the tap is picked up.
        assertTrue(AppRun.idleUntil(() -> popup() != null && popup().isShowing(), 10000));
        return popup();
    }

    private static PopupWindow popup() {
        // Robolectric records the most recently created popup window on the application shadow, so
        // this can still be a sheet from an earlier tap.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The font file a text view draws with. */
    private static String font(TextView v) {
        // Robolectric's typeface shadow records the family name, and the tests check it for the
        // font file name; String.valueOf keeps a null name from throwing.
        return String.valueOf(shadowOf(v.getTypeface()).getFontDescription().getFamilyName());
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void cardFromTheRecommendPageShowsEditsAndSharesItsImage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the shared storage the image is written to
        Activity main = AppRun.launch();
        // ll_all is an ancestor of the block's list; tapping it opens the card with the quote and
        // the author as extras.
        Intent open = Screens.tapOpens(main, signBlock(main, R.id.ll_all));
        Activity card = AppRun.start(open);
        // The card must show exactly the extras it was opened with.
        assertEquals(open.getStringExtra("content"), text(card, R.id.tv_content).getText().toString());
        assertEquals(open.getStringExtra("author"), text(card, R.id.tv_author).getText().toString());
        assertTrue(text(card, R.id.tv_day).getText().length() > 0);
        assertTrue(font(text(card, R.id.tv_content)).contains("MFKeSong-Regular.ttf"));

        // Signed out, editing the quote replaces the author with a prompt instead of a name.
        text(card, R.id.tv_content).setText("今天也要好好读书。");
        assertEquals("请输入作者", text(card, R.id.tv_author).getText().toString());

        // The first share goes to WeChat; the recorded ShareAction must carry an image and the
        // text asserted next.
        card.findViewById(R.id.daysign_iv_share).performClick();
        shareSheet().getContentView().findViewById(R.id.rb_wx).performClick();
        ShareAction wx = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, wx.getPlatform());
        assertTrue(wx.getMedia() instanceof UMImage);
        assertEquals("飞地", wx.getText());
        assertTrue(Screens.toasted("分享成功"));
        // The share layout copies the edited quote, but the prompt is not carried into its author
        // line, which stays empty.
        assertEquals("今天也要好好读书。", text(card, R.id.share_tv_content).getText().toString());
        assertEquals("", text(card, R.id.share_tv_author).getText().toString());

        // The second share uses the "other" button, which goes through the system chooser instead
        // of the share library.
        card.findViewById(R.id.daysign_iv_share).performClick();
        shareSheet().getContentView().findViewById(R.id.rb_other).performClick();
        Intent chooser = Screens.opened(card);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent is wrapped in the chooser's EXTRA_INTENT. Its stream is the card
        // written out as share.jpg, which must not be empty; this is why external storage is
        // marked as mounted at the top.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("share.jpg", new File(image.getPath()).getName());
        assertTrue(new File(image.getPath()).length() > 0);
    }

    @Test
    public void signedInEditingTheQuoteSignsItWithTheNickname() throws Exception {
        // Account 2 has the nickname asserted below, and editing the quote puts that nickname in
        // place of the given author.
        AppRun.signIn("13800000002");
        Activity card = Screens.open(InputDaySignActivity_.class, "content", "生活在别处。", "author", "兰波");
        text(card, R.id.tv_content).setText("生活在此处。");
        assertEquals("南方小雨", text(card, R.id.tv_author).getText().toString());
    }

    @Test
    public void moreSignsListEverySignInTheCardFontAndOpenOne() throws Exception {
        Activity main = AppRun.launch();
        // Tapping the list block itself, rather than its ll_all ancestor, opens the more-signs
        // screen instead of the card.
        Activity more = AppRun.start(Screens.tapOpens(main, signBlock(main, R.id.rl_daysign_list)));
        MyRecycleView list = more.findViewById(R.id.mv_mv);
        // Waits for three rows; all three quotes asserted next must be among them.
        List<View> rows = Screens.rows(list, 3);
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("读书是一种旅行。") && texts.contains("生活在别处。") && texts.contains("慢慢来，比较快。"));
        TextView quote = rows.get(0).findViewById(R.id.tv_content);
        assertTrue(font(quote).contains("MFKeSong-Regular.ttf"));
        // Row 1 is the second quote, so the card opens with that quote's content and author.
        Intent card = Screens.tapOpens(more, rows.get(1).findViewById(R.id.rl_item));
        assertEquals("InputDaySignActivity_", AppRun.target(card));
        assertEquals("生活在别处。", card.getStringExtra("content"));
        assertEquals("兰波", card.getStringExtra("author"));
    }

    @Test
    public void signDetailShowsTheSignSharesItToEachPlatformAndCloses() throws Exception {
        AppRun.prepare();
        // Fetches page 1 of signs straight from NetHandler and takes the third entry as the extra
        // the detail screen reads.
        SignInfo sign = NetHandler_.getInstance_(RuntimeEnvironment.getApplication()).getSignList(1).getResult().getData().get(2);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SignDetailActivity_.class).putExtra("info", sign);
        Activity detail = AppRun.start(i);
        assertEquals("慢慢来，比较快。", text(detail, R.id.tv_content).getText().toString());
        assertEquals("佚名", text(detail, R.id.tv_author).getText().toString());

        // The two arrays are parallel: button k must produce a share to platforms[k].
        int[] buttons = {R.id.rb_wx, R.id.rb_wxzone, R.id.rb_qq, R.id.rb_qzone, R.id.rb_sina};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
        for (int k = 0; k < buttons.length; k++) {
            // The sheet is reopened for each platform, because picking a target closes it, as the
            // last check of each round asserts.
            detail.findViewById(R.id.iv_share).performClick();
            PopupWindow sheet = shareSheet();
            sheet.getContentView().findViewById(buttons[k]).performClick();
            assertEquals(platforms[k], ShareAction.getLastShare().getPlatform());
            assertTrue(ShareAction.getLastShare().getMedia() instanceof UMImage);
            assertTrue(!sheet.isShowing());
        }

        detail.findViewById(R.id.iv_close).performClick();
        // The close button finishes the activity.
        assertTrue(detail.isFinishing());
    }
}
