/*
 * Editor screen for writing and publishing an article. The web-based editor base class hosts the
 * page, and onStart copies the draft's title, body, cover path, uuid and flags from the hosting
 * WritingActivity. The user can pick or shoot a cover image, which is cropped, saved as a JPEG and
 * shown in the page through a script call. The next button runs click, which opens the publish
 * sheet; that sheet uploads the cover if there is one and then posts the article. Back and
 * onDestroy decide between republishing, syncing and saving a local SQLite draft. The fields
 * mUuid, mPath, mTitle, mContent, mFile, isPublic and mCode are shared by UI callbacks, worker
 * threads and OkHttp callbacks, so the order in which they are written decides what each request
 * sends.
 */
package cn.raltetix.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.WritingActivity;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.database.DBHelper;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.model.SyncData;
import cn.raltetix.app.net.result.BackgroundResult;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.WritePublishResult;
import cn.raltetix.app.net.result.WriteSyncResult;
import cn.raltetix.app.sp.ArtSp_;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.Unicode;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.Toasty;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mellalor.camera.utils.PhotoCompressUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.util.AlbumUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.wordpress.android.editor.EditorFragment;

/**
 * Implements WritingActivity.OnClickNextListener so the activity's next and back buttons reach
 * click and clickBack. Implements OnIsDomLoaded so the cover and the day or night mode are pushed
 * into the page once it has loaded.
 */
@EFragment
public class MyEditorFragment extends EditorFragment implements WritingActivity.OnClickNextListener, EditorFragment.OnIsDomLoaded {

    /**
     * Last parsed response of postWriteSync; its deletes and publishs lists decide what happens to
     * the local row.
     */
    private WriteSyncResult mWriteSyncResult;
    /**
     * Last parsed cover-upload response; its result path replaces mPath before the article is
     * published or saved.
     */
    private BackgroundResult mBackgroundResult;
    /**
     * Built in initOkHttpClient during onStart and used by every cover upload; postWriteSync
     * builds its own client instead.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Request code for the camera activity; the album picker uses the literal 1001 and the crop
     * step uses 998.
     */
    private static final int ACTIVITY_REQUEST_CAMERA = 200;
    /**
     * Permission request code passed to requestPermissions when the camera permission is not yet
     * granted.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 201;
    /**
     * Preferences taken from the activity; its canPublic flag is turned into isPublic just before
     * each publish.
     */
    private ArtSp_ artSp;
    /**
     * File to crop: the new DCIM path set before the camera opens, or the path returned by the
     * album picker.
     */
    private String mCameraFilePath;
    /**
     * Built on the first dvBg call and reused afterwards.
     */
    private BottomSheetDialog backgroundDialog;
    private NetHandler mNetHandler;
    Handler mHandler = new Handler();
    private BottomSheetDialog publishDialog;
    /**
     * Title and body as last read from the editor, or from the activity in onStart; publish, save
     * and sync requests send these values.
     */
    private String mContent;
    private String mTitle;
    /**
     * Server path of the cover; it is replaced by the upload response and sent along with publish
     * and save requests.
     */
    private String mPath;
    /**
     * Article id; saveLocalData treats an empty value as a draft the server has not seen and gives
     * it a new random uuid.
     */
    private String mUuid;
    /**
     * True for an article already published; clickBack and onDestroy take different paths on it.
     */
    private boolean mmIsPublish;
    /**
     * 1 for public, 0 for private, derived from artSp.canPublic right before a publish request.
     */
    private int isPublic;
    /**
     * Stored in the isLocal column as the text "true" or "false"; upLocalToFalse sets "false" once
     * the server has saved the draft.
     */
    private boolean isLocal = true;
    private DBHelper dbHelper;
    /**
     * Milliseconds; saveArticle sends only its first 10 digits, which is the time in seconds.
     */
    private long mTime;
    /**
     * JSON list built by getSyncJson; it must be filled before postWriteSync sends it.
     */
    private String mData;
    private LoadingDialog loadingDialog;
    Utils utils;
    /**
     * Code of the last publish response, kept across calls; a value of 200 stops onDestroy from
     * saving a local copy.
     */
    private int mCode;
    /**
     * Set back to null right after its dialog is shown, so each back press builds a fresh dialog.
     */
    private AlertDialog.Builder mBuilder;
    /**
     * Despite its name, its value is image/jpg; it is the type of the cover part in every upload.
     */
    private static final okhttp3.MediaType MEDIA_TYPE_PNG = okhttp3.MediaType.parse("image/jpg");

