/*
 * Hosts a rich-text editor fragment for writing a post, with a toolbar holding back, next and
 * draft controls. When the views are ready, post fields (uuid, path, title, content, publish flags
 * and the local flag) are copied from the launch intent into fields. The editor itself is filled
 * from the separate *_PARAM extras once the fragment reports it is initialized. A context menu
 * lets the user pick images or videos, and background threads simulate uploads by feeding
 * progress, success or failure back to the editor, keeping failed media in a map for retry. Back
 * and next actions go to a single registered OnClickNextListener, and nightMode and lightMode
 * recolor the toolbar and status bar.
 */
package cn.raltetix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.fragment.MyEditorFragment;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.sp.ArtSp_;
import cn.raltetix.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.ImageSettingsDialogFragment;
import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

/**
 * Layout and view injection come from AndroidAnnotations; the activity also serves as the editor
 * fragment's listener for media, settings and drag-and-drop callbacks, many of which are left
 * empty here.
 */
@EActivity(R.layout.activity_writing)
public class WritingActivity extends BaseActivity implements
        EditorFragmentAbstract.EditorFragmentListener,
        EditorFragmentAbstract.EditorDragAndDropListener {

    public static final int USE_NEW_EDITOR = 1;
    public static final int USE_LEGACY_EDITOR = 2;

    @ViewById(R.id.back)
    ImageView back;

    @ViewById(R.id.next)
    TextView tvNext;

    @ViewById(R.id.tv_daft)
    TextView tvDaft;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @Pref
    ArtSp_ as;

    @Bean
    NetHandler mNetHandler;

    @Bean
    Utils utils;
    /**
     * Set from the "isLocal" extra in afterViews, defaulting to false when the extra is absent.
     */
    private boolean isLocal;

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public ArtSp_ getAs() {
        return as;
    }

    public void setAs(ArtSp_ as) {
        this.as = as;
    }

    public Utils getUtils() {
        return utils;
    }

    public void setUtils(Utils utils) {
        this.utils = utils;
    }

    public NetHandler getNetHandler() {
        return mNetHandler;
    }

    public void setNetHandler(NetHandler mNetHandler) {
        this.mNetHandler = mNetHandler;
    }




    /**
     * Dummy media id sample, used for uploading sample media according to certain action
     */
    public static final String MEDIA_REMOTE_ID_SAMPLE = "123";

    /**
     * Media menu items ids, according to the order of the menu
     */
    private static final int SELECT_IMAGE_MENU_POSITION = 0;
    private static final int SELECT_IMAGE_FAIL_MENU_POSITION = 1;
    private static final int SELECT_VIDEO_MENU_POSITION = 2;
    private static final int SELECT_VIDEO_FAIL_MENU_POSITION = 3;
    private static final int SELECT_IMAGE_SLOW_MENU_POSITION = 4;

    /**
     * Maps an editor media id to the URL whose simulated upload failed; onMediaRetryClicked reads
     * it, and a successful simulated upload removes the entry.
     */
    private Map<String, String> mFailedUploads;


    // request codes for selecting media
    public static final int ADD_MEDIA_ACTIVITY_REQUEST_CODE = 1111;
    public static final int ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE = 1112;
    public static final int ADD_MEDIA_SLOW_NETWORK_REQUEST_CODE = 1113;

    /**
     * Set in onAttachFragment; the editor calls below, including those made from the upload
     * threads, dereference it without a null check, so the fragment must be attached before those
     * calls run.
     */
    private MyEditorFragment mEditorFragment;
    /**
     * Intent extra keys; all but EDITOR_PARAM are read by onEditorFragmentInitialized to fill the
     * editor.
     */
    public static final String EDITOR_PARAM = "EDITOR_PARAM";
    public static final String TITLE_PARAM = "TITLE_PARAM";
    public static final String TITLE_PLACEHOLDER_PARAM = "TITLE_PLACEHOLDER_PARAM";
    public static final String CONTENT_PLACEHOLDER_PARAM = "CONTENT_PLACEHOLDER_PARAM";
    public static final String DRAFT_PARAM = "DRAFT_PARAM";
    public static final String CONTENT_PARAM = "CONTENT_PARAM";

    public String getMmUuid() {
        return mmUuid;
    }

    public void setMmUuid(String mmUuid) {
        this.mmUuid = mmUuid;
    }

    public String getMmPath() {
        return mmPath;
    }

    public void setMmPath(String mmPath) {
        this.mmPath = mmPath;
    }

    public String getMmTitle() {
        return mmTitle;
    }

    public void setMmTitle(String mmTitle) {
        this.mmTitle = mmTitle;
    }

    public String getMmContent() {
        return mmContent;
    }

    public void setMmContent(String mmContent) {
        this.mmContent = mmContent;
    }

    public boolean isMmIsPublish() {
        return mmIsPublish;
    }

    public void setMmIsPublish(boolean mmIsPublish) {
        this.mmIsPublish = mmIsPublish;
    }

    public int getMmIsPublic() {
        return mmIsPublic;
    }

    public void setMmIsPublic(int mmIsPublic) {
        this.mmIsPublic = mmIsPublic;
    }

    /**
     * String fields are null when the matching extra is absent, mmIsPublish defaults to false and
     * mmIsPublic to 0.
     */
    private String mmUuid;
    private String mmPath;
    private String mmTitle;
    private String mmContent;
    private boolean mmIsPublish;
    private int mmIsPublic;

    public static String getEditorParam() {
        return EDITOR_PARAM;
    }


    /**
     * Reads the lowercase extras "uuid", "path", "title", "content", "isPublish", "isPublic" and
     * "isLocal"; the setter calls afterwards assign the same values again, so any logic added to a
     * setter also runs for the initial values.
     */
    @Override
    void afterViews() {
        // Created first, because onMediaRetryClicked and the upload threads call methods on this
        // map and would throw NullPointerException if it were still null.
        mFailedUploads = new HashMap<>();
        Intent args = getIntent();
         mmUuid = args.getStringExtra("uuid");
         mmPath = args.getStringExtra("path");
         mmTitle = args.getStringExtra("title");
         mmContent = args.getStringExtra("content");
         mmIsPublish = args.getBooleanExtra("isPublish",false);
         mmIsPublic = args.getIntExtra("isPublic",0);
        isLocal = args.getBooleanExtra("isLocal",false);
        setMmUuid(mmUuid);
        setMmPath(mmPath);
        setMmTitle(mmTitle);
        setMmContent(mmContent);
        setMmIsPublish(mmIsPublish);
        setMmIsPublic(mmIsPublic);
        setLocal(isLocal);


    }

    /**
     * Base-class hook left empty; currentCount is ignored.
     */
    @Override
    void getDate(int currentCount) {

    }


    /**
     * Keeps the editor fragment reference that the editor listener callbacks below depend on.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof MyEditorFragment) {
            mEditorFragment = (MyEditorFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // If the dialog tagged "image-settings" is showing, back closes only that dialog;
        // otherwise the normal back behavior runs.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("image-settings");
        if (fragment != null && fragment.isVisible()) {
            ((ImageSettingsDialogFragment) fragment).dismissFragment();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Each item's id is one of the SELECT_* positions that onContextItemSelected switches on, so
     * ids and switch cases must stay in step.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, SELECT_IMAGE_MENU_POSITION, 0, getString(R.string.select_image));
        menu.add(0, SELECT_IMAGE_FAIL_MENU_POSITION, 0, getString(R.string.select_image_fail));
        menu.add(0, SELECT_VIDEO_MENU_POSITION, 0, getString(R.string.select_video));
        menu.add(0, SELECT_VIDEO_FAIL_MENU_POSITION, 0, getString(R.string.select_video_fail));
        menu.add(0, SELECT_IMAGE_SLOW_MENU_POSITION, 0, getString(R.string.select_image_slow_network));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean consumed = true;
        // The ACTION_PICK given here is replaced by ACTION_GET_CONTENT in every matching branch
        // before use, and the chooser wraps the intent with the title of the chosen menu string.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);


        // The item id picks the MIME type and request code: ids 0 and 2 (image, video) use 1111,
        // ids 1 and 3 (failing variants) use 1112, and id 4 (slow-network image) uses 1113. Any
        // other id leaves consumed false, so the framework keeps looking for a handler.
        switch (item.getItemId()) {
            case SELECT_IMAGE_MENU_POSITION:
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                photoPickerIntent = Intent.createChooser(photoPickerIntent, getString(R.string.select_image));
                startActivityForResult(photoPickerIntent, ADD_MEDIA_ACTIVITY_REQUEST_CODE);
                break;
            case SELECT_IMAGE_FAIL_MENU_POSITION:
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                photoPickerIntent = Intent.createChooser(photoPickerIntent, getString(R.string.select_image_fail));
                startActivityForResult(photoPickerIntent, ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE);
                break;
            case SELECT_VIDEO_MENU_POSITION:
                photoPickerIntent.setType("video/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                photoPickerIntent = Intent.createChooser(photoPickerIntent, getString(R.string.select_video));

                startActivityForResult(photoPickerIntent, ADD_MEDIA_ACTIVITY_REQUEST_CODE);
                break;
            case SELECT_VIDEO_FAIL_MENU_POSITION:
                photoPickerIntent.setType("video/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                photoPickerIntent = Intent.createChooser(photoPickerIntent, getString(R.string.select_video_fail));
                startActivityForResult(photoPickerIntent, ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE);
                break;
            case SELECT_IMAGE_SLOW_MENU_POSITION:
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                photoPickerIntent = Intent.createChooser(photoPickerIntent, getString(R.string.select_image_slow_network));
                startActivityForResult(photoPickerIntent, ADD_MEDIA_SLOW_NETWORK_REQUEST_CODE);
                break;
            default:
                consumed = false;
                break;
        }

        return consumed;
    }

    @Override
    public void onSettingsClicked() {
    }

    @Override
    public void onAddMediaClicked() {
    }

    @Override
    public void onMediaRetryClicked(String mediaId) {
        // Retries only media recorded as failed, reusing the URL stored for it; an unknown id is
        // ignored. The retry runs the normal simulated upload, which removes the entry on success.
        if (mFailedUploads.containsKey(mediaId)) {
            simulateFileUpload(mediaId, mFailedUploads.get(mediaId));
        }
    }

    @Override
    public void onMediaUploadCancelClicked(String mediaId, boolean delete) {

    }

    @Override
    public void onFeaturedImageChanged(long mediaId) {
    }

    @Override
    public void onVideoPressInfoRequested(final String videoId) {

    }

    @Override
    public String onAuthHeaderRequested(String url) {
        return "";
    }


    /**
     * Enables featured images, caps image width at 600 and turns on debug mode, then fills the
     * title, content and placeholders from the *_PARAM extras. A missing DRAFT_PARAM counts as a
     * local draft (true), and missing strings pass null to the editor.
     */
    @Override
    public void onEditorFragmentInitialized() {

        mEditorFragment.setFeaturedImageSupported(true);
        mEditorFragment.setBlogSettingMaxImageWidth("600");
        mEditorFragment.setDebugModeEnabled(true);

        Intent i = getIntent();
        String title = i.getStringExtra(TITLE_PARAM);
        String content = i.getStringExtra(CONTENT_PARAM);
        boolean isLocalDraft = i.getBooleanExtra(DRAFT_PARAM, true);
        mEditorFragment.setTitle(title);
        mEditorFragment.setContent(content);
        mEditorFragment.setTitlePlaceholder(i.getStringExtra(TITLE_PLACEHOLDER_PARAM));
        mEditorFragment.setContentPlaceholder(i.getStringExtra(CONTENT_PLACEHOLDER_PARAM));
        mEditorFragment.setLocalDraft(isLocalDraft);
    }

    @Override
    public void saveMediaFile(MediaFile mediaFile) {
    }

    @Override
    public void onTrackableEvent(EditorFragmentAbstract.TrackableEvent event) {
        // Editor tracking events are only logged under the EDITOR tag.
        AppLog.d(AppLog.T.EDITOR, "Trackable event: " + event);
    }

    /**
     * Runs on a new thread: every 500 ms it reports progress starting at 0.1 and rising by 0.1
     * while below 1.1, about ten reports over roughly five seconds. It then reports success with
     * the sample remote id and the given URL and drops any failed-upload entry. An interrupt
     * during a sleep ends the thread before success is reported.
     */
    private void simulateFileUpload(final String mediaId, final String mediaUrl) {
        Thread t = new Thread() {
            public void run() {
                float count = 0.1f;

                while (count < 1.1) {
                    try {
                        sleep(500);
                        mEditorFragment.onMediaUploadProgress(mediaId, count);
                        count += 0.1;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                MediaFile mediaFile = new MediaFile();
                mediaFile.setMediaId(MEDIA_REMOTE_ID_SAMPLE);
                mediaFile.setFileURL(mediaUrl);
                mEditorFragment.onMediaUploadSucceeded(mediaId, mediaFile);
                if (mFailedUploads.containsKey(mediaId))
                    mFailedUploads.remove(mediaId);
            }
        };

        t.start();
    }

    /**
     * Reports progress every 500 ms from 0.1 while below 0.6, about five reports. It then tells
     * the editor the upload failed with the tap-to-retry message and stores the id and URL so
     * onMediaRetryClicked can restart it. An interrupt ends the thread with neither failure
     * reported nor entry stored.
     */
    private void simulateFileUploadFail(final String mediaId, final String mediaUrl) {
        Thread t = new Thread() {
            public void run() {
                float count = 0.1f;

                while (count < 0.6) {
                    try {
                        sleep(500);
                        mEditorFragment.onMediaUploadProgress(mediaId, count);
                        count += 0.1;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                mEditorFragment.onMediaUploadFailed(mediaId, getString(R.string.tap_to_try_again));
                mFailedUploads.put(mediaId, mediaUrl);
            }
        };

        t.start();
    }

    /**
     * Waits 5 s, then reports progress every 2 s from 0.1 while below 1.1, so success arrives
     * after roughly 25 s. Because the try wraps every sleep, an interrupt at any point ends the
     * thread without success being reported.
     */
    private void simulateSlowFileUpload(final String mediaId, final String mediaUrl) {
        Thread t = new Thread() {

            public void run() {
                try {
                    sleep(5000);
                    float count = 0.1f;
                    while (count < 1.1) {
                        sleep(2000);
                        mEditorFragment.onMediaUploadProgress(mediaId, count);
                        count += 0.1;
                    }
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setMediaId(MEDIA_REMOTE_ID_SAMPLE);
                    mediaFile.setFileURL(mediaUrl);
                    mEditorFragment.onMediaUploadSucceeded(mediaId, mediaFile);
                    if (mFailedUploads.containsKey(mediaId))
                        mFailedUploads.remove(mediaId);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        t.start();
    }

    @Override
    public void onMediaDropped(ArrayList<Uri> mediaUris) {

    }

    @Override
    public void onRequestDragAndDropPermissions(DragEvent dragEvent) {

    }

    /**
     * The button does nothing itself; it hands the decision to the registered listener, and with
     * no listener the tap is ignored.
     */
    @Click(R.id.back)
    void back() {

        if (mOnClickNextListener != null) {
            mOnClickNextListener.clickBack();
        }


    }



    /**
     * On API 21 and later the status bar is also painted black, which needs
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added first because setStatusBarColor takes effect only
     * with that flag. Exceptions from the window calls are printed and otherwise ignored.
     */
    @Override
    protected void nightMode() {
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvDaft.setTextColor(NightPattern.BG_9A9A9A);
        tvNext.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);

        try {
            if (Build.VERSION.SDK_INT >= 21) {

                Window window = this.getWindow();


                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


                window.setStatusBarColor(NightPattern.BLACK_BG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors nightMode with dark label text, a black back icon, a transparent toolbar and, on API
     * 21 and later, a white status bar set the same way.
     */
    @Override
    protected void lightMode() {
        back.setImageResource(R.drawable.ic_back_black);

        tvDaft.setTextColor(NightPattern.BG_404146);
        tvNext.setTextColor(NightPattern.BG_404146);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);

        try {
            if (Build.VERSION.SDK_INT >= 21) {

                Window window = this.getWindow();


                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


                window.setStatusBarColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The back key is always reported as handled, with or without a listener, so super.onKeyDown
     * never sees it and leaving the screen depends on the listener's clickBack; other keys fall
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOnClickNextListener != null) {
                mOnClickNextListener.clickBack();
            }

            handled = true;
        }
        return handled || super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards to the listener's click; nothing happens if none is registered.
     */
    @Click(R.id.next)
    void next() {
        if (mOnClickNextListener != null) {
            mOnClickNextListener.click();
        }
    }

    /**
     * Starts DaftActivity_ through its generated intent builder without finishing this activity.
     */
    @Click(R.id.tv_daft)
    void daft() {
        DaftActivity_.intent(this).start();
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null turns off
     * next and back handling.
     */
    public void setOnClickNextListener(OnClickNextListener onClickNextListener) {
        mOnClickNextListener = onClickNextListener;
    }

    private OnClickNextListener mOnClickNextListener;

    /**
     * click serves the next button; clickBack serves both the back button and the back key.
     */
    public interface OnClickNextListener {
        void click();
        void clickBack();
    }
}
