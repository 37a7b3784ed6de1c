/*
 * Keeps the draft box in step with the server and lets the user publish or delete drafts. On each
 * resume it reads the user's draft rows from the local SQLite store, posts their uuid/time pairs
 * to writeSync, and keeps the parsed reply in mWriteSyncResult. getDate(1) then inserts
 * server-only drafts, overwrites conflicting ones, uploads ones the server lacks, removes
 * published or server-deleted ones, and redraws the list. getSyncJson must run before
 * postWriteSync, because the payload travels through mData. A long press opens a sheet whose
 * publish and delete requests run on background threads.
 */
package cn.raltetix.app.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.adapter.DraftAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.database.DBHelper;
import cn.raltetix.app.net.model.SyncData;
import cn.raltetix.app.net.model.SyncDataInfo;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.WritePublishResult;
import cn.raltetix.app.net.result.WriteSyncResult;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.Unicode;
import cn.raltetix.app.view.Toasty;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mellalor.myrecycleview.listview.MyRecycleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_daft)
public class DaftActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener, DraftAdapter.OnLongClickDeleteListener {
    @ViewById(R.id.mv_mv)
    MyRecycleView mvMv;
    @Bean
    TimeUtils timeUtils;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @ViewById(R.id.ll_daft)
    LinearLayout drawerLayout;

    private DraftAdapter mAdapter;
    /**
     * Drafts shown in the list, rebuilt from the database by getDraftInfo after a sync reply is
     * applied or a sync fails.
     */
    private List<SyncDataInfo> draftInfo;
    /**
     * JSON array of uuid/time pairs built by getSyncJson and read by postWriteSync; it stays null
     * until getSyncJson has run once.
     */
    private String mData;
    private DBHelper dbHelper;
    /**
     * Last parsed writeSync reply, written on the OkHttp callback thread and read by syncHandle.
     */
    private WriteSyncResult mWriteSyncResult;
    /**
     * Last publish reply, set by publish and checked by getDate(2) to pick the success or failure
     * toast.
     */
    private WritePublishResult mWritePublishResult;

