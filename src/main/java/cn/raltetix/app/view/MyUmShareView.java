package cn.raltetix.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.utils.PopupwindowUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a bottom popup of share targets. When one is tapped, it sends the stored content through
 * the Umeng ShareAction API to WeChat, WeChat Moments, QQ, Qzone or Sina, or through the system
 * share chooser. Callers first store content with setShareContent (a link with title, description
 * and thumbnail) or with setShareSign (a bitmap with a title), then call one of the setShow
 * methods. A non-null bitmap switches every target from link sharing to image sharing. The popup
 * dims the activity window while open, and onDismiss restores full opacity.
 */
public class MyUmShareView extends PopupwindowUtils implements View.OnClickListener, PopupWindow.OnDismissListener {
    private PopupWindow mPop;
    private RadioButton rbWx;
    private RadioButton rbWxzone;
    private RadioButton rbSina;
    private RadioButton rbQq;
    private RadioButton rbQzone;
    private RadioButton rbOther;
    private UMImage image;
    private String title;
    private String content;
    private String url;
    /**
     * Kept as an Activity because window dimming, ShareAction and startActivity all use it.
     */
    private Activity context;
    private View v;
    /**
     * setShareContent does not clear this field, so once it is set every target shares this image
     * instead of the link.
     */
    private Bitmap bitmap;


    public MyUmShareView(Activity context) {
        createPop(context);

    }

    private void createPop(Activity context) {
        this.context = context;
        mPop = onCreatePop(context, R.layout.popupwindow_umeng);
        // Registered so that closing the popup by any means calls onDismiss, which undims the
        // window.
        mPop.setOnDismissListener(this);
        initViews();

    }

    private void initViews() {
        v = getPopView();
        rbWx = (RadioButton) v.findViewById(R.id.rb_wx);
                rbWxzone = (RadioButton) v.findViewById(R.id.rb_wxzone);
                rbSina = (RadioButton) v.findViewById(R.id.rb_sina);
                rbQq = (RadioButton) v.findViewById(R.id.rb_qq);
                rbQzone = (RadioButton) v.findViewById(R.id.rb_qzone);
                rbOther = (RadioButton) v.findViewById(R.id.rb_other);
        // All six buttons share this listener; onClick tells them apart by reference.
        rbWx.setOnClickListener(this);
        rbWxzone.setOnClickListener(this);
        rbQq.setOnClickListener(this);
        rbQzone.setOnClickListener(this);
        rbSina.setOnClickListener(this);
        rbOther.setOnClickListener(this);
    }

    /**
     * The overloads without content leave the content field as it was, so a description from an
     * earlier call is sent again.
     */
    public void setShareContent(String title, String url,
                                String imageUrl) {
        this.title = title;
        this.url = url;
        image = new UMImage(context, imageUrl);

    }

    /**
     * Same as above, but the thumbnail comes from a drawable resource id instead of an image URL.
     */
    public void setShareContent(String title, String url,
                                int imageUrl) {
        this.title = title;
        this.url = url;
        image = new UMImage(context, imageUrl);

    }

    public void setShareContent(String title, String content, String url,
                                String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        image = new UMImage(context, imageUrl);
    }

    public void setShareContent(String title, String content, String url,
                                int imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        image = new UMImage(context, imageUrl);
    }

    /**
     * Image-mode content: the title is sent as the share text alongside the bitmap.
     */
    public void setShareSign(String title, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.title = title;
    }

