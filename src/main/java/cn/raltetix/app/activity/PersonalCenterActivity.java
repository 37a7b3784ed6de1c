/*
 * Shows a user's personal centre: a profile header over a paged list of the articles that user
 * collected, with the signed-in user's own centre when no userId extra is given. Loading runs as a
 * chain of background fetches: the collection page, then the profile, then the read count. getDate
 * branches on the same type codes these fetches pass to setNet. On their own centre the user can
 * replace the cover image by album or camera, then crop, Base64-encode and upload it, and the
 * profile is refetched. On another user's centre a letter button opens a chat, and a dot button
 * toggles that user on the blacklist.
 */
package cn.raltetix.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.adapter.MyCollectedAdapter;
import cn.raltetix.app.model.PersonalCenterListInfo;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.model.ArticleInfo;
import cn.raltetix.app.net.model.BlackListDataInfo;
import cn.raltetix.app.net.result.AddOrCancelBlackResult;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.BlackListResult;
import cn.raltetix.app.net.result.ByBlackListsResult;
import cn.raltetix.app.net.result.OtherUserCollectedResult;
import cn.raltetix.app.net.result.OtherUserInfomationResult;
import cn.raltetix.app.net.result.UserInformationResult;
import cn.raltetix.app.observer.AudioObserver;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.ImageUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.ToastUtil;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.view.LoadingDialog;
import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.leancloud.chatkit.utils.SPUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.mellalor.camera.utils.PhotoCompressUtils;
import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.util.AlbumUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.OnCompressListener;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Takes part in four MyCollectedAdapter click callbacks and the MyRecycleView paging and scroll
 * callbacks, so the list rows drive cover changes, chat, blacklist and back navigation here.
 */
