package cn.raltetix.app.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.activity.WritingActivity_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.WriteListBySelfDataInfo;

/** The editor: writing, the cover, publishing and leaving (jobs 1 and 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EditorTest {

    @Test
    public void writesAnArticleWithACoverFromTheAlbumAndPublishesIt() throws Exception {
        MainActivity main = Writing.myTab("13800000001");
        WritingActivity_ w = Writing.newArticle(main);
        Writing.type(w, "菜市场的早晨", "天刚亮，摊主们已经开张。");

        Writing.editor(w).setImageUrl(); // a tap on the page's cover
        Writing.tapInSheet(R.id.album);
        Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(w).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));

        w.findViewById(R.id.next).performClick();
        Writing.tapInSheet(R.id.tv_publish);
        assertTrue("not published", AppRun.idleUntil(w::isFinishing, 15000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        WriteListBySelfDataInfo mine = NetHandler_.getInstance_(w).getWriteListBySelf(1).getResult().getData().get(0);
        assertEquals("菜市场的早晨", mine.getArtTitle());
        assertEquals(1, mine.getIsPublic());
        assertTrue(mine.getArtThumb(), mine.getArtThumb().startsWith("http://server.example/upload/"));
        assertTrue("a published article left a draft", Writing.drafts().isEmpty());
    }
}
