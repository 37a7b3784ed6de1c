package cn.raltetix.app.writing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.activity.WritingActivity_;
import cn.raltetix.app.database.DBHelper;
import cn.raltetix.app.fragment.MyEditorFragment;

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
    static WritingActivity_ newArticle(MainActivity main) throws Exception {
        main.findViewById(R.id.iv_creat).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the pen opened nothing", next);
        return AppRun.start(next);
    }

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
        fields.get(0).setText(title);
        fields.get(1).setText(body);
    }

    private static void edits(View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps a view of the bottom sheet on screen. */
    static void tapInSheet(int id) {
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
                row.put(col, c.getString(c.getColumnIndex(col)));
            }
            rows.put(row.get("uuid"), row);
        }
        c.close();
        return rows;
    }

    static boolean finished(Activity a) {
        return a.isFinishing();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
