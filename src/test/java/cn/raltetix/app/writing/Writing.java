package cn.raltetix.app.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.activity.WritingActivity_;
import cn.raltetix.app.database.DBHelper;
import cn.raltetix.app.fragment.MyEditorFragment;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.SyncDataInfo;

/** Test helpers of the writing area. */
final class Writing {

    private Writing() {
    }

    /** Signs in, starts the app and opens the My tab. */
    static MainActivity myTab(String phone) throws Exception {
        AppRun.signIn(phone);
        MainActivity main = (MainActivity) AppRun.launch();
        main.findViewById(R.id.rb_my).performClick();
        assertTrue("My tab not shown", AppRun.idleUntil(() -> main.findViewById(R.id.iv_creat) != null, 10000));
        return main;
    }

    /** Opens the editor as the My tab's pen does. */
    static ActivityController<WritingActivity_> newArticle(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.iv_creat));
        // Robolectric removes the intent from its queue of started activities when this is called,
        // so each started screen can be read only once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the pen opened nothing", next);
        return open(next);
    }

    /** Creates, starts and resumes the editor (or any screen) an intent names; the controller can later destroy it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        // The intent must name an explicit component. Without one, getComponent() is null and this
        // line throws.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and makes the screen visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Presses back in the editor and, once it finishes, lets the system destroy it (which saves a draft). */
    static void leave(ActivityController<WritingActivity_> c) {
        c.get().findViewById(R.id.back).performClick();
        // Finishing does not destroy the activity under Robolectric, so the check comes first and
        // the lifecycle calls below follow.
        assertTrue("the editor stayed open", c.get().isFinishing());
        // This is the order the system would use. The draft is saved on destroy, so drafts() reads
        // it only after this line.
        c.pause().stop().destroy();
    }

    /** Taps the view, or its nearest ancestor that takes taps, as a finger would. */
    static void tap(View v) {
        // Climbs from a child, such as an icon inside a clickable row, to the view with a
        // listener. It stops when the parent is no longer a View, which is the window root.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // performClick() returns true only when a listener ran.
        assertTrue("nothing takes the tap", v != null && v.performClick());
    }

    /**
     * Returns the first MyEditorFragment among the support fragments. It fails with an
     * AssertionError rather than a null further on.
     */
    static MyEditorFragment editor(FragmentActivity a) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyEditorFragment) {
                return (MyEditorFragment) f;
            }
        }
        throw new AssertionError("no editor");
    }

    /** Types the title and the body into the editor's fields. */
    static void type(FragmentActivity a, String title, String body) {
        List<EditText> fields = new ArrayList<>();
        edits(editor(a).getView(), fields);
        // The first two EditTexts in depth-first layout order are taken as title and body. With
        // fewer than two, this throws IndexOutOfBoundsException.
        fields.get(0).setText(title);
        fields.get(1).setText(body);
    }

    /**
     * A depth-first search in child order. It does not look inside an EditText.
     */
    private static void edits(View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Sets the cover as a person does: a tap on the page's cover, the album, a photo, the crop. */
    static void coverFromAlbum(WritingActivity_ w) throws Exception {
        editor(w).setImageUrl(); // what a tap on the page's cover calls
        tapInSheet(R.id.album);
        Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The returned URI has to point to a real JPEG on disk, here 40x40 at quality 90, so that
        // the code reading it finds an image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivered to the editor's onActivityResult for the request that started the pick.
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's result carries the cropped bitmap in the "data" extra.
        shadowOf(w).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    /** Sets the cover from the camera: a tap on the cover, take a photo (the camera writes it where asked), the crop. */
    static void coverFromCamera(WritingActivity_ w) throws Exception {
        editor(w).setImageUrl();
        tapInSheet(R.id.takephoto);
        Intent shoot = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // The photo goes to the path the editor put in EXTRA_OUTPUT. The result below carries no
        // data, so the file is the only place the photo can come from.
        File photo = new File(((Uri) shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(w).receiveResult(shoot, Activity.RESULT_OK, null);
        Intent crop = shadowOf(w).getNextStartedActivityForResult().intent;
        // The crop has to be asked for on the same file the camera wrote.
        assertEquals(Uri.fromFile(photo), crop.getData());
        shadowOf(w).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    /** Taps a view of the bottom sheet on screen. */
    static void tapInSheet(int id) {
        // The sheet must be the last dialog shown. If no dialog was shown, getLatestDialog() gives
        // null and this line throws.
        View v = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull("not in the sheet", v);
        v.performClick();
    }

    /** The drafts table rows of the signed-in user: uuid -> {column -> value}. */
    static Map<String, Map<String, String>> drafts() {
        Map<String, Map<String, String>> rows = new LinkedHashMap<>();
        Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).partQueryUserId(MyApplication.getInstance().getUserIdString());
        while (c.moveToNext()) {
            Map<String, String> row = new LinkedHashMap<>();
            for (String col : c.getColumnNames()) {
                // Every column is read as a string, whatever type it holds.
                row.put(col, c.getString(c.getColumnIndex(col)));
            }
            // Rows come in cursor order and are keyed by uuid, so a later row with the same uuid
            // replaces an earlier one.
            rows.put(row.get("uuid"), row);
        }
        c.close();
        return rows;
    }

    /** The drafts the server keeps for the signed-in user, as its sync reply lists them (uuid -> draft). */
    static Map<String, SyncDataInfo> serverDrafts() {
        Map<String, SyncDataInfo> out = new LinkedHashMap<>();
        // Sends "[]", an empty change list, and takes the reply's adds as the server's drafts. The
        // call waits on this thread.
        for (SyncDataInfo d : NetHandler_.getInstance_(RuntimeEnvironment.getApplication()).postWriteSync("[]").getResult().getData().getAdds()) {
            out.put(d.getUuid(), d);
        }
        return out;
    }

    /** A row of the drafts table as the draft box stores a synced draft. */
    static void localDraft(String uuid, String time, String title, String content) {
        // Every value is stored as text, as drafts() reads it back. isLocal is the string "false"
        // here.
        ContentValues row = new ContentValues();
        row.put("uuid", uuid);
        row.put("time", time);
        row.put("isPublic", "0");
        row.put("isLocal", "false");
        row.put("content", content);
        row.put("thumb", "");
        row.put("title", title);
        row.put("userId", MyApplication.getInstance().getUserIdString());
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).insert(row);
    }

    /** The editor opened on a draft as a row of the draft box opens it. */
    static ActivityController<WritingActivity_> openDraft(String uuid, String title, String content) throws Exception {
        // The extra names must match the ones the editor reads. The "isLocal" extra is a boolean,
        // while the table stores the string "false".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WritingActivity_.class)
                .putExtra("TITLE_PARAM", "").putExtra("CONTENT_PARAM", "").putExtra("EDITOR_PARAM", 1)
                .putExtra("uuid", uuid).putExtra("path", "").putExtra("title", title).putExtra("content", content)
                .putExtra("isLocal", false);
        return open(i);
    }
    /** The row (an item of a list) that shows the text, or null. */
    static View row(View v, int rowId, String text) {
        // A hidden view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Checks the row before its children, so an outer row with the same id wins over one
        // nested inside it.
        if (v.getId() == rowId && AppRun.visibleTexts(v).contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = row(((ViewGroup) v).getChildAt(i), rowId, text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        // Looks only at the activity's own window. A dialog has a window of its own, so its text
        // is not searched here.
        return AppRun.visibleTexts(a.getWindow().getDecorView()).contains(text);
    }
}