    @Override
    void afterViews() {
        tvToolbarTitle.setText("草稿箱");

        dbHelper = DBHelper.getInstance(this);
    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvToolbarTitle.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        try {
            // Status bar colouring exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // must be set for setStatusBarColor to take effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(NightPattern.BLACK_BG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void lightMode() {
        drawerLayout.setBackgroundColor(NightPattern.WHITE_BG);
        back.setImageResource(R.drawable.ic_back_black);
        tvToolbarTitle.setTextColor(NightPattern.BG_404146);
        // The light theme leaves the toolbar transparent so the white background shows through,
        // and paints the status bar white.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts the indicator and runs a full sync; getSyncJson must
        // come before postWriteSync so that mData holds a fresh payload.
        mvMv.startLoad();
        getSyncJson();
        postWriteSync();
    }

    @Override
    void getDate(int type) {
        // Type 1 applies mWriteSyncResult to the database and then redraws the list from it, so
        // the list shows the merged state.
        if (type == 1) {
            syncHandle();
            draftInfo = getDraftInfo();
            setAdapter();
        } else if (type == 2) {
            if (mvMv != null) {
                mvMv.startLoad();
            }
            getSyncJson();
            postWriteSync();
            if (mWritePublishResult != null) {
                if (mWritePublishResult.getCode() == 200) {
                    Toasty.success(this, "成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.fail(this, "失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toasty.fail(this, "失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void setAdapter() {
        // A new adapter is built over draftInfo on each call, and the loading-click and long-press
        // listeners are attached again.
        mAdapter = new DraftAdapter(this, draftInfo, R.layout.item_draft, timeUtils);
        mvMv.setAdapternvertedOrder();
        mvMv.setAdapter(mAdapter);
        mvMv.setOnLoadingClick(this);
        mAdapter.setOnLongClickDeleteListener(this);
    }

    //获取本地的同步信息
    private void getSyncJson() {
        List<SyncData> list = new ArrayList<>();
        list.clear();
        Cursor cursor = dbHelper.partQueryUserId(MyApplication.getInstance().getUserIdString());

        // A fixed uuid/time pair always heads the payload; syncHandle never deletes that uuid
        // locally, even when the server lists it as deleted.
        SyncData syncData = new SyncData();
        syncData.setUuid("8a2b0924f75d427fbba282d36ced5c80");
        syncData.setTime("1506498011");
        list.add(syncData);


        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SyncData syncData1 = new SyncData();
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String bool = cursor.getString(cursor.getColumnIndex("isLocal"));
                // isLocal is stored as text, and parseBoolean is true only for "true" in any
                // letter case, so every other value, including null, counts as not local.
                boolean isLocal = Boolean.parseBoolean(bool);
                // Example: a row A with isLocal "false" and a row B with "true" give the payload
                // [fixed pair, A]; B is not sent.
                if (!isLocal) {
                    syncData1.setUuid(uuid);
                    syncData1.setTime(time);
                    list.add(syncData1);
                }
            }
        }
        cursor.close();
        dbHelper.close();
        // Serialized with fastjson; an empty list would give "[]", which postWriteSync treats as
        // nothing to send.
        mData = JSON.toJSONString(list);
    }

    //同步本地和线上数据
    @Background
    void postWriteSync() {
        if (!mData.equals("[]")) {
            // The call is enqueued, so this background method returns before the reply arrives.
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder body = new FormBody.Builder();
            // The form carries the user id and the JSON payload, and the application's token goes
            // in the Authorization header.
            body.add("userId", MyApplication.getInstance().getUserIdString());
            body.add("data", mData);
            Request request = new Request.Builder()
                    .header("Authorization", "Bearer{" + MyApplication.getInstance().getToken() + "}")
                    .url("https://api.example/v1_8/writeSync")
                    .post(body.build())
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp runs its callbacks on its own worker thread, so view and adapter work
                    // is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mvMv.stopLoad();
                            // On failure the list still shows whatever the database already holds.
                            draftInfo = getDraftInfo();
                            setAdapter();
                            Toasty.fail(DaftActivity.this, "失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once; it is passed through Unicode.unicode2String
                    // before Gson parses it.
                    String re = response.body().string();
                    String s = Unicode.unicode2String(re);
                    Gson gson = new Gson();
                    try {
                        mWriteSyncResult = gson.fromJson(s, WriteSyncResult.class);
                        setNet(mWriteSyncResult, 1, null, mvMv);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //处理同步
    private void syncHandle() {
        //添加
        List<SyncDataInfo> adds = mWriteSyncResult.getResult().getData().getAdds();
        if (adds != null) {
            for (int i = 0; i < adds.size(); i++) {
                SyncDataInfo syncDataInfo = adds.get(i);
                String uuid = syncDataInfo.getUuid();
                String time = String.valueOf(syncDataInfo.getTime());
                // Drafts new to this device are stored as not public with isLocal false, so they
                // join the next sync payload.
                int isPublic = 0;
                boolean isLocal = false;
                String content = syncDataInfo.getContent();
                String path = syncDataInfo.getThumb();
                String title = syncDataInfo.getTitle();
                saveArticleToSqlite(uuid, time, isPublic, isLocal, content, path, title);
            }
        }
        //更新
        List<SyncDataInfo> conflicts = mWriteSyncResult.getResult().getData().getConflicts();
        if (conflicts != null) {
            for (int i = 0; i < conflicts.size(); i++) {
                SyncDataInfo syncDataInfo = conflicts.get(i);
                String uuid = syncDataInfo.getUuid();
                String content = syncDataInfo.getContent();
                String path = syncDataInfo.getThumb();
                String title = syncDataInfo.getTitle();
                String time = String.valueOf(syncDataInfo.getTime());
                // Conflicts overwrite the local content, thumb, title and time with the server's
                // values; isLocal is left unchanged.
                updataSqlite(uuid, content, path, title, time);
            }
        }
        //本地有  线上没有   需要查询后  添加到线上
        List<String> savas = mWriteSyncResult.getResult().getData().getSavas();
        if (savas != null) {
            for (int i = 0; i < savas.size(); i++) {
                String uuid = savas.get(i);
                // querySqlite uploads each row in the background, and on success upLocalToFalse
                // marks it for later payloads.
                querySqlite(uuid);
            }
        }
        //已经发布的
        List<String> publishs = mWriteSyncResult.getResult().getData().getPublishs();
        if (publishs != null) {
            for (int i = 0; i < publishs.size(); i++) {
                String uuid = publishs.get(i);
                dbHelper.delete(uuid);
            }
        }

        //线上已删除的，本地也删除
        List<String> deletes = mWriteSyncResult.getResult().getData().getDeletes();
        if (deletes != null) {
            for (int i = 0; i < deletes.size(); i++) {
                String uuid = deletes.get(i);
                if (!uuid.equals("8a2b0924f75d427fbba282d36ced5c80")) {
                    dbHelper.delete(uuid);
                }
            }
        }

    }

    /*
    本地存储，isLocal为对照标志
     */
    private void saveArticleToSqlite(String uuid, String time, int isPublic, boolean isLocal, String content
            , String thumb, String title) {
        ContentValues values = new ContentValues();
        // Paragraph tags are stripped before storing, and publish wraps the content in one
        // <p>…</p> pair again. Example: "<p>a</p><p>b</p>" is stored as "ab".
        String s = content.replace("<p>", "");
        String s1 = s.replace("</p>", "");

        values.put("uuid", uuid);
        values.put("time", time);
        // All values are stored as strings: isPublic 0 becomes "0" and isLocal false becomes
        // "false", which getSyncJson reads back with parseBoolean.
        values.put("isPublic", isPublic + "");
        values.put("isLocal", isLocal + "");
        values.put("content", s1);
        values.put("thumb", thumb);
        values.put("title", title);
        // Rows are tagged with the current user id, the key that getSyncJson and getDraftInfo
        // query by.
        values.put("userId", MyApplication.getInstance().getUserIdString());
        dbHelper.insert(values);

    }

    /*
    更新字段
     */
    private void updataSqlite(String uuid, String content, String thumb, String title, String time) {
        ContentValues values = new ContentValues();
        String s = content.replace("<p>", "");
        String s1 = s.replace("</p>", "");
        values.put("content", s1);
        values.put("thumb", thumb);
        values.put("title", title);
        values.put("time", time);

        String whereClause = "uuid=?";
        String[] whereArgs = {
                uuid
        };
        dbHelper.update(values, whereClause, whereArgs);
    }

    /*
    本地有  线上没有   需要查询后  添加到线上
     */
    private void querySqlite(String uuids) {
        Cursor cursor = dbHelper.paryQuery(uuids);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String thumb = cursor.getString(cursor.getColumnIndex("thumb"));
                //此处post数据
                saveArticle(uuid, time, title, content, thumb);
            }
        }
        cursor.close();
        dbHelper.close();
    }

    @Background
    void saveArticle(String uuid, String times, String title, String content, String thumb) {
        // Only the first ten characters of the stored time are sent, e.g. "1500000000123" becomes
        // "1500000000"; a time shorter than ten characters throws StringIndexOutOfBoundsException.
        String timess = times.toString().substring(0, 10);
        BaseResult result = netHandler.postSavaWriting(uuid, timess, title, content, thumb);
        if (result != null) {
            if (result.getCode() == 200) {
                // Only a 200 reply updates the row; any other code or a null result leaves it as
                // it was.
                upLocalToFalse(uuid);
            }
        }
    }

    private void upLocalToFalse(String uuid) {
        ContentValues values = new ContentValues();
        // Setting isLocal to "false" puts the row into the next getSyncJson payload.
        values.put("isLocal", "false");
        String whereClause = "uuid=?";
        String[] whereArgs = {
                uuid
        };
        dbHelper.update(values, whereClause, whereArgs);
    }

    //获取草稿箱信息
    private List<SyncDataInfo> getDraftInfo() {
        draftInfo = new ArrayList<>();
        draftInfo.clear();
        DBHelper dbHelper = DBHelper.getInstance(this);
        Cursor cursor = dbHelper.partQueryUserId(MyApplication.getInstance().getUserIdString());
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SyncDataInfo syncDataInfo = new SyncDataInfo();
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String path = cursor.getString(cursor.getColumnIndex("thumb"));
                String userId = cursor.getString(cursor.getColumnIndex("userId"));
                syncDataInfo.setUuid(uuid);
                // time must hold a numeric string; anything else throws NumberFormatException.
                syncDataInfo.setTime(Long.parseLong(time));
                syncDataInfo.setTitle(title);
                syncDataInfo.setContent(content);
                syncDataInfo.setThumb(path);
                syncDataInfo.setUserId(userId);
                // Every row of the user is listed, whatever its isLocal value.
                draftInfo.add(syncDataInfo);
            }
        }
        cursor.close();
        dbHelper.close();
        return draftInfo;
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        // Tapping the list's loading control reruns the whole sync; the type and pager arguments
        // are ignored.
        getSyncJson();
        postWriteSync();
    }

    @Override
    public void onClickOperate(SyncDataInfo syncDataInfo) {
        deleteBottomSheet(syncDataInfo);
    }

    //弹框
    private void deleteBottomSheet(SyncDataInfo syncDataInfo) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View dialogView = View.inflate(this, R.layout.draft_sheet_delete, null);
        RelativeLayout rlPublish = (RelativeLayout) dialogView.findViewById(R.id.rl_publish);
        RelativeLayout rlRemove = (RelativeLayout) dialogView.findViewById(R.id.rl_remove);
        RelativeLayout rlCancel = (RelativeLayout) dialogView.findViewById(R.id.rl_cancel);
        rlPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publish and delete run in the background, so the sheet is dismissed without
                // waiting for the reply.
                publish(syncDataInfo);
                bottomSheetDialog.dismiss();
            }
        });
        rlRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDraftArticle(syncDataInfo.getUuid());
                bottomSheetDialog.dismiss();
            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();
    }

