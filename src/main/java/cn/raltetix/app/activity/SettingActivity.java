/*
 * Shows the signed-in user's profile from UserSp and lets each field be edited. It also offers
 * network, push and night-mode switches, cache clearing, a store link and logout. Edits arrive
 * either from dialogs or from child activities through onActivityResult. Each edit is posted by a
 * @Background method that passes its own type number to setNet. After an edit, getDate fetches the
 * profile again, and that fetch (type 3) saves the data through mainApp and redraws the view.
 */
package cn.raltetix.app.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.leancloud.chatkit.event.NightEvent;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.NightPatternEvent;
import cn.raltetix.app.greenDao.GreenDaoUtils;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.UserInformationResult;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TextUtils;
import cn.raltetix.app.utils.ToastUtil;
import cn.raltetix.app.utils.VersionUtil;
import cn.raltetix.app.view.DateAndTimeChooseView;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.MyDialogSimple;
import cn.raltetix.app.view.MyDialogSingle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.camera.utils.PhotoCompressUtils;
import com.yanzhenjie.album.Album;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.OnCompressListener;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 设置: 个人资料、网络与推送开关、夜间模式、清除缓存、关于、退出登录
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements DateAndTimeChooseView.OnDateDialogLinstener {

    /**
     * Request code for the album picker. onActivityResult needs it together with RESULT_OK to
     * treat the result as a new avatar.
     */
    private static final int TO_ALBUM = 1001;

    @Pref
    PhoneSettingSp_ pSetting;
    @Pref
    UserSp_ uSP;
    @App
    MyApplication app;
    @App
    MyApplication mApp;
    @Bean
    TextUtils textUtils;
    @Bean
    VersionUtil vUtils;
    @Bean
    GreenDaoUtils greenDaoUtils;
    @Bean
    MyDialogSimple mDialog;
    @Bean
    MyDialogSingle mdSingle;

    @ViewById
    Switch swNet;
    @ViewById
    Switch swWifi;
    @ViewById
    Switch swComment;
    @ViewById
    Switch swNight;
    @ViewById
    SimpleDraweeView ivHeadView;
    @ViewById
    TextView tvNickname;
    @ViewById
    TextView tvPhone;
    @ViewById
    TextView tvSex;
    @ViewById
    TextView tvSign;
    @ViewById
    TextView tvBirth;
    @ViewById
    TextView btExit;
    @ViewById
    View llNickname;
    @ViewById
    View llSay;
    @ViewById
    View llHead;
    @ViewById
    View llSex;
    @ViewById
    View llBirthday;
    @ViewById
    View llBindaccount;
    @ViewById
    LinearLayout llExit;
    @ViewById
    LinearLayout llBlacklist;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @ViewById(R.id.drawer_layout)
    LinearLayout drawLayout;
    @ViewById
    TextView tvHead;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvSignSign;
    @ViewById
    TextView tvSexSex;
    @ViewById
    TextView tvBirthday;
    @ViewById
    TextView tvBlack;
    @ViewById
    TextView tvBind;
    @ViewById
    TextView tvComment;
    @ViewById
    TextView tvPager;
    @ViewById
    TextView tvNetwork;
    @ViewById
    TextView tvWifi;
    @ViewById
    TextView tvNightPattern;
    @ViewById
    TextView tvCac;
    @ViewById
    TextView tvGood;
    @ViewById
    TextView tvAboutEnclave;
    @ViewById
    TextView tvCache;
    @ViewById
    TextView tvAbout;

    private LoadingDialog ld;
    private DateAndTimeChooseView dView;
    private PhotoCompressUtils photoCompressUtils;
    private UserInformationResult uResult;
    /**
     * Order matters: index 0 is mapped to "1" and index 1 to "0" when a sex is chosen.
     */
    private String[] sexStr = {"男", "女"};
    private String nickName;
    private String say;
    /**
     * updateUserSexBirth always sends sex and birth together, so the one not being changed must
     * hold its current value. setUserInfoView loads that value, and it stays null while the
     * profile has none.
     */
    private String sex;
    private String birth;
    /**
     * Base64 data URI built in saveHeadView and read by updateAvatar.
     */
    private String avatar;

    @Override
    void afterViews() {
        tvToolbarTitle.setText("设置");
        ld = new LoadingDialog(this);
        photoCompressUtils = new PhotoCompressUtils();
        dView = new DateAndTimeChooseView(this);
        dView.setOnDateDialogLinstener(this);
        initDialog();
        initDialogSingle();
        // Each switch starts from its stored preference. swNight reads its flag through SPUtils
        // instead of pSetting.
        swNet.setChecked(pSetting.canUseMobileNetwork().get());
        swWifi.setChecked(pSetting.isWifi().get());
        swComment.setChecked(pSetting.canPushComment().get());
        swNight.setChecked(SPUtils.getBoolean(this, NightPattern.NIGHT_FLAG, false));
        getCacheSize();
        // The profile is fetched only when logged in, and the result arrives in getDate(3).
        if (mainApp.isLogin()) {
            updateUserInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so values that child activities wrote to uSP are
        // shown without a new fetch.
        setUserInfoView();
    }

    /**
     * 退出登录弹框
     */
    private void initDialog() {
        mDialog.setSimpleDialog(0, "提示", "是否退出登录?", "立即退出", "稍后再说");
        mDialog.setSimpleDialogLinstener(new MyDialogSimple.setSimpleDialog() {
            @Override
            public void setSimpleDialogYes(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Push tags and alias are cleared while the user id can still be read from uSP,
                // before mainApp.CleanUserDate is called. The caller learns of the logout through
                // code.LOGIN_OUT.
                app.removeJpushTag("logined");
                app.removeJpushTag(String.valueOf(uSP.userId().get()));
                app.setJpushAlias(SettingActivity.this, "");
                app.setJpushTags(SettingActivity.this);
                mainApp.CleanUserDate(SettingActivity.this);
                setResult(code.LOGIN_OUT);
                finish();
            }

            @Override
            public void setSimpleDialogNo(DialogInterface dialog, int which) {
            }
        });
    }

    private void initDialogSingle() {
        mdSingle.setSingleDialog(0, "性别", sexStr, "确定", "取消");
        mdSingle.setSingeleDialogLinstener(new MyDialogSingle.setSingleDialog() {
            @Override
            public void setSingleDialogYes(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is the index into sexStr, so 男 gives "1" and 女 gives "0".
                sex = sexStr[which].equals("男") ? "1" : "0";
                ld.show();
                updateUserSexBirth();
            }

            @Override
            public void setSingleDialogNo(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * 用sp中的用户信息填充界面, 未登录时隐藏个人资料
     */
    void setUserInfoView() {
        boolean login = mainApp.isLogin();
        // Logged-out users see none of the profile rows, blacklist or logout, and the method stops
        // before reading any uSP values.
        int visible = login ? View.VISIBLE : View.GONE;
        llHead.setVisibility(visible);
        llNickname.setVisibility(visible);
        llSay.setVisibility(visible);
        llSex.setVisibility(visible);
        llBirthday.setVisibility(visible);
        llBindaccount.setVisibility(visible);
        llBlacklist.setVisibility(visible);
        llExit.setVisibility(visible);
        if (!login) {
            return;
        }
        String headUrl = uSP.headUrl().get();
        if (utils.isNull(headUrl)) {
            ivHeadView.setImageResource(R.drawable.icon_default_avator);
        } else {
            ivHeadView.setImageURI(headUrl);
        }
        nickName = uSP.nickName().get();
        say = uSP.say().get();
        tvNickname.setText(nickName);
        tvSign.setText(say);
        tvPhone.setText(uSP.userPhone().get());
        // An empty value shows 未设置 and leaves the sex or birth field unchanged. A stored "0" shows
        // 女, and any other value shows 男.
        if (utils.isNull(uSP.userSex().get())) {
            tvSex.setText("未设置");
        } else {
            sex = uSP.userSex().get();
            tvSex.setText(sex.equals("0") ? "女" : "男");
        }
        if (utils.isNull(uSP.userBirth().get())) {
            tvBirth.setText("未设置");
        } else {
            birth = uSP.userBirth().get();
            tvBirth.setText(birth);
        }
    }

    @Click(R.id.button_back)
    void onClickBack() {
        // Returns code.CHANGE_USERINFO_BACK to the caller. The same code marks a nickname result
        // when ChangeInfoActivity_ returns here.
        setResult(code.CHANGE_USERINFO_BACK);
        finish();
    }

    /******************************************个人资料*******************************************************/

    @Click(R.id.ll_head)
    void ivHeadView() {
        if (!utils.checkLogin(mainApp, this)) {
            // Opens the album to pick one image, with request code TO_ALBUM.
            Album.startAlbum(this, TO_ALBUM, 1);
        }
    }

    @Click
    void tvNickname() {
        // Tapping the nickname text does the same as tapping its row.
        llNickname();
    }

    @Click
    void llNickname() {
        if (!utils.checkLogin(mainApp, this)) {
            // Passes the current nickname and the title. The new name comes back in
            // onActivityResult under the extra nickName.
            ChangeInfoActivity_.intent(this).msg(uSP.nickName().get())
                    .title(getString(R.string.str_change_nickname)).startForResult(code.CHANGE_USERINFO_BACK);
        }
    }

    @Click
    void llSay() {
        if (!utils.checkLogin(mainApp, this)) {
            ChangeSayActivity_.intent(this).msg(uSP.say().get()).startForResult(code.USERINFO_CHANGE_SAY);
        }
    }

    @Click
    void tvPhone() {
        if (utils.checkLogin(mainApp, this)) {
            return;
        }
        // Changing the phone needs a stored number; without one, a toast is shown instead.
        if (!utils.isNull(uSP.userPhone().get())) {
            ChangePhoneActivity_.intent(this).startForResult(code.CHANGE_PHONE_BACK);
        } else {
            ToastUtil.ToastCenter(this, getResources().getString(R.string.error_phone_null));
        }
    }

    @Click
    void tvSex() {
        if (!utils.checkLogin(mainApp, this)) {
            mdSingle.setSingleShow();
        }
    }

    @Click
    void tvBirth() {
        if (utils.checkLogin(mainApp, this)) {
            return;
        }
        // Seeds the picker from the shown text in y-m-d form. 未设置 splits into one part, so the
        // picker opens without a preset date. A non-numeric part is logged and skipped.
        String str = tvBirth.getText().toString();
        String[] s = str.split("-");
        if (s.length == 3) {
            try {
                dView.createDateDialog(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
            } catch (NumberFormatException e) {
                utils.debug("birth", e.toString());
            }
        }
        dView.setDateDialogShow();
    }

    @Override
    public void chooseDate(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Parts are joined without zero padding, so month 5 and day 3 end the string in "-5-3".
        // The value is sent together with the current sex.
        birth = year + "-" + monthOfYear + "-" + dayOfMonth;
        ld.show();
        updateUserSexBirth();
    }

    @Click
    void llBindaccount() {
        if (!utils.checkLogin(mainApp, this)) {
            BindAccountActivity_.intent(this).start();
        }
    }

    @Click
    void llBlacklist() {
        if (!utils.checkLogin(mainApp, this)) {
            BlackListActivity_.intent(this).start();
        }
    }

    @Click
    void btExit() {
        mDialog.setSimpleShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch tests the result code first, and only the album branch also checks the
        // request code. Nickname and signature results are uploaded at once, while a phone result
        // only redraws from uSP.
        if (resultCode == code.CHANGE_USERINFO_BACK && data != null) {
            nickName = data.getStringExtra("nickName");
            ld.show();
            updateUserName();
        } else if (resultCode == code.USERINFO_CHANGE_SAY && data != null) {
            say = data.getStringExtra("say");
            ld.show();
            updateUserSay();
        } else if (resultCode == code.CHANGE_PHONE_BACK) {
            tvPhone.setText(uSP.userPhone().get());
        } else if (resultCode == RESULT_OK && requestCode == TO_ALBUM && data != null) {
            List<String> mPathList = Album.parseResult(data);
            // Only the first picked path is used.
            if (mPathList != null && mPathList.size() > 0) {
                saveHeadView(mPathList.get(0));
            }
        }
    }

    /**
     * 压缩头像后编码成 base64 上传
     */
    private void saveHeadView(String url) {
        ld.show();
        // Compression runs asynchronously. ld stays shown until the upload finishes or compression
        // fails.
        photoCompressUtils.photoCutDownFirst(this, new File(url)).launch(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The compressed file is decoded and re-encoded as JPEG at quality 100. It is then
                // Base64-encoded without line breaks and prefixed as a data URI, the form that
                // updateAvatar sends.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                avatar = "data:image/jpeg;base64," + new String(Base64.encode(baos.toByteArray(), Base64.NO_WRAP));
                updateAvatar();
            }

            @Override
            public void onError(Throwable e) {
                // No upload follows a compression error, so the loading dialog is closed here.
                ld.dismiss();
                utils.debug("图片压缩错误", e.toString());
            }
        });
    }

    @Background
    void updateUserName() {
        // The background methods pass type numbers that getDate branches on: 0 nickname, 1 avatar,
        // 2 sex and birth, 3 profile fetch, 4 signature.
        BaseResult mResult = netHandler.postUpdateUserName(nickName);
        setNet(mResult, 0, ld, null);
    }

    @Background
    public void updateAvatar() {
        BaseResult mResult = netHandler.postUpdateUserAvatar(avatar);
        setNet(mResult, 1, ld, null);
    }

    @Background
    void updateUserHeadView() {
        // Delegates to updateAvatar, which is itself @Background.
        updateAvatar();
    }

    @Background
    void updateUserSexBirth() {
        BaseResult mResult = netHandler.postUpdateUserInfo(sex, birth);
        setNet(mResult, 2, ld, null);
    }

    @Background
    void updateUserInfo() {
        // Reads the profile by the user id string from mainApp. No loading dialog is passed, so
        // the refetch shows nothing while it runs.
        uResult = netHandler.getSelfUserInfomation(mainApp.getUserIdString());
        setNet(uResult, 3, null, null);
    }

    @Background
    void updateUserSay() {
        BaseResult mResult = netHandler.postUpdateSay(say);
        setNet(mResult, 4, ld, null);
    }

    @Override
    void getDate(int type) {
        if (type == 3) {
            // Type 3 ends every chain: an edit reaches the else branch, which refetches and then
            // arrives here.
            if (uResult != null && uResult.getResult() != null) {
                // The server does not send the last login time, so the stored one is kept.
                uResult.getResult().setLastLoginTime(uSP.userLastLoginTime().get());
                mainApp.saveUserInfo(uResult.getResult());
                setUserInfoView();
            }
        } else {
            updateUserInfo();
            // The success toast appears at once, while the refetch runs in the background.
            ToastUtil.ToastCenter(this, getResources().getString(R.string.str_update_success));
        }
    }

    /******************************************开关*******************************************************/

    @Click
    void swNet() {
        // Writes the checked state straight to pSetting; nothing else on this screen reacts to
        // swNet or swWifi.
        pSetting.canUseMobileNetwork().put(swNet.isChecked());
    }

    @Click(R.id.sw_wifi)
    void setSwWifi() {
        pSetting.isWifi().put(swWifi.isChecked());
    }

    @Click
    void swComment() {
        boolean checked = swComment.isChecked();
        // One switch sets both canPushComment and canPush, and also starts or stops JPush for the
        // whole app.
        pSetting.canPushComment().put(checked);
        pSetting.canPush().put(checked);
        if (checked) {
            JPushInterface.resumePush(getApplicationContext());
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    @Click
    void swNight() {
        boolean night = swNight.isChecked();
        // The flag is saved before the events are posted. This screen recolors itself directly,
        // and the two events reach the app's own subscribers and the chat kit's.
        SPUtils.saveBoolean(this, NightPattern.NIGHT_FLAG, night);
        if (night) {
            nightMode();
        } else {
            lightMode();
        }
        EventBus.getDefault().post(new NightPatternEvent());
        EventBus.getDefault().post(new NightEvent());
    }

    /******************************************缓存*******************************************************/

    @Background
    void getCacheSize() {
        // If reading the cache fails, size stays 0 and the screen shows 0M.
        long size = 0;
        try {
            size = imageUtils.getImageCache();
        } catch (Exception e) {
            utils.debug("cache", e.toString());
        }
        // Integer division turns bytes into whole megabytes, so 5767168 bytes shows as 5M and
        // anything under 1 MB as 0M. The text is set through the @UiThread method because this one
        // runs on a background thread.
        setCacheView((int) (size / 1024 / 1024));
    }

    @UiThread
    void setCacheView(int cacheSize) {
        tvCache.setText(cacheSize + "M");
    }

    @Click
    void llClearCache() {
        // Clears the image cache and all stored article info, then measures again. The toast
        // appears before the new size does.
        imageUtils.cleanImageCache();
        greenDaoUtils.delAllArtInfo();
        ToastUtil.ToastCenter(this, "清除成功");
        getCacheSize();
    }

    @Click
    void llGood() {
        try {
            // Opens this package's page through a market URI. If no app can handle it,
            // ActivityNotFoundException is caught and a toast is shown.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.ToastCenter(this, "未安装应用市场");
        }
    }

    @Click
    void llAbout() {
        AboutActivity_.intent(this).start();
    }

    /******************************************夜间模式*******************************************************/

    @Override
    protected void nightMode() {
        setColors(NightPattern.BLACK_BG, NightPattern.BG_9A9A9A, NightPattern.BG_7A7A7A);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        statusBarUtil.setStatusBarColor(this, NightPattern.BLACK_BG);
    }

    @Override
    protected void lightMode() {
        setColors(NightPattern.WHITE_BG, NightPattern.BG_404146, NightPattern.BG_8B8687);
        back.setImageResource(R.drawable.ic_back_black);
        statusBarUtil.setStatusBarColor(this, Color.WHITE);
    }

    /**
     * label colors the row titles, the toolbar title and the logout text; value colors the shown
     * profile values and the cache size. Each view is null-checked before it is colored.
     */
    private void setColors(int bg, int label, int value) {
        drawLayout.setBackgroundColor(bg);
        if (toolbar != null) {
            toolbar.setBackgroundColor(bg);
        }
        tvToolbarTitle.setTextColor(label);
        for (TextView t : new TextView[]{tvHead, tvName, tvSignSign, tvSexSex, tvBirthday, tvBlack, tvBind,
                tvComment, tvPager, tvNetwork, tvWifi, tvNightPattern, tvCac, tvGood, tvAboutEnclave, tvAbout, btExit}) {
            if (t != null) {
                t.setTextColor(label);
            }
        }
        for (TextView t : new TextView[]{tvNickname, tvPhone, tvSex, tvSign, tvBirth, tvCache}) {
            if (t != null) {
                t.setTextColor(value);
            }
        }
    }
}
