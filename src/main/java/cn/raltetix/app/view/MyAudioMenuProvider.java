/*
 * Supplies a square action-bar view holding one image, which can show either a static icon or an
 * animation-list drawable, and forwards taps to a registered listener. onCreateActionView must run
 * first because it sets ivItem, which the icon setters use without a null check; the visibility
 * helpers check for null instead. The icon field remembers the last resource, so repeated calls
 * with the same id do nothing.
 */
package cn.raltetix.app.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.raltetix.app.R;

public class MyAudioMenuProvider extends ActionProvider {
    private  View view;
    private ImageView ivItem;
    private AnimationDrawable animationDrawable;

    public MyAudioMenuProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // Width and height both use the default action bar height, so the view is a square as tall
        // as the bar.
        int height_material = getContext().getResources()
                .getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                height_material, height_material);
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.menu_my_audio_provider, null, false);
        view.setLayoutParams(params);
        ivItem = (ImageView) view.findViewById(R.id.iv_item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if(onClickListener != null){
                    onClickListener.onAudioClick(v);
                }
            }
        });
        return view;
    }

    private OnAudioClickListener onClickListener;
    public  void setOnAudioClickListener(OnAudioClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
    public interface OnAudioClickListener{
        void onAudioClick(View v);
    }

    /**
     * Resource id last applied to ivItem. It is 0 until a setter runs, so an initial call with 0
     * counts as no change.
     */
    private int icon;
    public void setIcon(int icon){
        if(this.icon != icon){
            this.icon = icon;
            ivItem.setImageResource(icon);
            // Clearing the drawable reference turns later start and stop calls into no-ops while a
            // static icon is shown.
            animationDrawable = null;
        }
    }

    public void setIconAnima(int icon){
        if(this.icon != icon){
            this.icon = icon;
            ivItem.setImageResource(icon);
            // The cast needs the resource to be an animation-list; any other drawable type throws
            // ClassCastException here.
            animationDrawable = (AnimationDrawable) ivItem.getDrawable();
        }
    }


    public void setIconAnimaStop(){
        if(animationDrawable != null){
            animationDrawable.stop();
            // After stopping, the same resource is applied again and its drawable fetched again,
            // so animationDrawable keeps pointing at what the ImageView now shows and a later
            // start acts on it.
            ivItem.setImageResource(icon);
            animationDrawable = (AnimationDrawable) ivItem.getDrawable();
        }
    }

    public void setIconAnimaStart(){
        if(animationDrawable != null){
            // The image is made visible first, so an animation started after clearView can be
            // seen.
            setViewShow();
            animationDrawable.start();
        }
    }


    public void clearView(){
        if(ivItem != null){
            ivItem.setVisibility(View.GONE);
        }
    }

    public void setViewShow(){
        if(ivItem != null){
            ivItem.setVisibility(View.VISIBLE);
        }
    }
}