    //发布
    @Background
    void publish(SyncDataInfo syncDataInfo) {
        // Content is wrapped in one <p>…</p> pair, the reverse of the stripping done when drafts
        // are stored.
        String content = "<p>" + syncDataInfo.getContent() + "</p>";
        // The first ten digits of the millisecond clock give seconds, e.g. 1600000000123 ms
        // becomes "1600000000".
        String time = String.valueOf(System.currentTimeMillis()).toString().substring(0, 10);
        mWritePublishResult = netHandler.postWritePublish(1, content, syncDataInfo.getThumb()
                , syncDataInfo.getTitle(), syncDataInfo.getUuid(), time);
        // The reply is passed on with type 2, the code getDate handles after a publish; a null
        // reply is passed on as well.
        setNet(mWritePublishResult, 2, null, null);
    }

    //删除草稿文章
    @Background
    void deleteDraftArticle(String uuid) {

        BaseResult result = netHandler.postDraftWriteDelete(uuid);
        // A failed or non-200 delete changes nothing locally.
        if (result != null && result.getCode() == 200) {
            // The local row is removed first, so the rebuilt payload no longer lists it.
            dbHelper.delete(uuid);
            getSyncJson();
            postWriteSync();
            // This method runs off the main thread, so the view call is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mvMv.startLoad();
                }
            });
        }
    }

}
