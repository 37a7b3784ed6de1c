/*
 * Holds a chat row's single label for a rejected message, sets its fixed notice text and shows or
 * hides it.
 */
package cn.leancloud.chatkit.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.chatkit.R;

public class MessageRejectHolder extends RecyclerView.ViewHolder {

    TextView tv;


    public MessageRejectHolder(View itemView) {
        super(itemView);
        // Looked up once here, so data() and the visibility setters reuse it.
        tv=(TextView) itemView.findViewById(R.id.item_tv_message_reject);
    }



    public void data() {
        tv.setText("消息被对方拒收");
    }

    public void  setVisible(){

        tv.setVisibility(View.VISIBLE);
    }
    public void  setGone(){

        tv.setVisibility(View.GONE);
    }
}