    public static final okhttp3.MediaType MEDIA_TYPE_MARKDOWN = okhttp3.MediaType.parse("text/x-markdown; charset=utf-8");
    private PhotoCompressUtils photoCompressUtils;

    /**
     * Runs on every start, so draft values from the activity overwrite whatever the fragment held
     * before. The cast requires the host to be a WritingActivity.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadingDialog = new LoadingDialog(mActivity);
        dbHelper = DBHelper.getInstance(mActivity);
        // Registers this fragment so that onIsDomLoaded runs when the editor page is ready.
        setOnIsDomLoaded(this);
        WritingActivity activity = (WritingActivity) mActivity;
        activity.setOnClickNextListener(this);
        mUuid = activity.getMmUuid();
        mPath = activity.getMmPath();
        mTitle = activity.getMmTitle();
        mContent = activity.getMmContent();
        mmIsPublish = activity.isMmIsPublish();
        isPublic = activity.getMmIsPublic();
        isLocal = activity.isLocal();
        // Matches the WebView background to the night-mode preference before the page itself
        // switches modes in onIsDomLoaded.
        if (!SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false)) {
            mWebView.setBackgroundColor(NightPattern.WHITE_BG);
        } else {
            mWebView.setBackgroundColor(NightPattern.BLACK_BG);
        }
        // An empty title or body leaves the editor as it is instead of writing an empty value.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            setContent(mContent);
        }
        // Helpers shared with the activity; click, publish and sync all depend on artSp and
        // mNetHandler being set here.
        utils = activity.getUtils();
        artSp = activity.getAs();
        mNetHandler = activity.getNetHandler();
        photoCompressUtils = new PhotoCompressUtils();
        //创建OkHttpClient对象
        initOkHttpClient();
    }

    /**
     * Shows the cover bottom sheet. The sheet and its album, camera and cancel handlers are built
     * only on the first call; later calls dismiss and show the same sheet again.
     */
    public void dvBg() {
        if (backgroundDialog == null) {
            backgroundDialog = new BottomSheetDialog(mActivity);
            backgroundDialog.setTitle("更换封面");
            View sheet = View.inflate(mActivity, R.layout.sheet_background, null);
            View album = sheet.findViewById(R.id.album);
            View takephoto = sheet.findViewById(R.id.takephoto);
            View cancel = sheet.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backgroundDialog != null) {
                        backgroundDialog.dismiss();
                    }
                }
            });
            album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the album picker with request code 1001 and a limit of one image;
                    // onActivityResult reads the result.
                    Album.startAlbum(MyEditorFragment.this, 1001, 1);
                    backgroundDialog.dismiss();
                }
            });
            takephoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera permission is checked at runtime only from API 23. If it is
                    // denied, the permission is requested with code 201 and the camera is not
                    // opened on that click.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int permissionResult = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
                        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                            startCamera();
                        } else if (permissionResult == PackageManager.PERMISSION_DENIED) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
                        }
                    } else {
                        startCamera();
                    }
                }
            });
            backgroundDialog.setContentView(sheet);
        } else {
            backgroundDialog.dismiss();
        }
        backgroundDialog.show();
    }

    /**
     * Stores the target path before launching the camera so onActivityResult can crop the photo.
     * The file is named yyyyMMdd_HHmmssSSS.jpg, so names differ down to the millisecond, and it is
     * placed in the public DCIM folder.
     */
    private void startCamera() {
        String outFileFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String outFilePath = AlbumUtils.getNowDateTime("yyyyMMdd_HHmmssSSS") + ".jpg";
        File file = new File(outFileFolder, outFilePath);
        mCameraFilePath = file.getAbsolutePath();
        AlbumUtils.startCamera(this, ACTIVITY_REQUEST_CAMERA, file);
    }

    /**
     * Branch order matters. A successful album pick comes first. After that, a resultCode of 0
     * (cancelled) for any request only dismisses the loading dialog. Then a successful camera shot
     * goes to cropping, and request 998 handles the crop result. Anything else also dismisses the
     * loading dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Takes the first path only, since the picker was opened with a limit of one.
            String url = Album.parseResult(data).get(0);// 图片路径。
            // Reuses mCameraFilePath so that saveHeadViewCamera crops album images and camera
            // shots the same way.
            mCameraFilePath = url;
            saveHeadViewCamera();
        } else if (resultCode == 0) {
            if (loadingDialog != null) loadingDialog.dismiss();
        } else if (requestCode == ACTIVITY_REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mCameraFilePath)) {
                utils.debug("url = " + mCameraFilePath);
                saveHeadViewCamera();
            }
        } else if (requestCode == 998) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The crop step returns the cropped bitmap in the "data" extra. The loading
                    // dialog shown next is dismissed by encode.
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    if (photo != null) {
                        loadingDialog.show();
                        saveImageToGallery(photo);
                    }
                }
            }
        } else {
            if (loadingDialog != null) loadingDialog.dismiss();
        }
    }

    File mFile;

    /**
     * Writes the bitmap as a quality-100 JPEG, named by the current milliseconds, into an "image"
     * folder on external storage. The finally block always shows the path in the page and records
     * mFile, even when writing threw. A non-null mFile later means the cover must be uploaded.
     */
    public void saveImageToGallery(Bitmap bitmap) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "image");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            encode(file.getAbsolutePath() + "");
            mFile = new File(file.getAbsolutePath() + "");
            if (bitmap != null && !bitmap.isRecycled()) {
                // Only the local reference is cleared; the bitmap object itself is not recycled.
                bitmap = null;
                System.gc();//通知系统回收
            }
        }
    }

    /**
     * Posts the script to the WebView's queue so it runs on the view's thread. The loading dialog
     * is dismissed at once, not after the script has run.
     */
    private void encode(final String path) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.execJavaScriptFromString("Enclave.updateCover('" + escapeJs(path) + "');");
            }
        });
        loadingDialog.dismiss();
    }

    private static String escapeJs(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Closes the sheet and starts cropping mCameraFilePath with request code 998; the cropped
     * bitmap comes back through onActivityResult.
     */
    void saveHeadViewCamera() {
        if (backgroundDialog != null) {
            backgroundDialog.dismiss();
        }
        Album.startPhotoZoom(MyEditorFragment.this, mCameraFilePath, 998);
    }

    @Override
    public void setImageUrl() {
        dvBg();
    }

    /**
     * Handles the next button. It reads title and body, requires a body, falls back to a timestamp
     * title, removes &nbsp; entities and limits the title to 30 characters before opening the
     * publish sheet. If reading the editor fails, it still goes on to the sheet with the previous
     * values.
     */
    @Override
    public void click() {
        // If reading the editor throws, the catch below lets bdPublish still run with the title
        // and body from before.
        try {
            mTitle = (String) getTitle();
            mContent = (String) getContent();
            if (TextUtils.isEmpty(mContent)) {
                Toasty.fail(mActivity, "正文不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(mTitle)) {
                // With an empty title, the current time is used in the form HH:mm:ss yyyy年MM月dd日.
                mTitle = getFormatedDateTime();
            } else {
                // The editor can leave &nbsp; entities in the title; they are removed before the
                // 30-character check, so they do not count toward it.
                mTitle = mTitle.replace("&nbsp;", "");
                if (mTitle.length() > 30) {
                    Toasty.fail(mActivity, "标题最多30字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } catch (IllegalEditorStateException e) {
            e.printStackTrace();
        }
        // Reached only when the body is non-empty and the title passed the limit, or when reading
        // the editor threw.
        bdPublish();
    }

    /**
     * Formats the current time with the default time zone; sysTime adds 0, so the value is
     * unchanged.
     */
    public String getFormatedDateTime() {
        long dateTime = System.currentTimeMillis();
        long sysTime = 0;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss yyyy年MM月dd日");
        String date = sDateFormat.format(new java.util.Date(dateTime + sysTime));
        return date;
    }

    @Override
    public void clickBack() {
        String title = null;
        String content = null;
        if (mmIsPublish) {//已发布
            try {
                title = (String) getTitle();
                content = (String) getContent();
            } catch (IllegalEditorStateException e) {
                e.printStackTrace();
            }
            if (mFile == null && mTitle.equals(title) && mContent.equals(content)) {
                mActivity.finish();
            } else {
                if (mBuilder == null) {
                    mBuilder = new AlertDialog.Builder(mActivity);
                    mBuilder.setMessage("是否发布已更改内容");
                    mBuilder.setPositiveButton("发布", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The title is validated again the same way as in click: the timestamp
                            // fallback, &nbsp; removal and the 30-character limit.
                            try {
                                mTitle = (String) getTitle();
                                mContent = (String) getContent();
                                if (TextUtils.isEmpty(mTitle)) {
                                    mTitle = getFormatedDateTime();
                                } else {
                                    mTitle = mTitle.replace("&nbsp;", "");
                                    if (mTitle.length() > 30) {
                                        Toasty.fail(mActivity, "标题最多30字", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                        return;
                                    }
                                }
                            } catch (IllegalEditorStateException e) {
                                e.printStackTrace();
                            }
                            // An empty body closes the screen without republishing, and the
                            // earlier published version is left as it was.
                            if (TextUtils.isEmpty(mContent)) {
                                mActivity.finish();
                            } else {//重新发布
                                // With a new cover, it uploads first and republishes from the
                                // upload callback; without one, it republishes with the existing
                                // mPath.
                                if (mFile != null) {//重新上传图并发布
                                    reSendMultipart();
                                } else {//无更换图片直接发布
                                    rePublishArticle();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    // Leaves without sending anything; onDestroy also skips saving, because
                    // mmIsPublish is true.
                    mBuilder.setNegativeButton("放弃更改", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mActivity.finish();
                        }
                    });
                    mBuilder.show();
                    if (mBuilder != null) {
                        mBuilder = null;
                    }
                }
            }
        } else {//未发布
            mActivity.finish();
        }
    }

    /**
     * Runs the republish on a new thread. The screen is finished on success and on failure alike,
     * after a toast posted to the UI thread. The time is the first 10 of the 13 digits of the
     * current milliseconds, so 1234567890123 becomes 1234567890.
     */
    private void rePublishArticle() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String time = String.valueOf(System.currentTimeMillis()).toString().substring(0, 10);
                WritePublishResult writePublishResult = mNetHandler.postWritePublish(isPublic, mContent, mPath, mTitle, mUuid, time);
                // A null result leaves mCode as it was, so a 200 from an earlier publish still
                // counts as success here.
                if (writePublishResult != null) {
                    mCode = writePublishResult.getCode();
                }
                if (mCode == 200) {
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.success(mActivity, "发布成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    mActivity.finish();
                } else {
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.fail(mActivity, "发布失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    mActivity.finish();
                }
            }
        });
        thread.start();
    }

    /**
     * Called only from onDestroy, for articles that are not published. Without a uuid, a new one
     * is made: with a cover, it uploads first and sendMultipartNoPublish inserts and saves
     * afterwards; without one, it inserts now and saves on a thread. With a uuid, the row is
     * updated and a sync is posted, with a cover upload first if one was picked.
     */
    private void saveLocalData() {
        mTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(mUuid)) {//本地
            mUuid = getUUID();
            if (mFile != null) {
                sendMultipartNoPublish();
            } else {
                saveArticleToSqlite();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveArticle();
                    }
                });
                thread.start();
            }
        } else {//云端
            if (mFile != null) {
                sendMultipartUpSqlite();
            } else {
                updataSqlite();
                // getSyncJson must run before postWriteSync, because it fills mData, which the
                // sync request sends.
                getSyncJson();
                postWriteSync();
            }
        }
    }

    /**
     * Inserts a draft row keyed by mUuid. Paragraph tags are removed from the body, so
     * <p>a</p><p>b</p> is stored as ab. The userId lets getSyncJson find the user's rows later.
     */
    private void saveArticleToSqlite() {
        ContentValues values = new ContentValues();
        String strcon = "";
        if (mContent != null) {
            strcon = mContent.replace("<p>", "").replace("</p>", "");
        }
        values.put("uuid", mUuid);
        values.put("time", mTime);
        values.put("isPublic", isPublic);
        values.put("isLocal", isLocal + "");
        values.put("content", strcon);
        values.put("thumb", mPath);
        values.put("title", mTitle);
        values.put("userId", MyApplication.getInstance().getUserIdString());
        dbHelper.insert(values);
    }

    /**
     * Updates the row for mUuid with the body (paragraph tags removed), cover, title and time; the
     * isLocal and isPublic columns keep their values.
     */
    private void updataSqlite() {
        ContentValues values = new ContentValues();
        String strcon = "";
        if (mContent != null) {
            strcon = mContent.replace("<p>", "").replace("</p>", "");
        }
        values.put("content", strcon);
        values.put("thumb", mPath);
        values.put("title", mTitle);
        values.put("time", mTime);
        String whereClause = "uuid=?";
        String[] whereArgs = {mUuid};
        dbHelper.update(values, whereClause, whereArgs);
    }

    /**
     * Builds the publish sheet once and reuses it. canPublic is reset to true only when the sheet
     * is first built.
     */
    private void bdPublish() {
        if (publishDialog == null) {
            publishDialog = new BottomSheetDialog(mActivity);
            View sheet = View.inflate(mActivity, R.layout.sheet_publish, null);
            Switch swPublish = (Switch) sheet.findViewById(R.id.sw_public);
            TextView tvPublish = (TextView) sheet.findViewById(R.id.tv_publish);
            artSp.canPublic().put(true);
            swPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A checked switch means private: it stores canPublic as false, which
                    // publishing turns into isPublic 0.
                    if (isChecked) {
                        artSp.canPublic().put(false);
                    } else {
                        artSp.canPublic().put(true);
                    }
                }
            });

            tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new article gets its uuid here, before any upload, because the upload and
                    // the publish both send it; a failed publish keeps the draft with this time.
                    if (TextUtils.isEmpty(mUuid)) {
                        mUuid = getUUID();
                    }
                    mTime = System.currentTimeMillis();
                    // With a cover, isPublic is set inside the upload callback just before
                    // publishArticle; without one, it is set here.
                    if (mFile != null) {//上传图
                        sendMultipart();
                    } else {//未上传图组合
                        if (artSp.canPublic().get()) {
                            isPublic = 1;//公开
                        } else {
                            isPublic = 0;//不公开
                        }
                        publishArticle();
                    }
                    publishDialog.dismiss();
                }
            });
            publishDialog.setContentView(sheet);
        } else {
            publishDialog.dismiss();
        }
        publishDialog.show();
    }

    /**
     * Publishes on a new thread. On a 200 response, it deletes the local draft row if one exists
     * and finishes the screen. On anything else, it stays open so the user can retry, shows a
     * failure toast and, for local drafts, inserts a row with the current values.
     */
    public void publishArticle() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String time = String.valueOf(System.currentTimeMillis()).toString().substring(0, 10);
                Log.d("nail", "mContent==" + mContent);
                WritePublishResult writePublishResult = mNetHandler.postWritePublish(isPublic, mContent, mPath, mTitle, mUuid, time);
                // A null result keeps the previous mCode, so an earlier 200 is read as success.
                if (writePublishResult != null) {
                    mCode = writePublishResult.getCode();
                }
                try {
                    if (mCode == 200) {
                        Cursor cursor = dbHelper.paryQuery(mUuid);
                        if (cursor != null && cursor.getCount() > 0) {
                            dbHelper.delete(mUuid);
                        }
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.success(mActivity, "发布成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        mActivity.finish();
                    } else {
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.fail(mActivity, "发布失败", Toast.LENGTH_SHORT).show();
                                    if (isLocal)
                                        saveArticleToSqlite();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * A random version-4 UUID in the 36-character hyphenated form.
     */
    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    /**
     * A shared client with a 10 MB response cache (10 * 1024 * 1024 = 10485760 bytes) in external
     * cache, or the internal one when that is missing, used for the cover uploads.
     */
    private void initOkHttpClient() {
        File sdcache = mActivity.getExternalCacheDir();
        if (sdcache == null) {
            sdcache = mActivity.getCacheDir();
        }
        int cacheSize = 10 * 1024 * 1024;
        // Connect timeout of 15 seconds, and write and read timeouts of 20 seconds each.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize));
        mOkHttpClient = builder.build();
    }

    /**
     * Uploads the picked cover as a multipart form with the uuid and a thumb part; the part's file
     * name is mFile's full path. On success, it publishes with the returned path. The token is
     * sent in the form Bearer{token}.
     */
    private void sendMultipart() {
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uuid", mUuid)
                .addFormDataPart("thumb", mFile + "", RequestBody.create(MEDIA_TYPE_PNG, mFile))
                .build();
        Request request = new Request.Builder()
                .header("Authorization", "Bearer{" + MyApplication.getInstance().getToken() + "}")
                .url("https://app.service.example/v1_8/writeThumb")
                .post(requestBody)
                .build();
        // The callbacks run on an OkHttp thread, so toasts are posted to the UI thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.fail(mActivity, "发布失败", Toast.LENGTH_SHORT).show();
                                // isPublic is set before saving the draft, so the stored row keeps
                                // the visibility chosen on the sheet.
                                if (artSp.canPublic().get()) {
                                    isPublic = 1;//公开
                                } else {
                                    isPublic = 0;//不公开
                                }
                                if (isLocal)
                                    saveArticleToSqlite();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; it is passed through Unicode.unicode2String
                // before Gson parses it.
                String string = response.body().string();
                String s1 = Unicode.unicode2String(string);
                Gson gson = new Gson();
                try {
                    mBackgroundResult = gson.fromJson(s1, BackgroundResult.class);
                    // A response without a result is handled like a network failure, with the body
                    // as the message: the user sees the failure toast and the draft is kept.
                    if (mBackgroundResult == null || mBackgroundResult.getResult() == null) {
                        onFailure(call, new IOException(s1));
                        return;
                    }
                    mPath = mBackgroundResult.getResult().getPath();
                    if (artSp.canPublic().get()) {
                        isPublic = 1;//公开
                    } else {
                        isPublic = 0;//不公开
                    }
                    publishArticle();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The same cover upload, used when republishing a published article. onFailure does nothing,
     * so a failed upload neither republishes nor finishes the screen.
     */
    private void reSendMultipart() {
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uuid", mUuid)
                .addFormDataPart("thumb", mFile + "", RequestBody.create(MEDIA_TYPE_PNG, mFile))
                .build();
        Request request = new Request.Builder()
                .header("Authorization", "Bearer{" + MyApplication.getInstance().getToken() + "}")
                .url("https://app.service.example/v1_8/writeThumb")
                .post(requestBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                String s1 = Unicode.unicode2String(string);
                Gson gson = new Gson();
                mBackgroundResult = gson.fromJson(s1, BackgroundResult.class);
                if (mBackgroundResult == null || mBackgroundResult.getResult() == null) {
                    onFailure(call, new IOException(s1));
                    return;
                }
                mPath = mBackgroundResult.getResult().getPath();
                rePublishArticle();
            }
        });
    }

    /**
     * Cover upload for a new local draft. The row is inserted and the article saved once the upload
     * ends; when it fails they keep the path held before.
     */
    private void sendMultipartNoPublish() {
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uuid", mUuid)
                .addFormDataPart("thumb", mFile + "", RequestBody.create(MEDIA_TYPE_PNG, mFile))
                .build();
        Request request = new Request.Builder()
                .header("Authorization", "Bearer{" + MyApplication.getInstance().getToken() + "}")
                .url("https://app.service.example/v1_8/writeThumb")
                .post(requestBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on the OkHttp thread, so the database insert and saveArticle run off the UI
                // thread; mPath is still the path from before the upload.
                saveArticleToSqlite();
                saveArticle();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                String s1 = Unicode.unicode2String(string);
                Gson gson = new Gson();
                mBackgroundResult = gson.fromJson(s1, BackgroundResult.class);
                if (mBackgroundResult == null || mBackgroundResult.getResult() == null) {
                    onFailure(call, new IOException(s1));
                    return;
                }
                mPath = mBackgroundResult.getResult().getPath();
                saveArticleToSqlite();
                saveArticle();
            }
        });
    }

    /**
     * Cover upload for a draft that already has a uuid. Whether it succeeds or fails, it updates
     * the row, builds the sync list and posts the sync; only on success is mPath replaced first.
     */
    private void sendMultipartUpSqlite() {
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uuid", mUuid)
                .addFormDataPart("thumb", mFile + "", RequestBody.create(MEDIA_TYPE_PNG, mFile))
                .build();
        Request request = new Request.Builder()
                .header("Authorization", "Bearer{" + MyApplication.getInstance().getToken() + "}")
                .url("https://app.service.example/v1_8/writeThumb")
                .post(requestBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                updataSqlite();
                getSyncJson();
                postWriteSync();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                String s1 = Unicode.unicode2String(string);
                Gson gson = new Gson();
                mBackgroundResult = gson.fromJson(s1, BackgroundResult.class);
                if (mBackgroundResult == null || mBackgroundResult.getResult() == null) {
                    onFailure(call, new IOException(s1));
                    return;
                }
                mPath = mBackgroundResult.getResult().getPath();
                updataSqlite();
                getSyncJson();
                postWriteSync();
            }
        });
    }

    /**
     * Posts the user id and the mData list on a new client without the cache or timeouts of
     * mOkHttpClient. The response then decides the local row: a uuid in deletes means the server
     * dropped it, and one in publishs means it was published.
     */
    void postWriteSync() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userId", MyApplication.getInstance().getUserIdString());
        formBody.add("data", mData);
        Request request = new Request.Builder()
                .header("Authorization", "Bearer{" + MyApplication.getInstance().getToken() + "}")
                .url("https://app.service.example/v1_8/writeSync")
                .post(formBody.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                String s1 = Unicode.unicode2String(string);
                Gson gson = new Gson();
                try {
                    mWriteSyncResult = gson.fromJson(s1, WriteSyncResult.class);
                    List<String> deletes = mWriteSyncResult.getResult().getData().getDeletes();
                    if (deletes != null) {
                        for (int i = 0; i < deletes.size(); i++) {
                            String uuid = deletes.get(i);
                            // The server dropped this article, so the local row is deleted and the
                            // article is saved again as a new draft under a fresh uuid. The cover
                            // is uploaded again if one was picked.
                            if (mUuid.equals(uuid)) {
                                dbHelper.delete(uuid);
                                mUuid = getUUID();
                                if (mFile != null) {
                                    sendMultipartNoPublish();
                                } else {
                                    saveArticleToSqlite();
                                    saveArticle();
                                }
                            }
                        }
                    }
                    List<String> publishs = mWriteSyncResult.getResult().getData().getPublishs();
                    if (publishs != null) {
                        for (int i = 0; i < publishs.size(); i++) {
                            String uuid = publishs.get(i);
                            // Already published on the server, so the local draft row is removed.
                            if (mUuid.equals(uuid)) {
                                dbHelper.delete(uuid);
                            }
                        }
                    }
                    // Checks both lists against mUuid as it stands after the loops above; when
                    // neither contains it, the draft is sent to the server with saveArticle.
                    if ((deletes == null || !deletes.contains(mUuid)) && (publishs == null || !publishs.contains(mUuid))) {
                        saveArticle();
                    }


                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the sync list of uuid and time pairs from the current user's rows whose isLocal is
     * "false"; drafts never saved on the server are skipped. A fixed pair is always the first
     * entry. The result is serialised to JSON into mData.
     */
    private void getSyncJson() {
        List<SyncData> list = new ArrayList<>();
        list.clear();
        Cursor cursor = dbHelper.partQueryUserId(MyApplication.getInstance().getUserIdString());
        SyncData mSyncData = new SyncData();
        mSyncData.setUuid("8a2b0924f75d427fbba282d36ced5c80");
        mSyncData.setTime("1506498011");
        list.add(mSyncData);
        if (cursor != null && cursor.getCount() > 0)
            while (cursor.moveToNext()) {
                SyncData sync = new SyncData();
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                boolean isLocal = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isLocal")));
                if (!isLocal) {
                    sync.setUuid(uuid);
                    sync.setTime(time);
                    list.add(sync);
                }
            }
        cursor.close();
        // Closes the helper right after reading, before the JSON is built.
        dbHelper.close();
        mData = JSON.toJSONString(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mContent = (String) getContent();
            mTitle = (String) getTitle();
            if (!mmIsPublish) {//未发布
                if (TextUtils.isEmpty(mTitle)) {
                    mTitle = getFormatedDateTime();
                } else {
                    mTitle = mTitle.replace("&nbsp;", "");
                }
                if (!TextUtils.isEmpty(mContent) && mCode != 200) {
                    saveLocalData();
                }
            }
        } catch (IllegalEditorStateException e) {
            e.printStackTrace();
        }
    }

    @Background
    void saveArticle() {
        String time = String.valueOf(mTime).toString().substring(0, 10);
        BaseResult baseResult = mNetHandler.postSavaWriting(mUuid, time, mTitle, mContent, mPath);
        // Only a 200 response marks the row as saved on the server; any other result leaves
        // isLocal as it was.
        if (baseResult != null && baseResult.getCode() == 200) {
            upLocalToFalse();
        }
    }

    /**
     * Sets isLocal to "false" for mUuid, which makes getSyncJson include this row in later syncs.
     */
    private void upLocalToFalse() {
        ContentValues values = new ContentValues();
        values.put("isLocal", "false");
        String whereClause = "uuid=?";
        String[] whereArgs = {mUuid};
        dbHelper.update(values, whereClause, whereArgs);
    }

    @Override
    public void onIsDomLoaded() {
        if (!TextUtils.isEmpty(mPath)) {
            mWebView.execJavaScriptFromString("Enclave.updateCover('" + escapeJs(mPath) + "');");
        } else {
            mWebView.execJavaScriptFromString("Enclave.clearCover();");
        }

        if (!SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false)) {
            mWebView.execJavaScriptFromString("Enclave.switchToDayMode();");
        } else {
            mWebView.execJavaScriptFromString("Enclave.switchToNightMode();");
        }
    }
}
