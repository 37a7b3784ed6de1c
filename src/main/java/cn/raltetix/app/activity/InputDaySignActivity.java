/*
 * Shows a day-sign card built from the content, author, thumbnail URL and timestamp passed in as
 * extras, lets the user edit the content and author, and shares the card as an image. afterViews
 * fills the on-screen views through initView. The share button copies the current text and the
 * same date strings into a second set of share_* views inside sv_all. generateBmp then turns that
 * ScrollView into a bitmap, which setShare hands to a MyUmShareView. Night and light modes
 * recolour the views, and night mode also tints the status bar on Lollipop and later. The
 * tvAuthorContent text is shared state: the content watcher may write it into the author field,
 * and sharing treats it as no author.
 */
package cn.raltetix.app.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.utils.CalendarUtil;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.view.MyUmShareView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.UnsupportedEncodingException;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_input_day_sign)
public class InputDaySignActivity extends BaseActivity {

    /**
     * Read from the launching intent's extras before the views exist; a key that is absent leaves
     * the string null.
     */
    @Extra
    String content, author, thumbUrl;
    /**
     * Timestamp from which all four date labels are derived, both on screen and on the shared
     * card; it stays 0 when the extra is absent.
     */
    @Extra
    long daySignTime;

    @App
    MyApplication mApp;
    @Bean
    TimeUtils timeUtils;

    @ViewById(R.id.iv_thumb)
    SimpleDraweeView ivThumb;
    @ViewById(R.id.tv_content)
    EditText tvContent;
    @ViewById(R.id.tv_author)
    EditText tvAuthor;
    @ViewById(R.id.tv_day)
    TextView tvDay;
    @ViewById(R.id.tv_one)
    TextView tvOne;
    @ViewById(R.id.tv_two)
    TextView tvTwo;
    @ViewById(R.id.tv_three)
    TextView tvThree;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById(R.id.daysign_iv_share)
    ImageView ivShare;
    @ViewById(R.id.ll_input_sign)
    LinearLayout llInputSign;
    @ViewById(R.id.tv_edit_sign)
    TextView tvEditSign;


    /**
     * Font loaded from the bundled asset and applied to every text view of the card in initView.
     */
    private Typeface fontFace;
    /**
     * Created anew on each share tap; setShare reads it later on the main thread, so onClickShare
     * must assign it before generateBmp is called.
     */
    private MyUmShareView myUmShareView;

