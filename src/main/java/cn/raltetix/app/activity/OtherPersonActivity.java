/*
 * Shows another user's profile page: a header with that user's background, avatar, name, read
 * count and verified marks; a two-tab pager switched by a radio group; and toolbar actions for
 * blacklisting and private messages. Profile and blacklist data are fetched by @Background methods
 * and handed to setNet with a type tag that getDate later branches on (1 for the profile, 2 for a
 * blacklist page). The blacklist is read one page at a time until the last page, then a bottom
 * sheet offers to add or remove this user. Day/night colours depend on the NightPattern flag in
 * SPUtils and on whether the app bar is collapsed, which isCollapsen records for nightMode and
 * lightMode.
 */
package cn.raltetix.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.fragment.PersonFragmentPagerAdapter;
import cn.raltetix.app.net.model.BlackListDataInfo;
import cn.raltetix.app.net.result.AddOrCancelBlackResult;
import cn.raltetix.app.net.result.BlackListResult;
import cn.raltetix.app.net.result.ByBlackListsResult;
import cn.raltetix.app.net.result.OtherUserInfomationResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.view.AppBarStateChangeListener;
import cn.raltetix.app.view.Toasty;
import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.leancloud.chatkit.utils.SPUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_other_person2)
public class OtherPersonActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    @ViewById(R.id.rb_draft)
    RadioButton rbDraft;

    /**
     * Pager indexes that the radio buttons map to: PAGE_ONE for rb_create and PAGE_TWO for
     * rb_collection.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    @ViewById(R.id.vpager)
    ViewPager vPager;
    @ViewById(R.id.rb_create)
    RadioButton rbCreate;
    @ViewById(R.id.rb_collection)
    RadioButton rbCollection;
    @ViewById(R.id.rd_group)
    RadioGroup rdGroup;
    @ViewById(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    /**
     * Id of the profile being shown, taken from the "userId" intent extra. afterViews calls equals
     * on it, so the extra must be set.
     */
    @Extra("userId")
    String userId;
    @ViewById(R.id.dv_my_bg)
    SimpleDraweeView dvMyBg;
    @ViewById(R.id.iv_avatar)
    ImageView ivAvatar;
    @ViewById(R.id.tv_name)
    TextView tvName;
    @ViewById(R.id.tv_read_count)
    TextView tvReadCount;
    @ViewById(R.id.back)
    ImageView back;
    @Pref
    UserSp_ uSp;
    @App
    MyApplication mApp;
    @ViewById(R.id.tv_say)
    TextView tvSay;
    private PersonFragmentPagerAdapter mPagerAdapter;
    private OtherUserInfomationResult mOtherUserInfomation;
    private BlackListResult mBlackListResult;
    @ViewById(R.id.tv_verified_author)
    TextView tvVerifiedAuthor;
    @ViewById(R.id.tv_author_page)
    TextView tvAuthorPage;
    /**
     * Created as the activity is built, so it is bound to the main thread's looper; runnables
     * posted to it run there.
     */
    Handler mHandler = new Handler();
    /**
     * True once userId is found on any page of the blacklist read by getDate type 2. It picks the
     * label and the click action of the bottom-sheet row. Only the cancel path sets it back to
     * false.
     */
    private boolean flag;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.iv_black)
    ImageView ivBlack;
    @ViewById(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    /**
     * True while the app bar is collapsed. The offset listener in setHeadView sets it, and
     * nightMode and lightMode read it to choose icons and toolbar colours.
     */
    private boolean isCollapsen;
    @ViewById(R.id.iv_send_letter)
    ImageView ivSendLetter;
    /**
     * 1-based page number sent to getBlackList. pullBlack resets it to 1, and getDate type 2
     * raises it while more pages remain.
     */
    private int page = 1;
    private AddOrCancelBlackResult mAddOrCancelBlackResult;
    /**
     * Set by isBlackList when userId appears in the list returned by byBlackLists; written to
     * SPUtils under the key "flag".
     */
    private boolean blackFlag;
    private ByBlackListsResult byBlackListsResult;
    /**
     * Label for the bottom-sheet row, chosen by setBottomSheet from flag.
     */
    private String TEXT_ADD_BLACKLIST = "拉进黑名单";
    private String TEXT_CANCEL_BLACKLIST = "取消黑名单";
    @ViewById(R.id.iv_identify)
    ImageView ivIdentify;

    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * On your own profile (userId equals the logged-in id) the blacklist and message buttons are
     * hidden. initGroup must run before setRbGroup, because it is initGroup that checks
     * rbCollection, and setRbGroup colours the buttons from their checked state.
     */
    @Override
    void afterViews() {
        if (userId.equals(mApp.getUserIdString())) {
            ivBlack.setVisibility(View.GONE);
            ivSendLetter.setVisibility(View.GONE);
        } else {
            ivBlack.setVisibility(View.VISIBLE);
            ivSendLetter.setVisibility(View.VISIBLE);
        }
        initGroup();
        setRbGroup();
        MobUtil.onEvent(this, "user_other_index");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Doesn't call super, so the base class writes nothing into the bundle here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Colours each tab label by its checked state and the night flag. By day a checked label gets
     * BG_404146 and an unchecked one BG_8B8687; at night BG_9A9A9A and BG_7A7A7A. Call it again
     * after any change to the checked state.
     */
    private void setRbGroup() {
        if (!SPUtils.getBoolean(this, NightPattern.NIGHT_FLAG, false)) {
            if (rbCreate.isChecked()) {
                rbCreate.setTextColor(NightPattern.BG_404146);
            } else {
                rbCreate.setTextColor(NightPattern.BG_8B8687);
            }
            if (rbCollection.isChecked()) {
                rbCollection.setTextColor(NightPattern.BG_404146);
            } else {
                rbCollection.setTextColor(NightPattern.BG_8B8687);
            }
        } else {
            if (rbCreate.isChecked()) {
                rbCreate.setTextColor(NightPattern.BG_9A9A9A);
            } else {
                rbCreate.setTextColor(NightPattern.BG_7A7A7A);
            }
            if (rbCollection.isChecked()) {
                rbCollection.setTextColor(NightPattern.BG_9A9A9A);
            } else {
                rbCollection.setTextColor(NightPattern.BG_7A7A7A);
            }
        }
    }

    /**
     * Night colours. While the header is expanded, the icons are white over a transparent toolbar
     * and status bar. Once collapsed, the icons turn gray and the toolbar and status bar are
     * painted BLACK_BG.
     */
    @Override
    protected void nightMode() {
        mCoordinatorLayout.setBackgroundColor(NightPattern.BLACK_BG);
        rdGroup.setBackgroundColor(NightPattern.BLACK_BG);
        if (!isCollapsen) {
            back.setImageResource(R.drawable.ic_back_white);
            ivSendLetter.setImageResource(R.drawable.ic_send_letter);
            ivBlack.setImageResource(R.drawable.ic_article_more_white);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            try {
                // Window.setStatusBarColor only exists from Lollipop on, so older devices keep
                // their default status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            back.setImageResource(R.drawable.ic_back_9a9a9a);
            ivSendLetter.setImageResource(R.drawable.ic_send_letter_9a9a9a);
            ivBlack.setImageResource(R.drawable.ic_article_more_9a9a9a);
            toolbar.setBackgroundColor(NightPattern.BLACK_BG);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(NightPattern.BLACK_BG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Day colours. White icons when expanded and dark icons when collapsed; the toolbar and status
     * bar stay transparent in both states.
     */
    @Override
    protected void lightMode() {
        mCoordinatorLayout.setBackgroundColor(NightPattern.WHITE_BG);
        rdGroup.setBackgroundColor(NightPattern.WHITE_BG);
        if (!isCollapsen) {
            back.setImageResource(R.drawable.ic_back_white);
            ivSendLetter.setImageResource(R.drawable.ic_send_letter);
            ivBlack.setImageResource(R.drawable.ic_article_more_white);
        } else {
            back.setImageResource(R.drawable.icon_back_black);
            ivSendLetter.setImageResource(R.drawable.ic_send_letter_black);
            ivBlack.setImageResource(R.drawable.ic_article_more);
        }
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The profile is fetched again on every resume, so the header shows fresh data after the user
     * comes back from another screen. setRbGroup also recolours the tabs, which picks up a
     * night-mode change made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfomation();
        setRbGroup();
    }

    /**
     * The listener is attached before rbCollection is checked, so that check goes through
     * onCheckedChanged and selects PAGE_TWO as well. The page starts on the collection tab.
     */
    private void initGroup() {
        rdGroup.setOnCheckedChangeListener(this);
        mPagerAdapter = new PersonFragmentPagerAdapter(
                getSupportFragmentManager());
        vPager.setAdapter(mPagerAdapter);
        vPager.setCurrentItem(PAGE_TWO);
        vPager.addOnPageChangeListener(this);
        rbCollection.setChecked(true);
    }

    /**
     * Keeps the pager in step with the radio button the user taps. onPageScrollStateChanged does
     * the reverse after a swipe.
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
            case R.id.rb_draft:
                vPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Type 1 fills the header and saves the user's data, but only when the result holds a non-null
     * first element, because both helpers read getResult()[0]. Type 2 looks for userId among the
     * current page's to_user_id values.
     */
    @Override
    void getDate(int type) {
        if (type == 1) {
            if (mOtherUserInfomation != null && mOtherUserInfomation.getResult() != null && mOtherUserInfomation.getResult()[0] != null) {
                setHeadView();
                savaCommentUserInfo();
            }
        } else if (type == 2) {
            // The search does not stop once a match is found; later pages are still fetched so
            // that setBottomSheet runs only once, after the last page.
            List<BlackListDataInfo> data = mBlackListResult.getResult().getData();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    BlackListDataInfo blackListDataInfo = data.get(i);
                    String to_user_id = blackListDataInfo.getTo_user_id() + "";
                    if (to_user_id.equals(userId)) {
                        flag = true;
                        break;
                    }
                }
            }
            // setBottomSheet builds and shows a dialog. It is posted to mHandler, which was
            // created on the main thread, because getDate can run right after the @Background
            // getBlackList call.
            // The sheet is shown once, after the last page has been checked. Only a full page (10
            // rows) can have a next one, and total counts rows.
            boolean hasNextPage = data != null && data.size() >= 10
                    && mBlackListResult.getResult().getPageInfo().getCurrentPage() * 10 < mBlackListResult.getResult().getPageInfo().getTotal();
            // Example: total 25 gives page 1 with 10 rows (10 < 25, fetch more), page 2 with 10
            // rows (20 < 25, fetch more), then page 3 with 5 rows, which shows the sheet.
            if (hasNextPage) {
                page++;
                getBlackList();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setBottomSheet();
                    }
                });
            }
        }
    }

    /**
     * Every header field comes from the first element of the profile result. Clicking the avatar
     * opens AvatarDetailsActivity_ with the avatar URL.
     */
    private void setHeadView() {
        utils.setUserBg(this, dvMyBg, mOtherUserInfomation.getResult()[0].getBackground());
        imageUtils.loadHeaderImage(mOtherUserInfomation.getResult()[0].getAvatar(), ivAvatar);
        tvName.setText(mOtherUserInfomation.getResult()[0].getNickname());
        tvReadCount.setText("已读" + mOtherUserInfomation.getResult()[0].getReadCount() + "篇文章");
        tvSay.setText(mOtherUserInfomation.getResult()[0].getSay());
        if (ivAvatar != null) {
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AvatarDetailsActivity_.intent(OtherPersonActivity.this).url(mOtherUserInfomation.getResult()[0].getAvatar()).start();
                                            }
                                        }
            );
        }
        // isVerified equal to 1 shows both verification marks; any other value hides them.
        if (mOtherUserInfomation.getResult()[0].getIsVerified() == 1) {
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
        // Reacts to the app bar expanding and collapsing. It records the state in isCollapsen and
        // swaps the icons, the toolbar colour and the status bar colour to match, in the same way
        // nightMode and lightMode do.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                                                    @Override
                                                    public void onStateChanged(AppBarLayout appBarLayout, State state) {
                                                        if (state == State.EXPANDED) {
                                                            isCollapsen = false;
                                                            tvReadCount.setVisibility(View.VISIBLE);
                                                            back.setImageResource(R.drawable.ic_back_white);
                                                            ivSendLetter.setImageResource(R.drawable.ic_send_letter);
                                                            ivBlack.setImageResource(R.drawable.ic_article_more_white);
                                                            // An authId of 0 means there is no author page.
                                                            // Otherwise the link opens AuthorDetailsActivity_
                                                            // with the id as a string and closes this activity.
                                                            if (mOtherUserInfomation.getResult()[0].getAuthId() != 0) {
                                                                if (tvAuthorPage != null) {
                                                                    tvAuthorPage.setVisibility(View.VISIBLE);
                                                                    tvAuthorPage.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            Intent intent = new Intent(OtherPersonActivity.this, AuthorDetailsActivity_.class);
                                                                            intent.putExtra("id", mOtherUserInfomation.getResult()[0].getAuthId() + "");
                                                                            startActivity(intent);
                                                                            finish();
                                                                        }
                                                                    });
                                                                }
                                                            } else {
                                                                if (tvAuthorPage != null) {
                                                                    tvAuthorPage.setVisibility(View.GONE);
                                                                }
                                                            }
                                                            toolbar.setBackgroundColor(Color.TRANSPARENT);
                                                            try {
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                    Window window = getWindow();
                                                                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                                                    window.setStatusBarColor(Color.TRANSPARENT);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else if (state == State.COLLAPSED) {
                                                            // Collapsed: the read count and the author link are
                                                            // hidden.
                                                            isCollapsen = true;
                                                            tvReadCount.setVisibility(View.GONE);
                                                            tvAuthorPage.setVisibility(View.GONE);
                                                            back.setImageResource(R.drawable.icon_back_black);
                                                            ivSendLetter.setImageResource(R.drawable.ic_send_letter_black);
                                                            ivBlack.setImageResource(R.drawable.ic_article_more);
                                                            // The icons set just above are replaced here
                                                            // according to the night flag. By day they are dark
                                                            // over a transparent bar; at night they are gray
                                                            // over BLACK_BG.
                                                            if (!SPUtils.getBoolean(OtherPersonActivity.this, NightPattern.NIGHT_FLAG, false)) {
                                                                back.setImageResource(R.drawable.ic_back_black);
                                                                ivSendLetter.setImageResource(R.drawable.ic_send_letter_black);
                                                                ivBlack.setImageResource(R.drawable.ic_article_more);
                                                                toolbar.setBackgroundColor(Color.TRANSPARENT);
                                                                try {
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                        Window window = getWindow();
                                                                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                                                        window.setStatusBarColor(Color.TRANSPARENT);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                back.setImageResource(R.drawable.ic_back_9a9a9a);
                                                                ivSendLetter.setImageResource(R.drawable.ic_send_letter_9a9a9a);
                                                                ivBlack.setImageResource(R.drawable.ic_article_more_9a9a9a);
                                                                toolbar.setBackgroundColor(NightPattern.BLACK_BG);
                                                                try {
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                        Window window = getWindow();
                                                                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                                                        window.setStatusBarColor(NightPattern.BLACK_BG);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        }
                                                    }
                                                }

        );
    }

    @Background
    void getUserInfomation() {
        mOtherUserInfomation = netHandler.getOtherUserInfomation(userId);
        setNet(mOtherUserInfomation, 1, null, null);
    }

    /**
     * Writes the shown user's id (as a string), nickname and avatar into the uSp preferences.
     */
    private void savaCommentUserInfo() {
        uSp.commentUserId().put(String.valueOf(mOtherUserInfomation.getResult()[0].getId()));
        uSp.commentUserNickName().put(mOtherUserInfomation.getResult()[0].getNickname());
        uSp.commentUserAvatar().put(mOtherUserInfomation.getResult()[0].getAvatar());
    }

    /**
     * Fetches the list on a background thread, then checks it with isBlackList on that same
     * thread.
     */
    @Background
    void byBlackLists() {
        byBlackListsResult = netHandler.byBlackLists();
        isBlackList();
    }

    /**
     * The ids are ints, so each one is turned into a string before it is compared with userId.
     * blackFlag is never cleared in this class, so one match keeps it true for the life of the
     * activity.
     */
    private void isBlackList() {
        List<Integer> blacklists = byBlackListsResult.getResult().getBlacklists();
        if (blacklists != null) {
            for (int i = 0; i < blacklists.size(); i++) {
                String byBlackUserId = blacklists.get(i) + "";
                if (userId.equals(byBlackUserId)) {
                    blackFlag = true;
                    break;
                }
            }
        }
        SPUtils.saveBoolean(this, "flag", blackFlag);
    }

    @Click(R.id.back)
    void back() {
        finish();
    }

    /**
     * If no one is logged in, opens the login screen with request code TO_LOGIN. Otherwise it
     * starts byBlackLists without waiting for it, caches the peer's chat profile, and opens the
     * chat client under the current user's id. ChatActivity_ starts only if the open succeeds; on
     * failure the error text is shown in a toast.
     */
    @Click(R.id.iv_send_letter)
    void sendLetter() {
        if (!mainApp.isLogin()) {
            Login3Activity_.intent(this).startForResult(code.TO_LOGIN);
        } else {
            byBlackLists();
            MyApplication myApplication = MyApplication.getInstance();
            // The peer's id, nickname and avatar come from MyApplication's comment-user getters.
            // savaCommentUserInfo writes the same three values to uSp.
            final String userIdString = myApplication.getCommentUserId();
            final String myApplicationNickName = myApplication.getCommentUserNickName();
            String myApplicationAvatar = myApplication.getCommentUserAavtar();
            LCIMProfileCache.getInstance().cacheUser(new LCChatKitUser(userIdString, myApplicationNickName, myApplicationAvatar));
            final String myUserId = String.valueOf(MyApplication.getInstance().getUserIdInfo());
            LCChatKit.getInstance().open(myUserId, new AVIMClientCallback() {
                @Override
                public void done(AVIMClient client, AVIMException e) {
                    if (null == e) {
                        Intent intent = new Intent(OtherPersonActivity.this, ChatActivity_.class);
                        intent.putExtra(LCIMConstants.PEER_ID, userIdString);
                        startActivity(intent);
                    } else {
                        Toasty.fail(OtherPersonActivity.this, e + "", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Each tap rescans the blacklist from page 1. The bottom sheet appears only when getDate type
     * 2 reaches the last page.
     */
    @Click(R.id.iv_black)
    void pullBlack() {
        if (!mainApp.isLogin()) {
            Login3Activity_.intent(this).startForResult(code.TO_LOGIN);
        } else {
            page = 1;
            getBlackList();
        }
    }

    /**
     * Stores the page result before calling setNet with tag 2, because getDate type 2 reads
     * mBlackListResult, including its page info.
     */
    @Background
    void getBlackList() {
        mBlackListResult = netHandler.getBlackList(page);
        setNet(mBlackListResult, 2, null, null);
    }

    /**
     * The blacklist row depends on flag. When the user is not blacklisted, it asks for
     * confirmation in an AlertDialog before sending the request. When the user is already
     * blacklisted, it clears flag and sends the request at once. Both ways dismiss the sheet.
     */
    private void setBottomSheet() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.bottom_sheet_dialog, null);
        RelativeLayout rlIsset = (RelativeLayout) view.findViewById(R.id.rl_inform);
        RelativeLayout rlBlackList = (RelativeLayout) view.findViewById(R.id.rl_blacklist);
        RelativeLayout rlCancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
        TextView tvBlackList = (TextView) view.findViewById(R.id.tv_blacklist);
        tvBlackList.setText(flag ? TEXT_CANCEL_BLACKLIST : TEXT_ADD_BLACKLIST);
        if (!flag) {
            rlBlackList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OtherPersonActivity.this);
                    builder.setMessage(R.string.str_delete_letter_pager_message_dialog);
                    builder.setTitle(R.string.str_delete_letter_pager_title_dialog);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            postAddOrCancelBlack();
                            dialog.dismiss();
                            bottomSheetDialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
     * Adding and cancelling use the same request: only userId is sent, and no argument tells the
     * two apart.
     */
    @Background
    void postAddOrCancelBlack() {
        mAddOrCancelBlackResult = netHandler.postAddOrCancelBlack(userId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * State 2 is ViewPager.SCROLL_STATE_SETTLING. As a swipe settles, the radio button for the
     * page it lands on is checked and setRbGroup recolours the labels. Pages other than PAGE_ONE
     * and PAGE_TWO leave the buttons as they are.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 2) {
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
