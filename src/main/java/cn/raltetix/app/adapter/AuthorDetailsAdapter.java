/*
 * Binds an author's article list under a header that shows the author's intro, folding long intros
 * to three lines with an animated expand and collapse toggle. Rows show title, category, counts, a
 * cover sized to the screen width, the collected state and, for audio articles, a play control
 * with elapsed time. Callers push playback and collect changes through setMusicPlayView,
 * setMusicTimeView and setCollectView. These update adapter fields or item data and call
 * notifyDataSetChanged, so setDate shows the change on the next bind. Collect and play taps are
 * forwarded to the OnItemClickListener, while row taps open CommendDetailsActivity_.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.AuthorArticleInfo;
import cn.raltetix.app.utils.DensityUtil;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.view.Toasty;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class AuthorDetailsAdapter extends RecyclerUniversalAdapter<AuthorArticleInfo> {
    private String intro;
    private int screenWidth;
    private Utils utils;
    /**
     * Play state last pushed by setMusicPlayView: 0 for stopped-style states, 1 otherwise.
     */
    private int mState = 0;
    /**
     * Art id of the track last reported by setMusicPlayView. It is -1 until then, so no row shows
     * a playing state before the first call.
     */
    private int musicId = -1;
    /**
     * Whether the header intro is fully shown. It is kept on the adapter so it outlives header
     * rebinds and the listener that setExpand replaces.
     */
    private boolean introExpanded;
    /**
     * One elapsed-time string shared by all rows. setDate writes it into every audio row, but it
     * is visible only on the row matching musicId while playing.
     */
    String musicTime;

    public AuthorDetailsAdapter(Context context, List<AuthorArticleInfo> d, int mLayoutId, int screenWidth,
                                Utils utils, String intro) {
        super(context, d, mLayoutId);
        this.screenWidth = screenWidth;
        this.utils = utils;
        this.intro = intro;
    }

    /**
     * Flips the item's collected flag locally: 1 becomes 0 and any other value becomes 1, with a
     * matching success toast when a context is present. notifyDataSetChanged then rebinds, so the
     * collect icon follows the new flag.
     */
    public void setCollectView(AuthorArticleInfo d) {
        if (d.getCollected() == 1) {
            d.setCollected(0);
            if (context != null) {
                Toasty.success(context, context.getString(R.string.str_cancel_success), Toast.LENGTH_SHORT).show();
            }
        } else {
            d.setCollected(1);
            if (context != null) {
                Toasty.success(context, context.getString(R.string.str_collect_success), Toast.LENGTH_SHORT).show();
            }
        }
        notifyDataSetChanged();
    }


    public void setMusicPlayView(int state, int artId) {
        musicId = artId;
        // States -1, 0 and 3 map to 0 (stop icon, time hidden); any other state, for example 2,
        // maps to 1 (pause icon, time shown).
        if (state == -1 || state == 0 || state == 3) {
            mState = 0;
        } else {
            mState = 1;
        }
        if (list != null) {
            // Every item with the given art id is updated, and the adapter is refreshed once per
            // match. Items with other ids keep their old play type, which setDate ignores because
            // musicId no longer matches them.
            for (int i = 0; i < list.size(); i++) {
                int id = list.get(i).getArtId();
                if (id == artId) {
                    list.get(i).setMusicPlayType(mState);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void setMusicTimeView(String time) {
        this.musicTime = time;
        notifyDataSetChanged();
    }


    @Override
    public void setDate(RecycleViewHolder holder, final AuthorArticleInfo articleInfo, int position) {
        TextView tvAuthor = holder.getView(R.id.tv_author_today_recommend);
        TextView tvSpecial = holder.getView(R.id.tv_special);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvReadCount = holder.getView(R.id.recommend_tv_read_count);
        TextView tvRespondCount = holder.getView(R.id.recommend_tv_respond_count);

        LinearLayout llMedia = holder.getView(R.id.ll_media);
        RelativeLayout rlControl = holder.getView(R.id.rl_control);
        ImageView ivControl = holder.getView(R.id.iv_control);
        TextView tvMediaTitle = holder.getView(R.id.tv_media_title);
        TextView tvMediaTime = holder.getView(R.id.tv_media_time);
        RelativeLayout rlCollect = holder.getView(R.id.rl_collect);
        ImageView ivCollect = holder.getView(R.id.iv_collect);


        tvAuthor.setText(articleInfo.getArtEditor());
        tvSpecial.setText(articleInfo.getCateName());
        tvTitle.setText(articleInfo.getArtTitle());
        tvReadCount.setText(articleInfo.getArtView() + "");
        tvRespondCount.setText(articleInfo.getCommentCount() + "");

        // Value 0 shows the empty icon and 1 the filled one; any other value leaves the icon as
        // the recycled view last had it.
        String mArticle = String.valueOf(articleInfo.getCollected());
        if (!TextUtils.isEmpty(mArticle)) {
            if (mArticle.equals("0")) {
                ivCollect.setImageResource(R.drawable.ic_no_collect_white);
            } else if (mArticle.equals("1")) {
                ivCollect.setImageResource(R.drawable.ic_colleted_white);
            }
        }
        ImageView ivType = holder.getView(R.id.iv_type);
        if (articleInfo.getArtType().equals("2")) {// 表示视频
            ivType.setImageResource(R.drawable.type_vedio);
            ivType.setVisibility(View.VISIBLE);
            llMedia.setVisibility(View.GONE);
        } else if (articleInfo.getArtType().equals("3")) {// 表示音频
            ivType.setVisibility(View.GONE);
            llMedia.setVisibility(View.VISIBLE);
            tvMediaTitle.setText(articleInfo.getMediaTitle());
            // Play state applies only to the row whose id matches musicId; every other audio row
            // shows the stop icon with the time hidden.
            if (musicId == articleInfo.getArtId()) {
                if (articleInfo.getMusicPlayType() == 0) {
                    ivControl.setImageResource(R.drawable.icon_media_stop_big);
                    tvMediaTime.setVisibility(View.GONE);
                } else {
                    ivControl.setImageResource(R.drawable.icon_pause);
                    tvMediaTime.setVisibility(View.VISIBLE);
                }
            } else {
                ivControl.setImageResource(R.drawable.icon_media_stop_big);
                tvMediaTime.setVisibility(View.GONE);
            }

            tvMediaTime.setText(musicTime);
        } else {
            ivType.setVisibility(View.GONE);
            llMedia.setVisibility(View.GONE);
        }

        SimpleDraweeView ivBg = holder.getView(R.id.iv_bg);
        View rlHeight = holder.getView(R.id.rl_height);
        // cover spans the screen minus 16dp margins, at a 328:195 aspect ratio
        int w = screenWidth - DensityUtil.dp2px(context, 16) * 2;
        ViewGroup.LayoutParams layoutParams = rlHeight.getLayoutParams();
        // Integer math truncates: if screenWidth is 1080 and dp2px(16) returns 48, w is 984 and h
        // is 984 * 195 / 328 = 585.
        int h = w * 195 / 328;
        layoutParams.height = h;
        layoutParams.width = w;
        rlHeight.setLayoutParams(layoutParams);
        Log.d("flyground", "w = " + w + "; h = " + h);
        // getWidth and getHeight still report the last completed layout, since the new params take
        // effect only on the next layout pass.
        Log.d("flyground", "hw = " + rlHeight.getWidth() + "hh = " + rlHeight.getHeight());
        ivBg.setImageURI(articleInfo.getArtThumb());
        LinearLayout llItem = holder.getView(R.id.ll_item);
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent on every tap, including taps that isFastClick keeps
                // from opening the article.
                MobUtil.onEvent(context, "author_to_article");
                if (!utils.isFastClick()) {
                    Intent intent = new Intent(context, CommendDetailsActivity_.class);
                    intent.putExtra("title", articleInfo.getArtTitle());
                    intent.putExtra("headViewUrl", articleInfo.getArtThumb());
                    intent.putExtra("id", articleInfo.getArtId());
                    context.startActivity(intent);
                }
            }
        });
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener registered after binding
                // still receives clicks; with none set, taps do nothing.
                if (onClick != null) {
                    onClick.onCollectClick(articleInfo);
                }
            }
        });
        rlControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onMusicControlClick(articleInfo);
                }
            }
        });

        // The night-mode preference is read on each bind and defaults to the day colors when
        // unset.
        boolean mCBChecked = SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false);
        if (!mCBChecked) {
            tvTitle.setTextColor(NightPattern.BG_404146);
            tvAuthor.setTextColor(NightPattern.BG_404146);
        } else {
            tvTitle.setTextColor(NightPattern.BG_9A9A9A);
            tvAuthor.setTextColor(NightPattern.BG_9A9A9A);
        }

    }

    @Override
    public void setHeadDate(View v, int position) {
        final TextView tvIntro = v.findViewById(R.id.tv_intro);
        final View llMore = v.findViewById(R.id.tv_more);
        final View llAll = v.findViewById(R.id.ll_all);
        tvIntro.setText(intro);
        // The intro's height is only known after layout, so the decision whether to fold it waits
        // for the first global layout pass.
        final ViewTreeObserver observer = tvIntro.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int textHeight = tvIntro.getHeight();
                int lineHeight = tvIntro.getLineHeight();
                // Removed on the first callback, so the check runs once per header bind and not on
                // every later layout.
                tvIntro.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With a line height of 40 px, an intro at least 120 px tall folds. The >= keeps
                // an intro already clamped to exactly three lines foldable when the header
                // rebinds.
                if (textHeight >= lineHeight * 3) {
                    setExpand(tvIntro, llMore, llAll);
                } else {
                    llMore.setVisibility(View.GONE);
                }
            }
        });


        boolean mCBChecked = SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false);
        if (!mCBChecked) {
            tvIntro.setTextColor(NightPattern.BG_404146);
        } else {
            tvIntro.setTextColor(NightPattern.BG_9A9A9A);
        }
    }

    /**
     * Clamps the intro to three lines unless it is expanded, and toggles between that and its full height.
     */
    private void setExpand(final TextView tvIntro, final View llMore, View llAll) {
        // Applies the current state at once, then wires the header so each tap flips the state and
        // animates the height.
        if (introExpanded) {
            tvIntro.setHeight(tvIntro.getLineHeight() * tvIntro.getLineCount());
            llMore.setVisibility(View.GONE);
        } else {
            tvIntro.setHeight(tvIntro.getLineHeight() * 3);
        }
        llAll.setOnClickListener(new View.OnClickListener() {
            // Expanded state lives in the adapter, so it survives when setExpand attaches a new
            // listener.
            @Override
            public void onClick(View v) {
                introExpanded = !introExpanded;
                // Stopping any running height animation first makes startValue the height it
                // reached, so a tap in mid-animation reverses from there.
                tvIntro.clearAnimation();
                final int startValue = tvIntro.getHeight();
                int durationMillis = 350;

                int i;
                if (introExpanded) {
                    llMore.setVisibility(View.GONE);
                    // The change is target height minus current height. With a line height of 40,
                    // six lines and the intro clamped at 120 px, expanding gives 240 - 120 = 120,
                    // and collapsing from 240 gives -120.
                    i = tvIntro.getLineHeight() * tvIntro.getLineCount() - startValue;
                    RotateAnimation animation = new RotateAnimation(0, 180,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    tvIntro.startAnimation(animation);
                } else {
                    llMore.setVisibility(View.VISIBLE);
                    i = tvIntro.getLineHeight() * 3 - startValue;
                    RotateAnimation animation = new RotateAnimation(180, 0,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    tvIntro.startAnimation(animation);
                }
                final int finalI = i;
                Animation animation1 = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Height moves linearly with interpolatedTime from startValue to
                        // startValue + finalI over 350 ms.
                        tvIntro.setHeight((int) (startValue + finalI * interpolatedTime));
                    }
                };
                animation1.setDuration(durationMillis);
                tvIntro.startAnimation(animation1);
            }
        });
    }

    @Override
    public void setFootDate(View v, int position) {

    }

    /**
     * Receives collect and play-control taps; it is null until setOnItemClickListener is called.
     */
    private OnItemClickListener onClick;

    public void setOnItemClickListener(OnItemClickListener onClick) {
        this.onClick = onClick;
    }

    public interface OnItemClickListener {
        void onCollectClick(AuthorArticleInfo articleInfo);

        void onMusicControlClick(AuthorArticleInfo articleInfo);
    }

    /**
     * Returns 0 for every item and position.
     */
    @Override
    public int setBoadyView(AuthorArticleInfo list, int position) {
        return 0;
    }

}