    /**
     * 夜间模式
     */
    @Override
    protected void nightMode() {
        llInputSign.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvEditSign.setTextColor(NightPattern.BG_9A9A9A);
        ivShare.setImageResource(R.drawable.ic_daysign_share_9a9a9a);
        tvContent.setTextColor(NightPattern.WHITE_BG);
        tvAuthor.setTextColor(NightPattern.BG_7A7A7A);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect, and
        // both exist only from Lollipop on, hence the version check; a failure is only printed, so
        // the recolouring above still stands.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(NightPattern.BLACK_BG);
                return;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 日间模式
     */
    @Override
    protected void lightMode() {
        // Restores the day colours for the same six views that nightMode changes.
        llInputSign.setBackgroundColor(NightPattern.WHITE_BG);
        back.setImageResource(R.drawable.ic_back_black);
        tvEditSign.setTextColor(NightPattern.BG_404146);
        ivShare.setImageResource(R.drawable.ic_daysign_share);
        tvContent.setTextColor(NightPattern.BLACK_BG);
        tvAuthor.setTextColor(NightPattern.BG_8B8687);

    }

    @Override
    void afterViews() {
        initView();
    }

    private void initView() {
        fontFace = Typeface.createFromAsset(getAssets(), "fonts/MFKeSong-Regular.ttf");
        // The extras are written into the fields before the watcher is added below, so this
        // initial text does not trigger the author overwrite.
        tvContent.setText(content);
        tvContent.setTypeface(fontFace);
        tvAuthor.setText(author);
        tvAuthor.setTypeface(fontFace);
        ivThumb.setImageURI(thumbUrl);
        // The four date labels all come from the same daySignTime, so the card and the copy filled
        // in onClickShare show identical values.
        tvDay.setText(timeUtils.signDayShow(daySignTime));
        tvOne.setText(timeUtils.signDateShow(daySignTime));
        tvTwo.setText(CalendarUtil.getDay(daySignTime));
        tvThree.setText(CalendarUtil.getLunar(daySignTime));
        tvDay.setTypeface(fontFace);
        tvOne.setTypeface(fontFace);
        tvTwo.setTypeface(fontFace);
        tvThree.setTypeface(fontFace);
        // Any change to the content text rewrites the author field: with a logged-in user it
        // becomes the nickname, otherwise the placeholder tvAuthorContent, replacing anything
        // typed there. Example: a guest edits the content, the author field shows the placeholder,
        // and onClickShare then leaves the shared author blank.
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mApp.isLogin()) {
                    tvAuthor.setText(mApp.getNickName());
                } else {
                    tvAuthor.setText(tvAuthorContent);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Reports a "daysign" event through MobUtil each time the screen is set up.
        MobUtil.onEvent(this, "daysign");
    }

    @Override
    void getDate(int type) {

    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }


    @Click(R.id.daysign_iv_share)
    void onClickShare() {
        // The share views are separate from the on-screen ones, so text and font are copied onto
        // them on every tap, taking the edited text rather than the original extras.
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/MFKeSong-Regular.ttf");
        myUmShareView = new MyUmShareView(this);
        ScrollView svAll = (ScrollView) findViewById(R.id.sv_all);
        TextView shareTvContent = (TextView) findViewById(R.id.share_tv_content);
        TextView shareTvAuthor = (TextView) findViewById(R.id.share_tv_author);
        TextView shareTvDay = (TextView) findViewById(R.id.share_tv_day);
        TextView shareTvOne = (TextView) findViewById(R.id.share_tv_one);
        TextView shareTvTwo = (TextView) findViewById(R.id.share_tv_two);
        TextView shareTvThree = (TextView) findViewById(R.id.share_tv_three);
        shareTvContent.setText(tvContent.getText());
        //输入框问题
        if (tvAuthorContent.equals(tvAuthor.getText().toString())) {
            shareTvAuthor.setText("");
        } else {
            shareTvAuthor.setText(tvAuthor.getText());
        }
        shareTvDay.setText(timeUtils.signDayShow(daySignTime));
        shareTvOne.setText(timeUtils.signDateShow(daySignTime));
        shareTvTwo.setText(CalendarUtil.getDay(daySignTime));
        shareTvThree.setText(CalendarUtil.getLunar(daySignTime));
        shareTvDay.setTypeface(fontFace);
        shareTvContent.setTypeface(fontFace);
        shareTvAuthor.setTypeface(fontFace);
        shareTvDay.setTypeface(fontFace);
        shareTvOne.setTypeface(fontFace);
        shareTvTwo.setTypeface(fontFace);
        shareTvThree.setTypeface(fontFace);
        // The share copy loads its thumbnail again from thumbUrl instead of reusing ivThumb.
        SimpleDraweeView shareIvThumb = (SimpleDraweeView) findViewById(R.id.share_iv_thumb);
        shareIvThumb.setImageURI(thumbUrl);
        // svAll holds the share copy filled above; generateBmp turns it into the image to share.
        generateBmp(svAll);
    }

    public String toUtf8(String str) {
        String result = null;
        try {
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs on the main thread since it reads views; the bitmap comes from
     * utils.generateShareBitmap for svAll and goes straight to setShare.
     */
    @UiThread
    void generateBmp(ScrollView svAll) {
        Bitmap bitmap = utils.generateShareBitmap(this, svAll);
        setShare(bitmap);
    }

    /**
     * Passes the bitmap with the title "飞地" to myUmShareView and shows it with this screen's
     * layout id; relies on myUmShareView having been created by the onClickShare call that started
     * this chain.
     */
    void setShare(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myUmShareView.setShareSign("飞地", bitmap);
                myUmShareView.setShow(R.layout.activity_input_day_sign);
            }
        });

    }

    /**
     * Placeholder author text; onClickShare compares the author field with it, so the two must
     * stay identical for the blank-author rule to hold.
     */
    private String tvAuthorContent = "请输入作者";

}
