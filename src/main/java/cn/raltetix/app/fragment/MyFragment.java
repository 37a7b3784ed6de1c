/*
 * Shows the signed-in user's profile page, or a login prompt when signed out, styled for day or
 * night mode. The profile page has a collapsing header with cover image, avatar, name and read
 * count above a two-tab pager. onResume picks the layout and fetches the profile in the
 * background; the type number handed to setNet matches a branch of getDate. Changing the cover
 * runs as one chain: bottom sheet, album pick or camera shot, crop, JPEG file, multipart upload
 * through OkHttp, then a second profile fetch that stores the new data. The loading dialog ld is
 * shared by every step of that chain and by the fetches.
 */
package cn.raltetix.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.AuthorDetailsActivity_;
import cn.raltetix.app.activity.AvatarDetailsActivity_;
import cn.raltetix.app.activity.Login3Activity_;
import cn.raltetix.app.activity.SettingActivity_;
import cn.raltetix.app.activity.SolicitArticleActivity_;
import cn.raltetix.app.activity.WritingActivity_;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.NightPatternEvent;
import cn.raltetix.app.net.result.BackgroundResult;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.UserInformationResult;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TextUtils;
import cn.raltetix.app.utils.Unicode;
import cn.raltetix.app.view.AppBarStateChangeListener;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.Toasty;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.mellalor.camera.utils.PhotoCompressUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.util.AlbumUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my)
public class MyFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Request codes for the camera activity and the camera permission prompt. The album pick and
     * the crop use the literals 1001 and 998, and onActivityResult relies on all four being
     * distinct.
     */
    private final static int ACTIVITY_REQUEST_CAMERA = 200;
    private final static int PERMISSION_REQUEST_CAMERA = 201;
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    @ViewById(R.id.tv_say)
    TextView tvSay;
    @ViewById(R.id.tv_verified_author)
    TextView tvVerifiedAuthor;
    @ViewById(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @ViewById(R.id.rb_create)
    RadioButton rbCreate;
    @ViewById(R.id.rb_collection)
    RadioButton rbCollection;
    @ViewById(R.id.rd_group)
    RadioGroup rdGroup;
    @ViewById(R.id.vpager)
    ViewPager vPager;
    @ViewById(R.id.iv_avatar)
    ImageView ivAvatar;

    @ViewById(R.id.iv_identify)
    ImageView ivIdentify;

    @ViewById(R.id.tv_name)
    TextView tvName;
    @ViewById(R.id.iv_creat)
    ImageView ivCreat;
    @ViewById(R.id.ll_yes_login)
    LinearLayout mLlYesLogin;
    @ViewById(R.id.tv_contribute)
    TextView tvContribute;
    @ViewById(R.id.iv_setting)
    ImageView ivSetting;
    @ViewById(R.id.iv_setting_black)
    ImageView ivSettingBlack;

    @ViewById(R.id.rl_no_login)
    RelativeLayout mRlNoLogin;
    @ViewById(R.id.tv_login)
    TextView mTvLogin;
    private MyFragmentPagerAdapter mPagerAdapter;
    @ViewById(R.id.tv_author_page)
    TextView tvAuthorPage;
    @ViewById(R.id.dv_my_bg)
    SimpleDraweeView dvMyBg;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.tv_my)
    TextView tvMy;
    @ViewById(R.id.tv_must)
    TextView tvMust;
    @ViewById(R.id.ll_noLogin_bar)
    LinearLayout llNoLoginBar;
    /**
     * Profile fetched after a cover upload and checked in getDate(3). It is kept apart from
     * mInformationResult, which backs the header and its click handlers.
     */
    UserInformationResult bResult;
    @ViewById(R.id.ll_my)
    LinearLayout llMy;
    @App
    MyApplication mApp;
    @Bean
    TextUtils textUtils;
    @ViewById(R.id.tv_read_count)
    TextView tvReadCount;
    /**
     * Cropped JPEG written by saveImageToGallery and read by sendMultipart as the upload body.
     */
    File mFile;
    private UserInformationResult mInformationResult;
    private OkHttpClient mOkHttpClient;
    private LoadingDialog ld;
    String background;
    /**
     * True while the app bar is collapsed. setNightPattern reads it so that a switch to night mode
     * paints the toolbar black only when the header is collapsed.
     */
    private boolean isCollapsen;
    private int mColorWhite;
    private int mColorBlack;
    private BottomSheetDialog backgroundDialog;
    private PhotoCompressUtils photoCompressUtils;
    /**
     * Path of the image to crop. startCamera sets it before the camera opens, because the camera
     * result is read from this field and not from the returned intent. An album pick overwrites
     * it.
     */
    private String mCameraFilePath;


    /**
     * Runs once the views are bound. EventBus registration comes last, after the colors are first
     * applied, and onDestroy undoes it.
     */
    @Override
    void afterViews() {
        mColorWhite = NightPattern.WHITE_BG;
        mColorBlack = NightPattern.BG_404146;

        // One loading dialog is reused for the profile fetch and for the whole cover-change chain.
        ld = new LoadingDialog(mActivity);
        photoCompressUtils = new PhotoCompressUtils();

        initGroup();

        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login3Activity_.intent(mActivity).start();
            }
        });

        initOkHttpClient();
        setNightPattern();
        setRbGroup();
        EventBus.getDefault().register(this);
    }

    /**
     * Colors the two tab labels from their checked state and the stored night flag, read as false
     * when unset. Day uses BG_404146 for checked and BG_8B8687 otherwise; night uses BG_9A9A9A and
     * BG_7A7A7A. It runs only from afterViews, the night-mode event and a settling pager, so a tab
     * tap shows new colors once the pager move it causes settles.
     */
    private void setRbGroup() {
        // Skips all work when mActivity is null, since the preference lookup and the window access
        // depend on it.
        if (mActivity != null) {
            if (!SPUtils.getBoolean(getActivity(), NightPattern.NIGHT_FLAG, false)) {
                if (rbCreate.isChecked() == true) {
                    rbCreate.setTextColor(NightPattern.BG_404146);
                } else {
                    rbCreate.setTextColor(NightPattern.BG_8B8687);
                }
                if (rbCollection.isChecked() == true) {
                    rbCollection.setTextColor(NightPattern.BG_404146);
                } else {
                    rbCollection.setTextColor(NightPattern.BG_8B8687);
                }
            } else {

                if (rbCreate.isChecked() == true) {
                    rbCreate.setTextColor(NightPattern.BG_9A9A9A);
                } else {
                    rbCreate.setTextColor(NightPattern.BG_7A7A7A);
                }
                if (rbCollection.isChecked() == true) {
                    rbCollection.setTextColor(NightPattern.BG_9A9A9A);
                } else {
                    rbCollection.setTextColor(NightPattern.BG_7A7A7A);
                }
            }
        }
    }

    /**
     * Applies day or night colors to the page background, login bar, tab bar, labels and settings
     * icon. On API 21 and above it also sets the status bar color, which needs
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
     */
    private void setNightPattern() {
        if (mActivity != null) {
            if (!SPUtils.getBoolean(getActivity(), NightPattern.NIGHT_FLAG, false)) {
                llMy.setBackgroundColor(NightPattern.WHITE_BG);
                llNoLoginBar.setBackgroundColor(NightPattern.WHITE_BG);
                ivSettingBlack.setImageResource(R.drawable.ic_setting_black);
                tvMy.setTextColor(NightPattern.BG_404146);
                tvMust.setTextColor(NightPattern.BG_404146);
                mTvLogin.setTextColor(NightPattern.BG_404146);
                rdGroup.setBackgroundColor(NightPattern.WHITE_BG);
                //设置toolbar颜色
                toolbar.setBackgroundColor(0);
                // The color 0 given to the toolbar is fully transparent ARGB. With the transparent
                // status bar set here, the cover image shows behind both in day mode.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = mActivity.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                llMy.setBackgroundColor(NightPattern.BLACK_BG);
                llNoLoginBar.setBackgroundColor(NightPattern.BLACK_BG);
                ivSettingBlack.setImageResource(R.drawable.ic_setting_9a9a9a);
                tvMy.setTextColor(NightPattern.BG_9A9A9A);
                tvMust.setTextColor(NightPattern.BG_9A9A9A);
                mTvLogin.setTextColor(NightPattern.BG_9A9A9A);
                rdGroup.setBackgroundColor(NightPattern.BLACK_BG);
                // The toolbar turns black only when the header is collapsed, so an expanded header
                // keeps its transparent toolbar over the cover.
                if (isCollapsen) {
                    toolbar.setBackgroundColor(NightPattern.BLACK_BG);
                }

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = mActivity.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(NightPattern.BLACK_BG);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread, so views can
     * be changed directly here. The event repaints both the page and the tabs.
     */
    public void onEventMainThread(NightPatternEvent event) {
        setNightPattern();
        setRbGroup();
    }


    /**
     * Runs on every return to the page. While signed in, the profile is fetched again each time;
     * otherwise the login prompt shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mApp.isLogin()) {
            mRlNoLogin.setVisibility(View.GONE);
            mLlYesLogin.setVisibility(View.VISIBLE);
            getUserInfomation();
        } else {
            mRlNoLogin.setVisibility(View.VISIBLE);
            mLlYesLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the subscriber added in afterViews so that EventBus keeps no reference to the
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the header from mInformationResult, which must hold a non-null result when this runs.
     * The read count renders as 已读N篇文章, so N = 12 gives 已读12篇文章. A verified flag of exactly 1
     * shows both badges, and a nonzero authId shows the author link. The cover click and the app
     * bar listener are attached on each call.
     */
    private void setHeadView() {
        utils.setUserBg(mActivity, dvMyBg, mInformationResult.getResult().getBackground());
        imageUtils.loadHeaderImage(mInformationResult.getResult().getAvatar(), ivAvatar);
        tvName.setText(mInformationResult.getResult().getNickName());
        tvReadCount.setText("已读" + mInformationResult.getResult().getReadCount() + "篇文章");
        tvSay.setText(mInformationResult.getResult().getSay());
        if (mInformationResult.getResult().getIsVerified() == 1) {
            if (tvVerifiedAuthor != null) {
                tvVerifiedAuthor.setVisibility(View.VISIBLE);
            }
            ivIdentify.setVisibility(View.VISIBLE);
        } else {
            if (tvVerifiedAuthor != null) {
                tvVerifiedAuthor.setVisibility(View.GONE);
            }
            ivIdentify.setVisibility(View.GONE);
        }
        if (mInformationResult.getResult().getAuthId() != 0) {
            if (tvAuthorPage != null) {
                tvAuthorPage.setVisibility(View.VISIBLE);
                tvAuthorPage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, AuthorDetailsActivity_.class);
                        // The author id goes into the intent as a string, so an authId of 57 is
                        // sent as "57" under the key id.
                        intent.putExtra("id", "" + mInformationResult.getResult().getAuthId());
                        startActivity(intent);
                    }
                });
            }
        } else {
            if (tvAuthorPage != null) {
                tvAuthorPage.setVisibility(View.GONE);
            }
        }
        dvMyBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobUtil.onEvent(mActivity, "user_update_cover");
                dvBg();
            }
        });

        // Restyles the header as the app bar expands or collapses. Expanded uses light icons,
        // white contribute text and a transparent toolbar and status bar. Collapsed uses dark or
        // grey icons by the night flag, paints the toolbar and status bar black only at night, and
        // hides the read count and author link.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    isCollapsen = false;
                    tvReadCount.setVisibility(View.VISIBLE);
                    ivSetting.setImageResource(R.drawable.ic_setting);
                    tvContribute.setTextColor(mColorWhite);
                    ivCreat.setImageResource(R.drawable.ic_new_article);
                    toolbar.setBackgroundColor(0);
                    // The author link is set up again from the current profile on each expand,
                    // because collapsing hid it.
                    if (mInformationResult.getResult().getAuthId() != 0) {
                        if (tvAuthorPage != null) {
                            tvAuthorPage.setVisibility(View.VISIBLE);
                            tvAuthorPage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity, AuthorDetailsActivity_.class);
                                    intent.putExtra("id", "" + mInformationResult.getResult().getAuthId());
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        if (tvAuthorPage != null) {
                            tvAuthorPage.setVisibility(View.GONE);
                        }
                    }

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Window window = mActivity.getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.TRANSPARENT);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (state == State.COLLAPSED) {
                    isCollapsen = true;
                    if (!SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false)) {
                        ivSetting.setImageResource(R.drawable.ic_setting_black);
                        tvContribute.setTextColor(NightPattern.BG_404146);
                        ivCreat.setImageResource(R.drawable.ic_new_article_black);
                    } else {
                        ivSetting.setImageResource(R.drawable.ic_setting_9a9a9a);
                        tvContribute.setTextColor(NightPattern.BG_9A9A9A);
                        ivCreat.setImageResource(R.drawable.ic_new_article_9a9a9a);
                        //设置toolbar颜色
                        toolbar.setBackgroundColor(NightPattern.BLACK_BG);
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = mActivity.getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.setStatusBarColor(NightPattern.BLACK_BG);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    tvReadCount.setVisibility(View.GONE);
                    tvAuthorPage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the cover-change bottom sheet. It is inflated and wired only on the first call; later
     * calls dismiss and reshow the same dialog. Album starts a one-item pick under 1001. The
     * camera button checks the runtime permission on API 23 and above, then either starts the
     * camera or asks under PERMISSION_REQUEST_CAMERA.
     */
    public void dvBg() {
        if (backgroundDialog == null) {
            backgroundDialog = new BottomSheetDialog(mActivity);
            backgroundDialog.setTitle("更换封面");
            final View sheet = View.inflate(mActivity, R.layout.sheet_background, null);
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
                public void onClick(View view) {
                    // Passing the fragment routes the pick result to this fragment's
                    // onActivityResult under 1001.
                    Album.startAlbum(MyFragment.this, 1001, 1);
                    backgroundDialog.dismiss();
                }
            });
            takephoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //相机权限
                    if (Build.VERSION.SDK_INT >= 23) {
                        int permissionResult = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
                        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                            //相机权限已授予
                            startCamera();
                        } else if (permissionResult == PackageManager.PERMISSION_DENIED) {
                            // The request is made on the fragment, so the answer reaches this
                            // fragment's onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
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
     * Targets a new JPEG in the public DCIM folder, named from the current time to the
     * millisecond. Its path goes into mCameraFilePath before the camera launches, because the
     * camera result handler reads the path from that field.
     */
    private void startCamera() {
        String outFileFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String outFilePath = AlbumUtils.getNowDateTime("yyyyMMdd_HHmmssSSS") + ".jpg";
        File file = new File(outFileFolder, outFilePath);
        mCameraFilePath = file.getAbsolutePath();
        AlbumUtils.startCamera(this, ACTIVITY_REQUEST_CAMERA, file);
    }

    /**
     * The loading dialog is shown before cropping and stays open through upload and reload. It is
     * closed in getDate(3), on a cancelled result or when the upload fails.
     */
    void saveHeadViewCamera() {
        ld.show();
        if (backgroundDialog != null) {
            backgroundDialog.dismiss();
        }
        // The crop returns under request 998 with the cropped bitmap in the extras under data,
        // which onActivityResult then saves and uploads.
        Album.startPhotoZoom(MyFragment.this, mCameraFilePath, 998);
    }

    /**
     * The type numbers match those given to setNet by getUserInfomation (1), by the cover upload
     * (2) and by updateUserInfomation (3). Branch 2 closes the sheet, keeps the dialog up and
     * fetches the profile again; branch 3 checks and stores that profile.
     */
    @Override
    void getDate(int type) {
        if (type == 1) {
            setHeadView();
        } else if (type == 2) {
            if (backgroundDialog != null) {
                backgroundDialog.dismiss();
            }
            ld.show();
            updateUserInfomation();
        } else if (type == 3) {
            // A null result, a null inner result or a status of "error" is treated as a lost
            // login: the dialog closes and nothing is saved.
            if (bResult == null || bResult.getResult() == null || "error".equals(bResult.getStatus())) {
                Toasty.fail(mActivity, "登录信息失效, 请重新登录", Toast.LENGTH_SHORT).show();
                ld.dismiss();
                return;
            }
            ld.dismiss();
            Toasty.success(mActivity, "设置成功", Toast.LENGTH_SHORT).show();
            // On success the fresh profile is saved app-wide and the cover is redrawn from it,
            // while mInformationResult is left unchanged.
            mainApp.saveUserInfo(bResult.getResult());
            utils.setUserBg(mActivity, dvMyBg, bResult.getResult().getBackground());
            utils.debug("usp = " + bResult.getResult().toString());
        }
    }

    /**
     * The radio listener is set before rbCollection is checked. The check therefore also passes
     * through onCheckedChanged, which sets PAGE_TWO again, so the page starts on the second tab.
     */
    private void initGroup() {
        rdGroup.setOnCheckedChangeListener(this);
        mPagerAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager());
        vPager.setAdapter(mPagerAdapter);
        vPager.setCurrentItem(PAGE_TWO);
        vPager.addOnPageChangeListener(this);
        rbCollection.setChecked(true);
    }

    /**
     * AndroidAnnotations runs this on a background thread, where the network call blocks. setNet
     * then receives the result with type 1 and a null fourth argument.
     */
    @Background
    void getUserInfomation() {
        mInformationResult = netHandler.getSelfUserInfomation(mApp.getUserIdString());

        setNet(mInformationResult, 1, ld, null);
    }


    /**
     * Posts the background field for the current user on a background thread, then hands the
     * result to setNet with type 2, the same type the multipart upload uses.
     */
    @Background
    public void updateBackground() {
        BaseResult result = netHandler.postUpdateUserBackground(background,mApp.getUserIdString());
        setNet(result,2,ld,true);
    }

    /**
     * Second profile fetch after a cover upload. The result is stored in bResult, not
     * mInformationResult, and handed on with type 3.
     */
    @Background
    void updateUserInfomation() {
        bResult = netHandler.getSelfUserInfomation(mApp.getUserIdString());

        setNet(bResult, 3, ld, null);
    }

    /**
     * Maps a checked tab to its page. Any other id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_create:
                vPager.setCurrentItem(PAGE_ONE);
                break;
            case R.id.rb_collection:
                vPager.setCurrentItem(PAGE_TWO);
                break;
        }
    }

    /**
     * Order matters here. An album pick with RESULT_OK is handled first. Next, any cancelled
     * result from any request closes the loading dialog. Only after that does the request code
     * decide: a camera shot with a recorded path, or a crop result, moves the chain on, and any
     * other code only closes the dialog. For example, an album OK puts the picked path into
     * mCameraFilePath and goes to the crop, the same step a camera shot takes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Only one item was requested, so only the first path is used.
            String url = Album.parseResult(data).get(0);
            mCameraFilePath = url;
            saveHeadViewCamera();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (ld != null)
            ld.dismiss();
        } else {
            switch (requestCode) {
                case ACTIVITY_REQUEST_CAMERA:
                    //如果是从相机获取,调用图片裁剪
                    if (resultCode == Activity.RESULT_OK) {
                        if (!textUtils.isEmpty(mCameraFilePath)) {
                            utils.debug("url = " + mCameraFilePath);
                            saveHeadViewCamera();
                        }
                    }
                    break;

                case 998:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The cropped image arrives as a Bitmap under the data extra. If the
                            // intent, the extras or the bitmap is missing, nothing further
                            // happens.
                            Bitmap photo = extras.getParcelable("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            if (photo != null) {
                                ld.show();
                                saveImageToGallery(photo);
                            }
                        }
                    }
                    break;


                default:
                    if (ld != null) {
                        ld.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into an image folder at the root of external
     * storage, named from currentTimeMillis, and then uploads it. The upload sits in finally, so
     * it starts after the write whether the write succeeded or threw.
     */
    public void saveImageToGallery(Bitmap bitmap) {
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
            mFile = new File("" + file.getAbsolutePath());
            sendMultipart();
            if (bitmap != null && !bitmap.isRecycled()) {
                System.gc(); // 通知系统回收
            }
        }
    }


    /**
     * Only the camera request is handled. One permission was requested, so grantResults[0] carries
     * its answer. If granted, the camera starts; if denied, a dialog explains it and only closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                int permissionResult = grantResults[0];
                if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                    //权限已授予,启动拍照和相应逻辑
                    startCamera();
                } else {
                    //权限被拒绝做出相应提示
                    new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.album_dialog_permission_failed)
                            .setMessage(R.string.album_permission_camera_failed_hint)
                            .setPositiveButton(R.string.album_dialog_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * Requests use a 10 MiB cache, 10 * 1024 * 1024 = 10485760 bytes, in the app's external cache
     * folder, or the internal one when getExternalCacheDir returns null.
     */
    private void initOkHttpClient() {
        File sdcache = mActivity.getExternalCacheDir();
        if (sdcache == null) {
            sdcache = mActivity.getCacheDir();
        }
        int cacheSize = 10 * 1024 * 1024;
        // A connection may take up to 15 s, and each write and read up to 20 s.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize));

        mOkHttpClient = builder.build();
    }

    /**
     * Builds a multipart form with the user id and the saved file. The file is sent under
     * backGround with mFile's path as its file name, and the token is wrapped as Bearer{token},
     * braces included. The enqueued call runs off the main thread, and OkHttp calls back on its
     * own worker thread.
     */
    private void sendMultipart() {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userId", mApp.getUserIdString())
                .addFormDataPart("backGround", "" + mFile,
                        RequestBody.create(MEDIA_TYPE_PNG, mFile))
                .build();
        Request request = new Request.Builder()
                .header("Authorization", "Bearer{" + mApp.getToken() + "}")
                .url("https://app.example/v1_8/backGround")
                .post(requestBody)
                .build();

        // A network error goes to setNet as a missing result, which closes the loading dialog
        // opened before the crop and shows the failure.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setNet(null, 2, ld, true);
            }

            // The body is read once as text, passed through Unicode.unicode2String and parsed by
            // Gson into BackgroundResult. It then goes to setNet with type 2, the same type the
            // failure path uses with null.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                String s1 = Unicode.unicode2String(string);
                Gson gson = new Gson();
                BackgroundResult backgroundResult = gson.fromJson(s1, BackgroundResult.class);
                setNet(backgroundResult, 2, ld, true);
            }
        });

    }

    /**
     * Both settings icons, the light one and the black one, open settings for a result under
     * code.CHANGE_USERINFO_BACK. That result returns through onActivityResult.
     */
    @Click(R.id.iv_setting)
    void setting() {
        SettingActivity_.intent(this).startForResult(code.CHANGE_USERINFO_BACK);
    }

    @Click(R.id.iv_setting_black)
    void settingClick() {
        SettingActivity_.intent(this).startForResult(code.CHANGE_USERINFO_BACK);
    }

    /**
     * Opens the avatar viewer only once a profile with an avatar URL has loaded; taps before that
     * do nothing.
     */
    @Click(R.id.iv_avatar)
    void avatar() {
        if (mInformationResult != null && mInformationResult.getResult() != null && mInformationResult.getResult().getAvatar() != null) {
            AvatarDetailsActivity_.intent(mActivity).url(mInformationResult.getResult().getAvatar()).start();
        }
    }

    /**
     * Opens the editor for a new local post with an empty title and content, placeholder strings,
     * EDITOR_PARAM 1 and isLocal true.
     */
    @Click(R.id.iv_creat)
    void create() {
        MobUtil.onEvent(mActivity, "writer_add");
        Intent intent = new Intent(getContext(), WritingActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE_PARAM", "");
        bundle.putString("CONTENT_PARAM", "");
        bundle.putString("TITLE_PLACEHOLDER_PARAM", getString(R.string.example_post_title_placeholder));
        bundle.putString("CONTENT_PLACEHOLDER_PARAM", getString(R.string.example_post_content_placeholder));
        bundle.putInt("EDITOR_PARAM", 1);
        intent.putExtras(bundle);
        intent.putExtra("isLocal", true);
        startActivity(intent);
    }


    @Click(R.id.tv_contribute)
    void submit() {
        SolicitArticleActivity_.intent(mActivity).start();
    }

    /**
     * Scroll and selection events need no handling, because the tabs are synced in
     * onPageScrollStateChanged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * When the pager starts settling, this syncs the radio buttons to the page and then recolors
     * them. Checking a button here calls onCheckedChanged, which sets the same page again. Swiping
     * from page 0 to page 1, for example, checks rbCollection, unchecks rbCreate and gives
     * rbCollection the checked color.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            switch (vPager.getCurrentItem()) {
                case PAGE_ONE:
                    rbCreate.setChecked(true);
                    rbCollection.setChecked(false);
                    break;
                case PAGE_TWO:
                    rbCollection.setChecked(true);
                    rbCreate.setChecked(false);
                    break;
            }
            setRbGroup();
        }

    }
}
