/*
 * Collects a nickname, sex, self-introduction and avatar during registration, then posts them as a
 * multipart form to the setUserInformation endpoint through this fragment's own OkHttp client. The
 * avatar takes one of three paths: an album photo compressed in the background into mFile, a
 * vendor icon downloaded and written to external storage before upload, or no file at all with a
 * defaultAvatar code taken from the sex radio button. A 200 reply saves the registration data and
 * starts a background user-info fetch. That fetch's success arrives in getDate(1), which stores
 * the profile and hands control to the host login activity. init relies on the dialog and activity
 * reference that afterViews sets, so afterViews must run first.
 */
package cn.raltetix.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.Login3Activity;
import cn.raltetix.app.activity.LoginActivity;
import cn.raltetix.app.net.result.RegisterResult;
import cn.raltetix.app.net.result.UserInformationResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.Unicode;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.Toasty;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mellalor.camera.utils.PhotoCompressUtils;
import com.mellalor.camera.view.CameraDialog;
import com.yanzhenjie.album.Album;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.shaohui.advancedluban.OnCompressListener;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_register)
public class RegisterFragment extends BaseFragment implements CameraDialog.OnUrlBackLinstener {

    /**
     * String codes sent as the sex form field and written to preferences by getSex.
     */
    private static String sex_male = "1";         // 男
    private static String sex_female = "0";       // 女

    /**
     * Set to true only when an album photo comes back in onActivityResult; setDefaultAvatar and
     * the next-button logic read it to tell whether the user picked a photo.
     */
    private boolean hasSelected;
    private LoadingDialog ld;
    /**
     * canNext sets nickName and id once validation passes. Only encode sets head, to a Base64 data
     * URI, and updateUserInfo sends it.
     */
    private String nickName, id, head;

    @ViewById
    View next;
    @ViewById
    EditText etSay;
    @ViewById(R.id.et_nickname)
    EditText etNickname;
    @ViewById
    RelativeLayout activityRegister;
    @ViewById(R.id.radioGroup)
    RadioGroup radioGroup;
    @ViewById
    ImageView ivHead;
    @ViewById
    SimpleDraweeView svHead;
    @ViewById
    View rlHidden;


    @Bean
    Utils utils;

    @Pref
    UserSp_ uSP;

    /**
     * Starts empty and is refreshed from etSay at the start of every canNext call.
     */
    private String mSay = "";

    private Handler mHandler = null;
    private RegisterResult mResult;
    private String path;

    /**
     * Cast from the host in afterViews, so the fragment only works inside a Login3Activity; any
     * other host throws ClassCastException there.
     */
    private Login3Activity loginActivity;
    /**
     * Written by getUserInfo on a background thread and read by getDate(1) once setNet reports
     * success.
     */
    UserInformationResult uResult;


    private PhotoCompressUtils photoCompressUtils;


    /**
     * Builds the loading dialog, the host reference, the photo compressor and the HTTP client;
     * init depends on all of them.
     */
    @Override
    void afterViews() {
        ld = new LoadingDialog(mActivity);
        loginActivity = (Login3Activity) getActivity();
        photoCompressUtils =new PhotoCompressUtils();
        initOkHttpClient();
    }

    /**
     * 功能：初始化 OkHttpCliect
     */
    private void initOkHttpClient() {
        File sdcache = mActivity.getExternalCacheDir();
        if (sdcache == null) {
            sdcache = mActivity.getCacheDir();
        }
        // 10 * 1024 * 1024 = 10,485,760 bytes of HTTP cache. getExternalCacheDir can return null
        // when external storage is not available, and the internal cache dir is used then.
        int cacheSize = 10 * 1024 * 1024;
        // Timeouts are 15 s to connect and 20 s each for reads and writes. Both multipart senders
        // share this client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize));

        mOkHttpClient = builder.build();

    }

    /**
     * True for every identity type other than mobile, such as a third-party login.
     */
    private boolean isFromVendor() {
        return !Login3Activity.identity_type_mobile.equals(loginActivity.identityType);
    }

    private void setDefaultAvatar() {
        // Trace: a mobile user with no picked photo gets the placeholder; a vendor user gets it
        // whenever the vendor icon is empty, whatever hasSelected is. A mobile user with a picked
        // photo, or a vendor user with an icon, keeps the current image.
        if ((!hasSelected && !isFromVendor()) || (isFromVendor() && utils.isEmpty(loginActivity.vender_icon))) {
            // getSex reports male whenever the radio group is missing, so the male placeholder is
            // the fallback.
            if (sex_male.equals(getSex())) {
                setHeadViewShow(R.drawable.default_male);
            } else {
                setHeadViewShow(R.drawable.default_female);
            }
        }
    }


