/*
 * Shows and edits the user's profile. setUserInfoView fills the views from the UserSp_
 * preferences, and afterViews also fetches the profile through netHandler. Nickname, avatar, sex
 * and birth changes each go through a @Background method that posts to netHandler and hands the
 * result to setNet with a type from 0 to 2. getDate handles those types by fetching the profile
 * again, and for type 3, the fetch itself, it saves the profile and redraws the views. The avatar
 * goes from an album pick through compression and JPEG base64 encoding before upload, and a logout
 * dialog clears push tags and returns LOGIN_OUT.
 */
package cn.raltetix.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.RegisterResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.ToastUtil;
import cn.raltetix.app.view.DateAndTimeChooseView;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.MyDialogSimple;
import cn.raltetix.app.view.MyDialogSingle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.camera.utils.PhotoCompressUtils;
import com.yanzhenjie.album.Album;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.OnCompressListener;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 个人信息界面
 */
@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity implements DateAndTimeChooseView.OnDateDialogLinstener {


    @App
    MyApplication app;

    @ViewById
    Button btExit;


    @ViewById(R.id.iv_head_view)
    SimpleDraweeView ivHeadView;
    @ViewById
    TextView tvNickname;

    @ViewById
    TextView tvPhone;

    @ViewById
    TextView tvSex;

    @ViewById
    TextView tvBirth;
    @Pref
    UserSp_ uSP;

    @Bean
    MyDialogSimple mDialog;

    @Bean
    MyDialogSingle mdSingle;

    private LoadingDialog ld;

    /**
     * Last profile fetched by updateUserInfo; getDate case 3 reads it, and a null value or null
     * body there ends handling early.
     */
    private RegisterResult mResult;

    /**
     * Pending values sent by the update calls: the background methods read these fields rather
     * than parameters, so each must be set before its update is queued.
     */
    private String nickName;
    private String avatar;

    private String sex;

    private String birth;

    private DateAndTimeChooseView dView;

    /**
     * Dialog options by index, where which 0 is 男 and 1 is 女; initDialogSingle maps them to the
     * stored codes 1 and 0.
     */
    private String[] sexStr = {"男", "女"};

    private PhotoCompressUtils photoCompressUtils;

    @Override
    void afterViews() {

        setTitle("个人中心");
        setUserInfoView();
        initDialog();
        ld = new LoadingDialog(this);
        photoCompressUtils = new PhotoCompressUtils();
        initDialogSingle();
        dView = new DateAndTimeChooseView(this);
        dView.setOnDateDialogLinstener(this);
        // Fetches the profile on every open; the result goes through getDate type 3, which saves
        // it with mainApp.saveUserInfo and redraws the views filled just above.
        updateUserInfo();
    }

    /**
     * 初始化退出登录弹框
     */
    void initDialog() {
        mDialog.setSimpleDialog(0, "提示", "是否退出登录?", "立即退出", "稍后再说");
        mDialog.setSimpleDialogLinstener(new MyDialogSimple.setSimpleDialog() {
            @Override
            public void setSimpleDialogYes(DialogInterface dialog, int which) {
                // The push steps run in this order: remove the logged-in tag, clear the alias to
                // an empty string, remove the tag named by the stored user id, then call
                // setJpushTags. Only after that is LOGIN_OUT set as the result and the screen
                // closed.
                dialog.dismiss();
                app.removeJpushTag("logined");
                app.setJpushAlias(UserInfoActivity.this, "");
                app.removeJpushTag(String.valueOf(uSP.userId().get()));
                app.setJpushTags(UserInfoActivity.this);
                setResult(code.LOGIN_OUT);
                finish();
            }

            @Override
            public void setSimpleDialogNo(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * 得到sp中的用户信息
     */
    void setUserInfoView() {

        String headUrl = uSP.headUrl().get();

        if (utils.isNull(headUrl)) {
            ivHeadView.setImageResource(R.drawable.icon_default_avator);
        } else {

            ivHeadView.setImageURI(headUrl);
        }
        tvNickname.setText(uSP.nickName().get());
        tvPhone.setText(uSP.userPhone().get());

        if (utils.isNull(uSP.userSex().get())) {
            tvSex.setText("未设置");
        } else {
            // The stored code "0" shows as 女 and any other non-empty value as 男; the raw code is
            // kept in sex so that a later birth update sends it again.
            tvSex.setText(uSP.userSex().get().equals("0") ? "女" : "男");
            sex = uSP.userSex().get();
        }

        if (utils.isNull(uSP.userBirth().get())) {
            tvBirth.setText("未设置");
        } else {

            tvBirth.setText(uSP.userBirth().get());
            // birth likewise keeps the stored value, so updateUserSexBirth sends both fields even
            // when only one of them changes.
            birth = uSP.userBirth().get();

        }

        nickName = uSP.nickName().get();

    }

    private void initDialogSingle() {
        mdSingle.setSingleDialog(0, "性别", sexStr, "确定", "取消");
        mdSingle.setSingeleDialogLinstener(new MyDialogSingle.setSingleDialog() {
            @Override
            public void setSingleDialogYes(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which indexes sexStr, so choosing 男 stores "1" and choosing 女 stores "0",
                // matching the display rule in setUserInfoView.
                sex = sexStr[which].equals("男") ? "1" : "0";
                ld.show();
                updateUserSexBirth();
            }

            @Override
            public void setSingleDialogNo(DialogInterface dialog, int which) {

            }
        });

    }

    @Override
    public void chooseDate(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // The date is joined without zero padding, so year 1990, month 3 and day 7 become
        // "1990-3-7", with the numbers exactly as the date view delivers them.
        birth = year + "-" + monthOfYear + "-" + dayOfMonth;
        ld.show();
        updateUserSexBirth();
    }

    @Override
    void getDate(int type) {

        switch (type) {
            // Types 0, 1 and 2 match the tags that the nickname, avatar and sex/birth updates pass
            // to setNet; each one fetches the profile again and shows a success toast.
            case 0:
                updateUserInfo();
                ToastUtil.ToastCenter(this, getResources().getString(R.string.str_update_success));
                break;
            case 1:
                updateUserInfo();
                ToastUtil.ToastCenter(this, getResources().getString(R.string.str_update_success));
                break;
            case 2:

                updateUserInfo();
                ToastUtil.ToastCenter(this, getResources().getString(R.string.str_update_success));
                break;
            case 3:
                // A missing result, a missing body or an "error" status triggers the expired-login
                // toast, but only the first two stop here; an error status with a body still goes
                // on to be saved.
                if (mResult == null || mResult.getResult() == null || "error".equals(mResult.getStatus())) {
                    Log.d("mResult", "mResult===" + mResult);
                    Toast.makeText(this, "登录信息失效, 请重新登录", Toast.LENGTH_LONG).show();
                }
                if (mResult == null || mResult.getResult() == null) {
                    return;
                }
                // The last-login time is copied from the preferences into the fetched record
                // before saving, so the saved record keeps the value already stored.
                mResult.getResult().setLastLoginTime(uSP.userLastLoginTime().get());
                mainApp.saveUserInfo(mResult.getResult());
                setUserInfoView();

                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button and the back key both go through backParent, which sets
            // CHANGE_USERINFO_BACK as the result.
            backParent();
        }
        return true;
    }

    /**
     * 回退
     */
    private void backParent() {
        setResult(code.CHANGE_USERINFO_BACK);
        finish();
    }

    @Click
    void btExit() {

        mDialog.setSimpleShow();
    }

    @Click(R.id.iv_head_view)
    void ivHeadView() {
        Album.startAlbum(this, 1001, 1);

    }

    @Click
    void tvNickname() {
        ChangeInfoActivity_.intent(this).msg(uSP.nickName().get()).title(getString(R.string.str_change_nickname)).startForResult(code.CHANGE_USERINFO_BACK);
    }

    @Click
    void tvPhone() {
        if (!utils.isNull(uSP.userPhone().get()))
            ChangePhoneActivity_.intent(this).startForResult(code.CHANGE_PHONE_BACK);
        else
            ToastUtil.ToastCenter(this, getResources().getString(R.string.error_phone_null));
    }

    @Click
    void tvSex() {
        mdSingle.setSingleShow();
    }

    @Click
    void tvBirth() {
        String str = tvBirth.getText().toString();
        if (!utils.isNull(str)) {
            // The shown date is split on "-" and seeds the picker only when it has exactly three
            // parts, such as "1990-3-7". The "未设置" placeholder has one part, so the dialog opens
            // without a preset date.
            String[] s = str.split("-");
            if (s.length == 3)
                dView.createDateDialog(Integer.parseInt(s[0].toString()), Integer.parseInt(s[1].toString()), Integer.parseInt(s[2].toString()));
        }

        dView.setDateDialogShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of CHANGE_USERINFO_BACK carries the new nickname in the nickName extra,
        // and it is uploaded at once.
        if (resultCode == code.CHANGE_USERINFO_BACK) {
            nickName = data.getStringExtra("nickName");
            ld.show();
            updateUserName();
        }

        // -1 equals Activity.RESULT_OK; such a result is parsed as an album pick, and only the
        // first returned path is used.
        if (resultCode == -1) {

            List<String> mPathList = Album.parseResult(data);
            String url = mPathList.get(0);

            saveHeadView(url);
        } else {
            // The phone label is refreshed from the preferences only when both the request code
            // and the result code are CHANGE_PHONE_BACK.
            if (resultCode != 0 && requestCode == code.CHANGE_PHONE_BACK && resultCode == code.CHANGE_PHONE_BACK)
                tvPhone.setText(uSP.userPhone().get());
        }
    }

    /**
     * 保存头像
     */
    void saveHeadView(String url) {

        ld.show();
        photoCompressUtils.photoCutDownFirst(this, new File(url))
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        // The compressed file is renamed with a .jpg suffix and encode reads the
                        // renamed path, so the suffix must match in both places.
                        file.renameTo(new File(file.getAbsolutePath() + ".jpg"));
                        encode(file.getAbsolutePath() + ".jpg");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (ld != null) {
                            ld.dismiss();

                        }
                        utils.debug("图片压缩错误", e.toString());
                    }
                });
    }

    /**
     * 将图片编码成 base64 并上传
     */
    private void encode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encoding at quality 100 with NO_WRAP gives a single-line base64 string, which is then
        // prefixed to form a JPEG data URI for the avatar field.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] encode = Base64.encode(baos.toByteArray(), Base64.NO_WRAP);
        avatar = "data:image/jpeg;base64," + new String(encode);
        // updateUserHeadView reads avatar, so the field is set before this call.
        updateUserHeadView();


    }

    public boolean fileIsExists(String path) {
        File f = new File(path);
        return f.exists();
    }


    @Background
    void updateUserName() {
        BaseResult mResult = netHandler.postUpdateUserName(nickName);
        // Each update passes setNet the loading dialog its caller showed, together with its type
        // tag.
        setNet(mResult, 0, ld, null);
    }

    @Background
    void updateUserHeadView() {
        BaseResult mResult = netHandler.postUpdateUserAvatar(avatar);
        setNet(mResult, 1, ld, null);
    }

    @Background
    void updateUserSexBirth() {
        BaseResult mResult = netHandler.postUpdateUserInfo(sex, birth);
        setNet(mResult, 2, ld, null);
    }

    @Background
    void updateUserInfo() {
        mResult = netHandler.postUserInfo(this);
        // Type 3 routes this fetch to getDate's save path, and the result is kept in mResult for
        // that step.
        setNet(mResult, 3, ld, null);
    }

    @Override
    protected void nightMode() {
    }

    @Override
    protected void lightMode() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backParent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
