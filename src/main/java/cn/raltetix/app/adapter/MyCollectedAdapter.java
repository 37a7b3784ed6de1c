/*
 * Drives a personal-page list whose header shows a user's profile and whose body rows show
 * articles that user collected. Each PersonalCenterListInfo carries either profile data in uResult
 * or an article in articleInfo; setHeadDate reads the profile at its position and setDate reads
 * the article. Header buttons forward clicks to four callback interfaces given in the constructor,
 * and article taps open CommendDetailsActivity_ only when the context is a PersonalCenterActivity.
 * A read count can arrive before or after the header is bound: setCount stores it for the next
 * header bind, and setTvRead writes it into the header view already kept.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.AvatarDetailsActivity_;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.activity.PersonalCenterActivity;
import cn.raltetix.app.model.PersonalCenterListInfo;
import cn.raltetix.app.utils.ImageUtils;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.utils.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class MyCollectedAdapter extends RecyclerUniversalAdapter<PersonalCenterListInfo> {

    private ImageUtils imageUtils;
    private TimeUtils timeUtils;
    private Context context;
    private boolean isMine;
    private String myUserId;
    private Utils utils;
    /**
     * Holds the read-count view from the most recent header bind; it is null until setHeadDate has
     * run once.
     */
    private TextView tvRead;
    /**
     * "-1" marks that no read count has been supplied yet, which keeps the read line hidden.
     */
    private String count = "-1";
    private OnAvatarClick iOnAvatarClick;
    private MyCollectedAdapter.OnLetterPagerClick mOnLetterPagerClick;
    private MyCollectedAdapter.OnBackClick mOnBackClick;
    private MyCollectedAdapter.OnBlackListDotClick mOnBlackListDotClick;

    public MyCollectedAdapter(Context context, List<PersonalCenterListInfo> list, int bodyLayoutId,
                              String myUserId, TimeUtils utils, boolean isMine, Utils mUitls,
                              ImageUtils mImageUtils,
                              OnAvatarClick mOnAvatarClick, OnLetterPagerClick onLetterPagerClick,
                              OnBackClick mOnBackClick,
                              OnBlackListDotClick mOnBlackListDotClick) {
        super(context, list, bodyLayoutId);
        timeUtils = utils;
        this.context = context;
        this.isMine = isMine;
        this.myUserId = myUserId;
        this.utils = mUitls;
        this.imageUtils = mImageUtils;
        this.iOnAvatarClick = mOnAvatarClick;
        this.mOnLetterPagerClick = onLetterPagerClick;
        this.mOnBackClick = mOnBackClick;
        this.mOnBlackListDotClick = mOnBlackListDotClick;
    }

    @Override
    public int getBoadysCount() {
        // Reports zero body rows when the first entry has no article, so setDate, which
        // dereferences articleInfo, is not reached for such a list.
        return list.get(0).articleInfo == null ? 0 : super.getBoadysCount();
    }

    @Override
    public int setBoadyView(PersonalCenterListInfo list, int position) {
        return 0;
    }


    @Override
    public void setDate(final RecycleViewHolder holder, final PersonalCenterListInfo d, int position) {
        View llClick = holder.getView(R.id.ll_click);

        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(d.articleInfo.getArtTitle());

        TextView tvDetail = holder.getView(R.id.tv_detail);
        tvDetail.setText(d.articleInfo.getArtDigest());

        TextView tvType = holder.getView(R.id.tv_type);
        String type = d.articleInfo.getArtType();
        String typeStr = "";
        // Maps the type codes "1", "2" and "3" to labels; any other code, including null, leaves
        // the label empty. The third label ends in a no-break space.
        if ("1".equals(type)) {
            typeStr = "文本";
        } else if ("2".equals(type)) {
            typeStr = "视频";
        } else if ("3".equals(type)) {
            typeStr = "音频\u00a0";
        }
        tvType.setText(typeStr);

        SimpleDraweeView pic = holder.getView(R.id.pic);
        pic.setImageURI(d.articleInfo.getArtThumb());

        TextView tvTime = holder.getView(R.id.tv_time);

        llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobUtil.onEvent(context, "user_index_collect_to_article");
                // Only a PersonalCenterActivity context starts the details screen; otherwise the
                // tap only logs the analytics event.
                if (context instanceof PersonalCenterActivity) {
                    Intent intent = new Intent((PersonalCenterActivity) context, CommendDetailsActivity_.class);
                    intent.putExtra("title", d.articleInfo.getArtTitle());
                    intent.putExtra("headViewUrl", d.articleInfo.getArtThumb());
                    intent.putExtra("id", d.articleInfo.getArtId());
                    ((PersonalCenterActivity) context).startActivity(intent);
                }
            }
        });

    }

    @Override
    public void setHeadDate(View head, final int position) {
        ImageView avatar = (ImageView) head.findViewById(R.id.avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof PersonalCenterActivity) {
                    // The avatar URL is looked up again when the tap happens, from the entry at
                    // the header's bound position.
                    AvatarDetailsActivity_.intent(context).url(list.get(position).uResult.getResult().getAvatar()).start();
                }
            }
        });
        SimpleDraweeView dvBg = head.findViewById(R.id.dv_bg);

        imageUtils.loadHeaderImage(list.get(position).uResult.getResult().getAvatar(), avatar);
        utils.setUserBg(context,dvBg,list.get(position).uResult.getResult().getBackground());

        TextView tvName = (TextView) head.findViewById(R.id.tv_name);
        tvName.setText(list.get(position).uResult.getResult().getNickName());

        TextView tvWrite = (TextView) head.findViewById(R.id.tv_write);
        String otherUserid=list.get(position).uResult.getResult().getId();
        // Hides the write button when the profile is the viewer's own. equals is called on
        // myUserId, so it must be non-null.
        if(myUserId.equals(otherUserid)){
            tvWrite.setVisibility(View.GONE);
        }


        // Kept in a field so setTvRead can update this view later. It starts hidden and is shown
        // here only when a count was stored earlier through setCount.
        tvRead = (TextView) head.findViewById(R.id.tv_read);
        tvRead.setVisibility(View.GONE);
        if (!"-1".equals(count)) {
            setTvRead(count);
        }

        TextView tvSay = (TextView) head.findViewById(R.id.tv_say);
        tvSay.setText(list.get(position).uResult.getResult().getSay());

        TextView tvCollect = (TextView) head.findViewById(R.id.tv_collect);

        // The viewer's own page gets the first title. For another user, sex "1" selects the second
        // title and any other value, including null, selects the third.
        String title = "我的收藏";
        if (isMine) {
            tvCollect.setText(title);
        } else {
            if ("1".equals(list.get(position).uResult.getResult().getSex())) {
                title = "他的收藏";
            } else {
                title = "她的收藏";
            }

            tvCollect.setText(title);
        }

        dvBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the one header callback checked for null. The letter, back and blacklist
                // callbacks below are called directly, so they must be supplied whenever those
                // views can be clicked.
                if (iOnAvatarClick != null) {
                    iOnAvatarClick.onAvatarClick();
                }
            }
        });


        tvWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnLetterPagerClick.onLetterPagerClick();
            }
        });