    public void setShow(int res) {
        // A freshly inflated res layout is passed as the parent view. The popup sits at bottom
        // centre with no offset, and the window behind is then dimmed to 70 percent opacity.
        mPop.showAtLocation(LayoutInflater.from(context).inflate(res,null),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        backgroundAlpha(0.7f);
    }
    public void setShowThenClose(int res) {
        mPop.showAtLocation(LayoutInflater.from(context).inflate(res,null),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        backgroundAlpha(0.7f);
        // Dismissing right after showing fires onDismiss, which sets the window alpha back to 1,
        // so the window ends up undimmed.
        mPop.dismiss();
    }
    public void setShowNoAlpha(int res) {
        mPop.showAtLocation(LayoutInflater.from(context).inflate(res,null),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        // Dims less than setShow, to 90 percent opacity.
        backgroundAlpha(0.9f);
    }

    /**
     * Umeng reports each share outcome here. Success, failure and cancel each show a Toasty
     * message; start does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toasty.success(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toasty.fail(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toasty.fail(context, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        // Each social target has the same two branches. With no bitmap, it shares a UMWeb link
        // card built from url, title, content and image. With a bitmap, it wraps the bitmap as a
        // UMImage and sends it with title as text. For example, tapping rbQq after setShareContent
        // shares a QQ link card.
        if (v == rbWx) {
            if (bitmap == null) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setThumb(image);
                web.setDescription(content);
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
            } else {
                // This local image shadows the field and is set as its own thumbnail.
                UMImage image = new UMImage(context, bitmap);
                image.setThumb(image);
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(title)
                        .withMedia(image)
                        .setCallback(umShareListener)
                        .share();

            }

        } else if (v == rbWxzone) {

            if (bitmap == null) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setThumb(image);
                web.setDescription(content);
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
            } else {
                UMImage image = new UMImage(context, bitmap);
                image.setThumb(image);
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(title)
                        .withMedia(image)
                        .setCallback(umShareListener)
                        .share();
            }

        } else if (v == rbQq) {

            if (bitmap == null) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setThumb(image);
                web.setDescription(content);
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();

            } else {
                UMImage image = new UMImage(context, bitmap);
                image.setThumb(image);
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText(title)
                        .withMedia(image)
                        .setCallback(umShareListener)
                        .share();
            }

        } else if (v == rbQzone) {

            if (bitmap == null) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setThumb(image);
                web.setDescription(content);
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();

            } else {
                UMImage image = new UMImage(context, bitmap);
                image.setThumb(image);
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText(title)
                        .withMedia(image)
                        .setCallback(umShareListener)
                        .share();
            }

        } else if (v == rbSina) {

            if (bitmap == null) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setThumb(image);
                web.setDescription(content);
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();

            } else {
                UMImage image = new UMImage(context, bitmap);
                image.setThumb(image);
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withText(title)
                        .withMedia(image)
                        .setCallback(umShareListener)
                        .share();
            }

        } else if (v == rbOther) {

            if (bitmap == null) {
                // With no bitmap, only the url is sent, as plain text, without title or content.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, url);
                intent.setType("text/plain");
                context.startActivity(Intent.createChooser(intent, "分享文章"));
            } else {
                // The bitmap is written to a file so that its file Uri can be handed to the
                // chooser; the share is skipped silently if the result is not an existing regular
                // file.
                File f = bitMap2File(bitmap);
                if (f != null && f.exists() && f.isFile()) {
                    Uri uri = Uri.fromFile(f);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
                }
            }


        }

        // Every tap closes the popup, and the dismissal restores the window alpha through
        // onDismiss.
        mPop.dismiss();
    }

    /***
     * bitmap转file类
     *
     * @param bitmap  需要转的bitmap
     */
    public File bitMap2File(Bitmap bitmap) {
        // The file is placed at the root of external storage only when it is mounted. Every call
        // reuses the single name share.jpg, so each new image replaces the previous one.
        String path = "";
        //判断是否挂在制定盘符
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //拼接一个文件路径
            path = Environment.getExternalStorageDirectory() + File.separator;
        }
        File f = new File(path, "share.jpg");
        //判断是存在此文件，如果存在，删除
        if (f.exists()) {
            // The delete result is not checked; opening a FileOutputStream on an existing file
            // truncates it anyway.
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // JPEG at quality 100, the top of the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Recycling frees the caller's bitmap, so it must not be drawn or compressed again
            // after this call.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure is ignored; the file is still returned
        }
        // The File is returned even when writing failed, so callers must check exists and isFile,
        // as onClick does.
        return f;
    }

    @Override
    public void onDismiss() {

        backgroundAlpha(1f);
    }

    /**
     * Sets the opacity of the whole activity window; for example, 0.7 draws the content behind the
     * popup at 70 percent.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }
}
