/*
 * Shows one SignInfo passed in as an extra, with its content, author, thumbnail and date lines in
 * a font loaded from assets. A second set of share views inside svAll mirrors the entry;
 * afterViews fills the visible views but only the day and content of the share copy. Tapping share
 * fills the rest of the share copy in setBmp, renders svAll to a bitmap in generateBmp and passes
 * it to the share panel through setShare. Tapping close, either edge view or back finishes with a
 * slide-out animation.
 */
package cn.raltetix.app.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.net.model.SignInfo;
import cn.raltetix.app.utils.CalendarUtil;
import cn.raltetix.app.utils.ImageUtils;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.view.MyUmShareView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sign_detail)
public class SignDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read without null checks throughout, so the extra must be supplied or afterViews throws.
     */
    @Extra
    SignInfo info;
    @ViewById
    SimpleDraweeView ivThumb;
    @ViewById
    TextView tvAuthor;
    @ViewById
    TextView tvContent;
    @ViewById
    TextView tvDay;
    @ViewById
    TextView tvOne;
    @ViewById
    TextView tvTwo;
    @ViewById
    TextView tvThree;
    @ViewById
    ImageView ivShare;
    @ViewById
    View vTop;
    @ViewById
    View vBottom;
    @ViewById
    ImageView ivClose;

    @Bean
    ImageUtils imageUtils;
    @Bean
    TimeUtils timeUtils;

    @ViewById
    SimpleDraweeView shareIvThumb;
    @ViewById
    ScrollView svAll;
    @ViewById
    TextView shareTvAuthor;
    @ViewById
    TextView shareTvContent;
    @ViewById
    TextView shareTvDay;
    @ViewById
    TextView shareTvOne;
    @ViewById
    TextView shareTvTwo;
    @ViewById
    TextView shareTvThree;

    Typeface fontFace;
    @Bean
    Utils utils;
    private MyUmShareView myUmShareView;
    /**
     * Static, so it is shared by every instance; it holds the line count of the share content once
     * that text has been laid out, and getHeight returns it.
     */
    private static int height;

    @Override
    void afterViews() {
        // createFromAsset throws at runtime if the font file is absent from assets.
        fontFace=Typeface.createFromAsset(getAssets(),"fonts/MFKeSong-Regular.ttf");
        myUmShareView=new MyUmShareView(this);

        shareTvDay.setTypeface(fontFace);
        tvContent.setTypeface(fontFace);
        tvAuthor.setTypeface(fontFace);
        tvDay.setTypeface(fontFace);
        tvOne.setTypeface(fontFace);
        tvTwo.setTypeface(fontFace);
        tvThree.setTypeface(fontFace);
        tvContent.setText(info.getContent());
        tvAuthor.setText(info.getAuthor());
        ivThumb.setImageURI(info.getThumb());
        tvDay.setText(timeUtils.signDayShow(info.getSignTime()));
        tvOne.setText(timeUtils.signDateShow(info.getSignTime()));
        tvTwo.setText(CalendarUtil.getDay(info.getSignTime()));
        tvThree.setText(CalendarUtil.getLunar(info.getSignTime()));

        // Only the day text of the share copy is set here; the rest of it is filled in setBmp when
        // the user shares.
        shareTvDay.setText(timeUtils.signDayShow(info.getSignTime()));

        ivShare.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        vTop.setOnClickListener(this);
        vBottom.setOnClickListener(this);

        shareTvContent.setTypeface(fontFace);
        shareTvContent.setText(info.getContent());
        // getLineCount is 0 before layout, so the read is posted to run after the layout pass;
        // content that wraps onto three lines stores 3.
        shareTvContent.post(new Runnable() {
            @Override
            public void run() {
                height=shareTvContent.getLineCount();
            }
        });

    }

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    void getDate(int tag) {

    }
    @Override
    public void finish() {
        super.finish();
        // 0 means no enter animation for the screen underneath, while this one slides out.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Views other than share and close, namely vTop and vBottom, fall through to the last
        // branch and close the screen.
        if(R.id.iv_share==v.getId()){
            MobUtil.onEvent(this,"daynote_share");
            setBmp();
            generateBmp();
        }else if(R.id.iv_close==v.getId()){
            utils.debug("flyground","onclick");
            finish();
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and goes through finish(), so the custom exit animation is
        // always played.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }else return super.onKeyDown(keyCode, event);

    }

    private void setBmp() {
        // Exceptions are printed and swallowed, so sharing still proceeds with a partly filled
        // share view.
        try{

            shareIvThumb.setImageURI(info.getThumb());

            shareTvAuthor.setTypeface(fontFace);
            shareTvAuthor.setText(info.getAuthor());
            shareTvDay.setTypeface(fontFace);
            shareTvOne.setTypeface(fontFace);
            shareTvTwo.setTypeface(fontFace);
            shareTvThree.setTypeface(fontFace);
            shareTvOne.setText(timeUtils.signDateShow(info.getSignTime()));
            shareTvTwo.setText(CalendarUtil.getDay(info.getSignTime()));
            shareTvThree.setText(CalendarUtil.getLunar(info.getSignTime()));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @UiThread
    void generateBmp() {
        utils.debug("line = "+shareTvContent.getLineCount()+"; height = "+shareTvContent.getLineHeight());
        int i=(shareTvContent.getLineCount()-1)*shareTvContent.getLineHeight();
        Bitmap bmp=utils.generateShareBitmap(this,svAll);
        if(bmp!=null){
            setShare(bmp);
        }
    }

    public static int getHeight() {
        return height;
    }

    void setShare(final Bitmap bmp){
        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myUmShareView.setShareSign("飞地",bmp);
                myUmShareView.setShowNoAlpha(R.layout.activity_sign_detail);
            }
        });
    }

}