    /**
     * Runs off the main thread and sends head as a data URI through netHandler. It passes type 0
     * to setNet, and getDate ignores type 0.
     */
    @Background
    public void updateUserInfo() {
        mResult = netHandler.postSetUserInfo(loginActivity.id, head, loginActivity.identityType, nickName,
                getSex(), mSay, loginActivity.identifier, loginActivity.token, loginActivity.refresh_token);
        setNet(mResult, 0, ld, null);
    }


    /**
     * Holds the compressed album photo or the saved vendor image. It stays null until
     * saveHeadView's compress callback or saveImageToGallery sets it, and the next button falls
     * back to the default-avatar form while it is null.
     */
    File mFile;

    private OkHttpClient mOkHttpClient;
    /**
     * The avatar file part is sent with this image/jpg content type.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");

    /**
     * 功能：批量发送
     */
    public void sendMultipart() {
        //创建一个Request
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", loginActivity.id + "")
                .addFormDataPart("identityType", loginActivity.identityType + "")
                .addFormDataPart("nickName", nickName + "")
                .addFormDataPart("sex", getSex() + "")
                .addFormDataPart("say", mSay + "")
                .addFormDataPart("identifier", LoginFragment.identifier)
                .addFormDataPart("token", loginActivity.token + "")
                .addFormDataPart("refresh_token", loginActivity.refresh_token + "")
                .addFormDataPart("avatar", mFile + "",         // 图片
                        RequestBody.create(MEDIA_TYPE_PNG, mFile))
                .build();


        // sendMultipart needs mFile set before it runs; the callers check this or set it first.
        // Each `+ ""` turns a null field into the literal text "null"; for example, an unset token
        // is sent as "null". The identifier comes from LoginFragment's static field, not from
        // loginActivity.
        Request request = new Request.Builder()
                .url("https://api.app.example/v1_8/setUserInformation")
                .post(requestBody)
                .build();
        // enqueue runs both callbacks on OkHttp's worker thread. UI work inside them therefore
        // goes through runOnUiThread, and an onFailure call leaves the loading dialog and the
        // screen as they are.
        mOkHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //得到服务器返回的数据
                        String string = response.body().string();

                        //服务器返回中文需要转换编码
                        String unicode = Unicode.unicode2String(string);

                        //解析数据
                        Gson gson = new Gson();
                        try {
                            // A malformed body is caught below and only logged; a null parse
                            // result, as from an empty body, falls through with no message.
                            mResult = gson.fromJson(unicode, RegisterResult.class);
                            if (mResult != null) {
                                // 200 saves the registration result and fetches the full profile;
                                // 40002 shows the "already registered" toast; any other code shows
                                // the generic failure toast.
                                if (mResult.getCode() == 200) {
                                    //保存数据
                                    mainApp.saveRegisterUserInfo(mResult.getResult());
                                    // getUserInfo is a background method, so the profile request
                                    // is handed to a background thread instead of running on
                                    // OkHttp's callback thread.
                                    getUserInfo(String.valueOf(mResult.getResult().getUser_id()));
                                } else if (mResult.getCode() == 40002) {
                                    // runOnUiThread needs a host activity, so the toast is skipped
                                    // when mActivity is null.
                                    if (mActivity != null) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toasty.fail(mActivity,
                                                        "用户名已注册", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    if (mActivity != null) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toasty.fail(mActivity,
                                                        "获取数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 功能：批量发送
     */
    public void sendDefaultMultipart() {
        //创建一个Request
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("identityType", loginActivity.identityType + "")
                .addFormDataPart("nickName", nickName + "")
                .addFormDataPart("sex", getSex() + "")
                .addFormDataPart("say", mSay + "")
                .addFormDataPart("id", loginActivity.id + "")
                .addFormDataPart("identifier", LoginFragment.identifier)
                .addFormDataPart("token", loginActivity.token + "")
                .addFormDataPart("refresh_token", loginActivity.refresh_token + "")
                .addFormDataPart("defaultAvatar", getIntSex() + "")
                .build();


        // Same endpoint and reply handling as sendMultipart, but the form has no file part. It
        // carries defaultAvatar from getIntSex instead: 3 when male is checked, otherwise 2.
        Request request = new Request.Builder()
                .url("https://api.app.example/v1_8/setUserInformation")
                .post(requestBody)
                .build();
        mOkHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //得到服务器返回的数据
                        String string = response.body().string();

                        //服务器返回中文需要转换编码
                        String unicode = Unicode.unicode2String(string);

                        //解析数据
                        Gson gson = new Gson();
                        try {
                            mResult = gson.fromJson(unicode, RegisterResult.class);
                            if (mResult != null) {
                                if (mResult.getCode() == 200) {
                                    //保存数据
                                    mainApp.saveRegisterUserInfo(mResult.getResult());
                                    getUserInfo(String.valueOf(mResult.getResult().getUser_id()));
                                } else if (mResult.getCode() == 40002) {
                                    if (mActivity != null) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toasty.fail(mActivity,
                                                        "用户名已注册", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    if (mActivity != null) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toasty.fail(mActivity,
                                                        "获取数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * Called through setNet with the type that the caller passed: 0 from updateUserInfo does
     * nothing, and 1 from getUserInfo saves the profile and finishes login.
     */
    @Override
    void getDate(int type) {


        /*
        请求成功后的回调函数。获取用户信息后保存数据并跳转
         */
        switch (type) {
            case 0:
                break;
            case 1:

                //设置LastLoginTime
                uResult.getResult().setLastLoginTime("" + System.currentTimeMillis());
                //保存数据
                mainApp.saveUserInfo(uResult.getResult());
                // Called only after the profile is saved, so the host sees the stored user.
                loginActivity.userIsLogin();

                break;
        }
    }

    /**
     * Wires the next button, the sex listener and vendor prefill, then dismisses the dialog that
     * afterViews created.
     */
    public void init() {
        if (mActivity != null) {
            utils.autoCloseKeyboard(mActivity, activityRegister);
        }


        setDefaultAvatar();

        if (next != null) {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decision tree: with no photo picked, an empty vendor icon sends the default
                    // form, and otherwise the icon is downloaded and uploaded via encodeVender,
                    // saveImageToGallery and sendMultipart. With a photo picked, sendMultipart
                    // runs if compression has finished, and the default form is sent if it has
                    // not.
                    if (canNext()) {
                        if (!hasSelected) {

                            if (utils.isEmpty(loginActivity.vender_icon)) {
                                sendDefaultMultipart();
                            } else {
                                encodeVender(loginActivity.vender_icon);
                            }

                        } else {
                            if (mFile != null) {
                                sendMultipart();
                            } else {
                                sendDefaultMultipart();
                            }
                        }
                    }
                }
            });
        }


        // Re-runs setDefaultAvatar on every sex change, so the placeholder switches between male
        // and female; a chosen photo or vendor icon is left alone.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                setDefaultAvatar();
            }
        });

        // For non-mobile logins, shows the vendor icon from its URL and fills the nickname with
        // the vendor name when each is non-empty.
        if (!LoginActivity.identity_type_mobile.equals(loginActivity.identityType)) {
            if (!utils.isEmpty(loginActivity.vender_icon)) {
                setHeadViewShowNet(loginActivity.vender_icon);
            }

            if (!utils.isEmpty(loginActivity.vender_name)) {
                etNickname.setText(loginActivity.vender_name);
            }
        }


        utils.debug("start play");

        ld.dismiss();

    }


    /**
     * Passes type 1 to setNet, which leads to getDate(1) on success.
     */
    @Background
    void getUserInfo(String id) {
        uResult = netHandler.getSelfUserInfomation(id);
        setNet(uResult, 1, ld, null);
    }

    /**
     * Checks run in order: empty nickname, nickname rule, then self-introduction rule. Only the
     * first failure is toasted, and the method returns false if etNickname is missing.
     */
    public boolean canNext() {
        if (etSay != null) {
            mSay = etSay.getText().toString();
        }

        if (etNickname != null) {
            if (utils.isNull(etNickname.getText().toString())) {
                Toasty.fail(mActivity, getString(R.string.error_nickname_null), Toast.LENGTH_SHORT).show();
            } else if (!utils.checkNickName(etNickname.getText().toString())) {

                Toasty.fail(mActivity, getString(R.string.str_register_nickname_rule),

                        Toast.LENGTH_SHORT).show();
            } else if (!utils.checkSay(mSay)) {
                Toasty.fail(mActivity, getString(R.string.str_register_say_rule),

                        Toast.LENGTH_SHORT).show();
            } else {
                // id and nickName are captured only here, once every check has passed.
                id = loginActivity.getId();
                nickName = etNickname.getText().toString();
                return true;
            }
        }

        return false;
    }


    @Click({R.id.svHead, R.id.ivHead})
    void svHead() {
        // The request code 1001 comes back in onActivityResult, which handles any code with
        // RESULT_OK.
        Album.startAlbum(this, 1001, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> mHeadList = Album.parseResult(data);
            // Only the first returned path is used, and the list is assumed non-empty.
            String path = mHeadList.get(0);
            hasSelected = true;
            setHeadViewShow(path);

            // Compression is asynchronous, so mFile keeps its earlier value until the compressor
            // calls onSuccess.
            saveHeadView(path);
        }
    }

    private void setHeadViewShow(String path) {

        if (ivHead != null) {
            ivHead.setVisibility(View.GONE);
        }

        if (svHead != null) {
            svHead.setVisibility(View.VISIBLE);
            svHead.setImageURI(Uri.parse("file://" + path));
        }

    }
    private void setHeadViewShowNet(String path) {

        if (ivHead != null) {
            ivHead.setVisibility(View.GONE);
        }

        if (svHead != null) {
            svHead.setVisibility(View.VISIBLE);
            // The remote URL string goes straight to the image view.
            svHead.setImageURI(path);
        }

    }

    private void setHeadViewShow(int path) {

        if (ivHead != null) {
            ivHead.setVisibility(View.GONE);
        }

        if (svHead != null) {
            svHead.setVisibility(View.VISIBLE);

            Uri uri = Uri.parse("res://" + mActivity.getPackageName() + "/" + path);

            utils.debug("uri = " + uri);

            svHead.setImageURI(uri);
        }

    }

    public boolean fileIsExists(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }
        return true;
    }


    /**
     * Runs compression off the main thread. Only onSuccess changes state, by setting mFile; errors
     * are just logged.
     */
    @Background
    void saveHeadView(final String path) {
        photoCompressUtils.photoCutDownFirst(mActivity, new File(path)).launch(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                mFile = file;
            }

            @Override
            public void onError(Throwable e) {
                utils.debug("图片压缩错误", e.toString());
            }
        });
    }

    @Background
    void encode(final String path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //bitmap压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bt = baos.toByteArray();
            byte[] encode = Base64.encode(bt, Base64.NO_WRAP);
            head = "data:image/jpeg;base64," + new String(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Set by encodeVender only when the icon download returns HTTP 200.
     */
    private Bitmap mBitmap;

    /**
     * Writes the bitmap to an "image" folder under external storage, named by the current epoch
     * milliseconds with .jpg, then uploads it.
     */
    public void saveImageToGallery(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "image");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs whether or not the write succeeded, so mFile always points at
            // the new path and sendMultipart always runs after this method.
            mFile = new File("" + file.getAbsolutePath());
            sendMultipart();

            if (bmp != null && !bmp.isRecycled()) {
                // Only a hint to the collector; the bitmap itself is not recycled here.
                System.gc();
            }
        }

    }


    @Override
    public void setOnPhotoBack(String path) {
        // Stores the camera dialog's path in the field; the other methods use their own local or
        // parameter path.
        this.path = path;
    }

    @Override
    public void setOnVideoBack(String path) {

    }

    /**
     * Writes the chosen code into preferences each time it runs, so building a form also saves the
     * sex.
     */
    private String getSex() {
        String sex = sex_male;
        if (radioGroup != null) {
            if (radioGroup.getCheckedRadioButtonId() == R.id.radioMale) {
                sex = sex_male;
            } else {
                sex = sex_female;
            }
            uSP.userSex().put(sex);
        }
        return sex;
    }

    private int getIntSex() {
        // Gives the default-avatar code: 3 for male, 2 for anything else. Unlike getSex, it does
        // not check radioGroup for null.
        return radioGroup.getCheckedRadioButtonId() == R.id.radioMale ? 3 : 2;
    }


    /**
     * Runs off the main thread. A blank URL only logs a message and nothing is uploaded; otherwise
     * the icon is fetched with a GET and decoded on HTTP 200.
     */
    @Background
    void encodeVender(String url) {

        utils.debug("url = " + url);
        if (url == null || "".equals(url.trim())) {
            utils.debug("vender url = null");
        } else {

            try {
                URL picUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) picUrl.openConnection();
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    mBitmap = BitmapFactory.decodeStream(is);
                }
            } catch (Exception e) {
                e.printStackTrace();
                utils.debug("encodeVender error: " + e.getMessage());
            }

            // Reached even after an exception or a non-200 reply, in which case mBitmap still
            // holds whatever it had before.
            saveImageToGallery(mBitmap);

        }

    }


}