@EActivity(R.layout.activity_personal_center2)
public class PersonalCenterActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener,
		MyRecycleView.RecyclerviewOnScrollLinstener, MyCollectedAdapter.OnAvatarClick,
		MyCollectedAdapter.OnLetterPagerClick, MyCollectedAdapter.OnBackClick,
		MyCollectedAdapter.OnBlackListDotClick {

	@Pref
    UserSp_ uSp;
	@Bean
    NetHandler netHandler;
	@Bean
    Utils utils;
	@Bean
    ImageUtils imageUtils;
	@App
    MyApplication mApp;
	@Bean
    TimeUtils timeUtils;
	
	@ViewById
    MyRecycleView mvCollect;
	@ViewById
    CollapsingToolbarLayout collapsingToolbar;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

	/**
	 * Id of the profile to show; empty or null means the signed-in user's own centre, which is how
	 * isMine is derived.
	 */
	@Extra
    String userId;

	/**
	 * Set once in afterViews; it gates the cover sheet and the read-count header, and it picks
	 * which id the read-count fetch uses.
	 */
	private boolean isMine;
	
	MyCollectedAdapter adapter;

	/**
	 * Request codes for the camera, camera permission, album (1001) and crop (998) flows are all
	 * routed through onActivityResult.
	 */
	private static final int ACTIVITY_REQUEST_CAMERA = 200;
	private static final int PERMISSION_REQUEST_CAMERA = 201;
	/**
	 * Absolute path of the image waiting to be cropped: set by startCamera or by the album result,
	 * and kept across recreation by the saved-state pair.
	 */
	private String mCameraFilePath;
	private static final String INSTANCE_CAMERA_FILE_PATH = "INSTANCE_CAMERA_FILE_PATH";
	
	
	private PhotoCompressUtils photoCompressUtils;
    private LoadingDialog ld;
	
	/**
	 * 1-based collection page; transferResult and getDate use it to tell a first load, which
	 * replaces the list, from a later page, which is appended.
	 */
	private int page = 1;
	private BottomSheetDialog backgroundDialog;
	/**
	 * Data URI of the cover image waiting to be uploaded, filled by encode and read by
	 * updateBackground.
	 */
	String background;
	/**
	 * Profile as first loaded; row 0 of the list carries it, and its id becomes mOtherUserId.
	 */
	UserInformationResult uResult;
	/**
	 * Profile refetched after a cover upload; it replaces uResult on row 0 through transferFirst.
	 */
	UserInformationResult bResult;
	/**
	 * Read-count lookup; only element 0 of its result array is used.
	 */
	OtherUserInfomationResult oResult;
	/**
	 * Latest collection page, shared by every transferResult call.
	 */
	OtherUserCollectedResult cResult;
    private List<PersonalCenterListInfo> infos;

    /**
     * Id of the shown profile as a string, set by getUserInfomation; both blacklist scans compare
     * against it, so they depend on the profile having loaded.
     */
    private String mOtherUserId;
    private AddOrCancelBlackResult mAddOrCancelBlackResult;
    /**
     * True when the shown user was found on the first page of the signed-in user's blacklist; it
     * picks the label and behaviour of the blacklist sheet.
     */
    private boolean flag;
    private ByBlackListsResult byBlackListsResult;
    /**
     * True once the shown user's id is found in the byBlackLists result; it is saved under the
     * "flag" preference key.
     */
    private boolean blackFlag;
    private BlackListResult mBlackListResult;
    /**
     * Created while the activity is built on the main thread, so its posts run on the UI thread;
     * getBlackList uses it to show the sheet from a background thread.
     */
    Handler mHandler = new Handler();

    /**
     * Label for the blacklist row, chosen by flag; this one offers to add the user and the next
     * offers to cancel.
     */
    private String TEXT_ADD_BLACKLIST = "拉进黑名单";
    private String TEXT_CANCEL_BLACKLIST = "取消黑名单";


    /**
     * Sets up the loading dialog and compressor, then starts the first collection fetch;
     * everything else on the screen follows from that fetch's result.
     */
    @Override
	void afterViews() {
		setTitle("");

        // Empty userId means the signed-in user's own centre.
        isMine = utils.isEmpty(userId);
        ld = new LoadingDialog(this);
		photoCompressUtils = new PhotoCompressUtils();
		
		// Runs in the background; its result, type 2, leads to the profile fetch, which builds the
		// adapter.
		getOtherCollectList();
		
		mvCollect.needLoadingMore = true;
		mvCollect.DisableSwipe();
		
		mvCollect.setNoDateRes(0);

	}
	
	
	
	
	/**
	 * Dispatches the cover-image flow: album (1001) or camera (200) leads to cropping (998), and
	 * the cropped bitmap is encoded and uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first selected path is used, since startAlbum asks for one image.
        if (requestCode == 1001 && resultCode == RESULT_OK) {//相册选完回来
            String url = Album.parseResult(data).get(0);// 图片路径
            utils.debug("1001 url = " + url);
            mCameraFilePath = url;
            saveHeadViewCamera();
        } else if (resultCode == RESULT_CANCELED){
            // Tested before the request-specific branches, so a cancelled album, camera or crop
            // always just closes the loading dialog.
            if (ld != null){
                ld.dismiss();
            }
        } else if (requestCode == ACTIVITY_REQUEST_CAMERA) {
            // The path set by startCamera, or restored after recreation, must still be present for
            // the captured photo to be cropped.
            if ((resultCode == RESULT_OK) && (!utils.isEmpty(mCameraFilePath)))
            {
                utils.debug("url = " + mCameraFilePath);

                saveHeadViewCamera();
            }
        } else if (requestCode == 998) {//裁剪完回来
            // The crop screen returns the cropped bitmap inline under the "data" extra rather than
            // as a file.
            Bundle extras = data.getExtras();// 获取裁剪后的图片

            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                if (photo != null) {
                    ld.show();
                    encode(photo);
                }
            }
        } else if (ld != null){
            // Any other result closes the loading dialog so it cannot stay on screen.
            ld.dismiss();// 消除对话框
        }
    }

    /**
     * Shows the change-cover bottom sheet on the signed-in user's own centre and does nothing
     * otherwise; the sheet is built on the first call and reused after that.
     */
    public void dvBg(){
		if(isMine){
            utils.debug("click dvbg");
            // The listeners are bound only once, when the sheet is first built; later calls
            // dismiss the sheet and show it again.
            if (backgroundDialog == null){
				backgroundDialog = new BottomSheetDialog(this);
				backgroundDialog.setTitle("更换封面");
				View sheet = View.inflate(this,R.layout.sheet_background,null);
				View album = sheet.findViewById(R.id.album);
				View takephoto = sheet.findViewById(R.id.takephoto);
				View cancel = sheet.findViewById(R.id.cancel);

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (backgroundDialog != null){
							backgroundDialog.dismiss();
						}
					}
				});

				album.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Album.startAlbum(PersonalCenterActivity.this, 1001, 1);
						backgroundDialog.dismiss();
					}
				});
				takephoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						// Runtime permission applies from Android M onwards; older versions were
						// granted the camera at install, so the camera opens at once.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// Check Permission.
							int permissionResult = ContextCompat.checkSelfPermission(getActivity(),
									Manifest.permission.CAMERA);
							// A denial starts the system prompt, whose answer comes back through
							// onRequestPermissionsResult.
							if (permissionResult == PackageManager.PERMISSION_GRANTED)
							{// PERMISSION_GRANTED
								startCamera();
							} else if (permissionResult == PackageManager.PERMISSION_DENIED)
							{
								ActivityCompat.requestPermissions(getActivity(),
										new String[] { Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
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
    }

    /**
     * Returns this activity, for the anonymous listeners, where "this" would mean the listener.
     */
    private PersonalCenterActivity getActivity() 
    {
        return this;
    }

    
    
    /**
     * Loads the shown profile in the background and reports it as type 1, which builds or
     * refreshes the list.
     */
    @Background
	void getUserInfomation() {
		uResult = netHandler.getSelfUserInfomation(userId);
		// Must be set before either blacklist scan runs, since both compare against it.
		mOtherUserId =  String.valueOf(uResult.getResult().getId());
		savaCommentUserInfo();

		setNet(uResult, 1, true);
	}


	/**
	 * Stores the shown profile's id, nickname and avatar under the comment-user preference keys.
	 */
	private void savaCommentUserInfo() {

		uSp.commentUserId().put(String.valueOf(uResult.getResult().getId()));
		uSp.commentUserNickName().put(uResult.getResult().getNickname());
		uSp.commentUserAvatar().put(uResult.getResult().getAvatar());

	}

	/**
	 * Refetches the profile after a cover upload so the header shows the new cover; reported as
	 * type 6.
	 */
	@Background
	void updateUserInfomation() {
		bResult = netHandler.getSelfUserInfomation(userId);
		setNet(bResult, 6, true);
	}

	/**
	 * Keeps the pending camera path if the activity is recreated while the camera app is in front;
	 * onRestoreInstanceState reads it back before the camera's result arrives.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString(INSTANCE_CAMERA_FILE_PATH, mCameraFilePath);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // The framework calls this only with a non-null bundle, so the path captured before
        // recreation is back in place before the camera result is handled.
        mCameraFilePath = savedInstanceState.getString(INSTANCE_CAMERA_FILE_PATH);
    }

    /**
     * Writes the photo into the public DCIM folder under a name built from the date and the time
     * down to milliseconds, plus ".jpg", so two captures a millisecond apart get different files.
     */
    private void startCamera()
    {
        String outFileFolder =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String outFilePath = AlbumUtils.getNowDateTime("yyyyMMdd_HHmmssSSS") + ".jpg";// 输出文件名称
        File file = new File(outFileFolder, outFilePath);// 输出文件
        // Stored before the camera starts because the camera result carries no path;
        // onActivityResult crops this file.
        mCameraFilePath = file.getAbsolutePath();

        AlbumUtils.startCamera(this, ACTIVITY_REQUEST_CAMERA, file);
    }

    /**
     * Shows the loading dialog, closes the cover sheet and opens cropping of mCameraFilePath; the
     * result arrives as request 998.
     */
    void saveHeadViewCamera()
    {
        ld.show();

        if (backgroundDialog != null){
            backgroundDialog.dismiss();
        }

        Album.startPhotoZoom(getActivity(), mCameraFilePath, 998);
    
    }


	/**
	 * Encodes the file at path as full-quality JPEG into a Base64 data URI on the calling thread,
	 * then uploads it.
	 */
	private void encode(String path){
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] encode = Base64.encode(baos.toByteArray(), Base64.NO_WRAP);
		// Base64.NO_WRAP keeps the URI on one line, with no line breaks inside the Base64 text.
		this.background = "data:image/jpeg;base64," + new String(encode);
		updateBackground();
	}
	
	/**
	 * The same encoding for a bitmap, done on a background thread because re-encoding a
	 * full-quality image is slow; the crop result comes here.
	 */
	@Background
	void encode(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] encode = Base64.encode(baos.toByteArray(), Base64.NO_WRAP);
		this.background = "data:image/jpeg;base64," + new String(encode);
		updateBackground();
	}

    /**
     * Compresses the image at url, renames the output to end in ".jpg", and encodes and uploads
     * that renamed file.
     */
    void saveHeadView(String url)
    {
        ld.show();
        photoCompressUtils.photoCutDownFirst(this, new File(url)).launch(new OnCompressListener(){
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSuccess(File file)
            {
                // The encode call uses the new name, so it depends on the rename taking effect.
                file.renameTo(new File(file.getAbsolutePath() + ".jpg"));
                encode(file.getAbsolutePath() + ".jpg");
            }

            @Override
            public void onError(Throwable e)
            {
                if (ld != null){
                    ld.dismiss();
                }
                utils.debug("图片压缩错误", e.toString());
            }
        });
    }

    /**
     * Uploads the data URI in background for userId; the result is reported as type 5 with the
     * loading dialog passed along.
     */
    @Background
    public void updateBackground(){
		// The data URI prefix is 23 characters long, so these 20 characters show only the prefix,
		// not image data.
		utils.debug("updateAvatar " + background.substring(0,20));
		BaseResult result = netHandler.postUpdateUserBackground(background,userId);
		setNet(result, 5, ld, true);
	}


	/**
	 * Handles only the camera request; grantResults[0] is the single CAMERA permission that was
	 * asked for.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_REQUEST_CAMERA:
                //相机权限
                int permissionResult = grantResults[0];
                // Granted opens the camera; any other result shows an explanation dialog whose
                // only button closes it.
                if (permissionResult == PackageManager.PERMISSION_GRANTED) {//同意
                    startCamera();
                } else {//拒绝
                    //提示框
                    new AlertDialog.Builder(this).setTitle(R.string.album_dialog_permission_failed)
                            .setMessage(R.string.album_permission_camera_failed_hint)
                            .setPositiveButton(R.string.album_dialog_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reacts to each finished fetch by its type code: 1 profile, 2 collection page, 5 cover
     * uploaded, 6 profile refreshed, 7 read count.
     */
    @Override
    void getDate(int type) {
        // First profile load: builds the adapter with a header view, attaches the profile to row 0
        // and starts the read-count fetch.
        if (type == 1 && adapter == null){
            utils.debug("uResult = " + uResult.toString());

            infos = transferResult();
            adapter = new MyCollectedAdapter(this,
                    infos,
                    R.layout.item_my_collected,
                    mApp.getUserIdString(),
                    timeUtils,
                    isMine,
                    utils,
                    imageUtils, this, this, this,
                    this);
            uResult.getResult();
            View head = View.inflate(this, R.layout.head_personal_center,null);
            head.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            adapter.addHeadView(head);
            // Only the signed-in user's own centre shows the read count; an empty value shows as
            // "0".
            if (isMine){
                String readCount = uResult.getResult().getReadCount();
                if (utils.isEmpty(readCount)){
                    readCount = "0";
                }
                adapter.setCount(readCount);
            }
            mvCollect.setAdapter(adapter);
            if (adapter != null){
                PersonalCenterListInfo info0 = infos.get(0);
                info0.uResult = uResult;
                infos.set(0, info0);
                adapter.setList(infos);
            }
            mvCollect.setItemAnim();
            mvCollect.setOnLoadingClick(this);
            mvCollect.setOnRecyclerViewScollledLinstener(this);
            // The read count is fetched after the adapter exists, because its type 7 handler
            // writes into row 0 and the adapter.
            getOtherUserInfo();

            // A row 0 without an article means the first page was empty, so the list shows its
            // empty state.
            if (infos.get(0).articleInfo == null)
                mvCollect.setLoadingNull();
        } else if (type == 1 && page == 1){
            // Page 1 again after the adapter exists replaces the rows; these rows carry no
            // profile.
            adapter.setList(transferResult());
        } else if (type == 1){
            // A later page is appended; an empty later page appends nothing, because
            // transferResult returns no rows for it.
            adapter.addListMore(transferResult());
        } else if (type == 2){//作者信息
            // A collection page is in, so the profile is loaded next; every page fetch goes
            // through this step.
            getUserInfomation();
        } else if (type == 5){
            // The cover upload finished; the sheet closes and the loading dialog stays up until
            // the profile refresh (type 6) is handled.
            if (backgroundDialog != null){
                backgroundDialog.dismiss();
            }

            ld.show();

            updateUserInfomation();
        } else if (type == 6){
            // A missing result or a status of "error" is treated as an expired login: a toast asks
            // for a new sign-in and the refresh stops there.
            if (bResult == null || bResult.getResult() == null || "error".equals(bResult.getStatus())){
                Toast.makeText(this, "登录信息失效, 请重新登录", 1)
                        .show();
                ld.dismiss();
                return;
            }
            ld.dismiss();
            ToastUtil.ToastCenter(getActivity(), "设置成功");


            utils.debug("usp = " + bResult.getResult().toString());
            // Saves the refreshed profile for the app, then rebuilds the rows with it on row 0.
            mainApp.saveUserInfo(bResult.getResult());

            adapter.setList(transferFirst());
        } else if (type == 7 && oResult != null){
            utils.debug("oResult = " + oResult.toString());
            // Starts from the first profile's read count, "0" if empty, then overrides it with the
            // lookup's first entry when both results are present.
            String readCount = uResult.getResult().getReadCount();
            if (utils.isEmpty(readCount)){
                readCount = "0";
            }
            adapter.setCount(readCount);

            PersonalCenterListInfo info0 = infos.get(0);
            UserInformationResult result  = info0.uResult;
            // Also writes the looked-up count into row 0's profile, so later header rebinds show
            // the same number.
            if (result != null && result.getResult() != null && oResult.getResult() != null){
                result.getResult().setReadCount(String.valueOf(oResult.getResult()[0].getReadCount()));

                String count = String.valueOf(oResult.getResult()[0].getReadCount());

                adapter.setCount(count);

            }
            info0.uResult = result;
            infos.set(0, info0);
            adapter.setList(infos);

            if (infos.get(0).articleInfo == null) {
                mvCollect.setLoadingNull();
            }
        }
    }

    /**
     * Turns the current collection page into list rows. A null data list, or an empty first page,
     * gives a single row with no article, so callers can always read index 0.
     */
    private List<PersonalCenterListInfo> transferResult()
    {
        List<ArticleInfo> data = cResult.getResult().getData();
        List<PersonalCenterListInfo> infos = new ArrayList<PersonalCenterListInfo>();
        // Example: page 3 returning 0 items gives an empty list, so addListMore adds nothing,
        // while page 1 returning 0 items gives one article-less row.
        if (data != null && (!data.isEmpty() || page > 1)){
            for (int i = 0; i < data.size(); i++) {
                infos.add(new PersonalCenterListInfo(data.get(i), null));
            }
        } else {
            infos.add(new PersonalCenterListInfo(null,null));
        }
        return infos;
    }

    /**
     * Same rows as transferResult, with the refreshed profile bResult on row 0 so the header shows
     * the new cover.
     */
    private List<PersonalCenterListInfo> transferFirst()
    {
        List<PersonalCenterListInfo> infos = transferResult();
        PersonalCenterListInfo info0 = infos.get(0);
        info0.uResult = bResult;
        infos.set(0, info0);

        return infos;
    }

    /**
     * Registers this activity with the shared AudioObserver right after injection, before views
     * are bound.
     */
    @AfterInject
    @Override
    void afterInject()
    {
        AudioObserver.getAudioObserver().addObserver(this);

    }

    @Override
    protected void nightMode()
    {

    }

    @Override
    protected void lightMode()
    {

    }

    /**
     * The signed-in user's id is used for their own centre and userId for anyone else's; the
     * result is reported as type 7.
     */
    @Background
    void getOtherUserInfo(){
        if (isMine){
            oResult = netHandler.getOtherUserInfomation(mApp.getUserIdString());
        } else {
            oResult = netHandler.getOtherUserInfomation(userId);
        }
        setNet(oResult, 7, false);
    }

    /**
     * Loads the current page of collected articles; mvCollect is passed along with the result,
     * type 2.
     */
    @Background
    void getOtherCollectList(){
        cResult = netHandler.getOtherUserCollected(this.page,
				userId);//userId为空则获取自己的数据
        setNet(cResult, 2, null, mvCollect);
    }

    /**
     * 点击底部刷新
     * @param type
     * @param pager
     */
    @Override
    public void setOnRecylerViewClick(boolean type, int pager)
    {
        // The list reports the page to load next; that page's result goes through type 2 and then
        // type 1, which appends it or, for page 1, replaces the list.
        this.page = pager;
        getOtherCollectList();
    }

    @Override
    public void onScrollTopUp()
    {

    }

    @Override
    public void onScrollTopDown()
    {

    }

    @Override
    public void onScrollY(int y)
    {

    }

    /**
     * Opens the centre of userId; an empty or null id opens the signed-in user's own centre.
     */
    public static void startOtherUser(Context context, String userId){
        PersonalCenterActivity_.intent(context)
                .userId(userId)
                .start();
    }

    /**
     * Tapping the avatar row opens the cover sheet, which only acts on the signed-in user's own
     * centre.
     */
    @Override
    public void onAvatarClick()
    {
        dvBg();

    }

    /**
     * Fetches the list of user ids returned by byBlackLists in the background and records whether
     * the shown user is on it.
     */
    @Background
    void byBlackLists(){
        byBlackListsResult = netHandler.byBlackLists();
        isBlackList();

    }

    /**
     * Needs mOtherUserId from the profile load; if the list is null, blackFlag keeps its current
     * value, which is still saved.
     */
    private void isBlackList() {
        List<Integer> blacklists = byBlackListsResult.getResult().getBlacklists();
        if (blacklists != null){
            for (int i = 0; i < blacklists.size(); i++) {
                // Ids arrive as Integers and are compared as strings with mOtherUserId.
                String byBlackUserId = "" + String.valueOf(blacklists.get(i));
                if (mOtherUserId.equals(byBlackUserId)){
                    blackFlag = true;
                    break;
                }
            }
        }
        // Stored under the "flag" key in the chat kit's preferences, where other screens of the
        // app can read it.
        SPUtils.saveBoolean(this, "flag", blackFlag);

    }



	/**
     * 点击信封
     */
    @Override
    public void onLetterPagerClick()
    {
        // Without a login, the login screen opens for a result and no chat starts.
        if (!mainApp.isLogin()) {
             Login3Activity_.intent(this).startForResult(code.TO_LOGIN);
        } else {
            // Runs in the background and is not waited for before the chat client opens below.
            byBlackLists();

            MyApplication myApplication = MyApplication.getInstance();
            String userIdString = myApplication.getCommentUserId();
            String myApplicationNickName = myApplication.getCommentUserNickName();
            String myApplicationAvatar = myApplication.getCommentUserAavtar();

            // Caches a chat profile built from the comment-user values held by MyApplication.
            LCIMProfileCache.getInstance().cacheUser(new LCChatKitUser(userIdString,
                    myApplicationNickName,
                    myApplicationAvatar));


            // Opens the chat client as the signed-in user; on success the chat screen opens with
            // the shown profile's id as the peer, and on failure a toast shows the error.
            String myUserId = String.valueOf(MyApplication.getInstance().getUserIdInfo());
            LCChatKit.getInstance().open(myUserId, new AVIMClientCallback()
            {
                @Override
                public void done(AVIMClient avimClient, AVIMException e)
                {
                    if (null == e)
                    {
                        Intent intent = new Intent(PersonalCenterActivity.this, ChatActivity_.class);
                        intent.putExtra(LCIMConstants.PEER_ID, uResult.getResult().getId());
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(PersonalCenterActivity.this, e.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });




        }
    }

    @Override
    public void onBackClick()
    {
        finish();
    }

    /**
     * Needs a login, like the letter button; when signed in it checks the blacklist and then shows
     * the sheet.
     */
    @Override
    public void onBlackListDotClick()
    {
        if (!mainApp.isLogin()) {
            Login3Activity_.intent(this).startForResult(code.TO_LOGIN);
        } else {
            getBlackList();
        }
    }

    /**
     * Scans the first blacklist page for mOtherUserId. The sheet is then shown from the main thread,
     * because this method runs in the background.
     */
    @Background
    void getBlackList(){
        mBlackListResult = netHandler.getBlackList(1);
        List<BlackListDataInfo> data = mBlackListResult.getResult().getData();
        if (data != null){
            for (int i = 0; i < data.size(); i++) {
                BlackListDataInfo blackListDataInfo = data.get(i);
                String to_user_id = "" + blackListDataInfo.getTo_user_id();
                if (to_user_id.equals(mOtherUserId)){
                    flag = true;
                    break;
                }
            }
        }


        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setBottomSheet();
            }
        });

    }

    /**
     * Builds a new sheet on each call, with the blacklist row's label and action picked by flag,
     * plus a cancel row.
     */
    private void setBottomSheet() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.bottom_sheet_dialog, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_inform);
        RelativeLayout rlBlackList = (RelativeLayout) view.findViewById(R.id.rl_blacklist);
        RelativeLayout rlCancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
        final TextView tvBlackList = (TextView) view.findViewById(R.id.tv_blacklist);

        // flag true offers to cancel, and false offers to add.
        tvBlackList.setText(flag ? TEXT_CANCEL_BLACKLIST : TEXT_ADD_BLACKLIST);

        // Adding asks for confirmation first; confirming sends the request, then closes both the
        // dialog and the sheet.
        if (!flag) {
            rlBlackList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PersonalCenterActivity.this);
                    builder.setMessage(R.string.str_delete_letter_pager_message_dialog);
                    builder.setTitle(R.string.str_delete_letter_pager_title_dialog);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    postAddOrCancelBlack();
                                    dialog.dismiss();
                                    bottomSheetDialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    bottomSheetDialog.dismiss();
                                }
                            });
                    builder.show();
                }
            });
        } else {
            rlBlackList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling sends the same request without a confirmation, and clears flag at
                    // once so the next sheet offers to add again.
                    flag = false;
                    postAddOrCancelBlack();
                    bottomSheetDialog.dismiss();

                }
            });
        }

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Sends the same request with only mOtherUserId whether adding or cancelling; nothing here
     * reads the stored result.
     */
    @Background
    void postAddOrCancelBlack(){
        mAddOrCancelBlackResult = netHandler.postAddOrCancelBlack(mOtherUserId);

    }



}