/**
 * 返回
 */
        Button button_back = (Button) head.findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mOnBackClick.onBackClick();
            }
        });

        LinearLayout ll_blacklist=(LinearLayout)  head.findViewById(R.id.ll_blacklist);
        // The blacklist entry is hidden on the viewer's own page, but its click listener is still
        // attached.
        if(myUserId.equals(otherUserid)){
        ll_blacklist.setVisibility(View.GONE);}
        ll_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnBlackListDotClick.onBlackListDotClick();

            }
        });
    }

    @Override
    public void setFootDate(View v, int position) {

    }


    /**
     * Does nothing until a header has been bound. Otherwise it fills the text around the count and
     * shows the view; for example, count "12" is placed between the fixed prefix and suffix.
     */
    public void setTvRead(String count) {
        if (tvRead != null) {
            tvRead.setText("读过" + count + "篇文章");
            tvRead.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the value, which takes effect at the next header bind; call setTvRead as well to
     * update a header already on screen.
     */
    public void setCount(String count) {
        this.count = count;
    }


    public interface OnAvatarClick {
        void onAvatarClick();
    }

    public interface OnLetterPagerClick {
        void onLetterPagerClick();
    }

    public interface OnBackClick {
        void onBackClick();
    }

    public interface OnBlackListDotClick{
        void onBlackListDotClick();
    }



}
