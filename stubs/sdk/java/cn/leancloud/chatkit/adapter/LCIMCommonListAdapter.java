// Stand-in for ChatKit's LCIMCommonListAdapter (cn.leancloud.chatkit.adapter), written from the app's callers:
// a RecyclerView adapter over a data list whose holders bind their item; rows are conversation rows unless overridden.
package cn.leancloud.chatkit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.leancloud.chatkit.viewholder.LCIMCommonViewHolder;
import cn.leancloud.chatkit.viewholder.LCIMConversationItemHolder;

public class LCIMCommonListAdapter<T> extends RecyclerView.Adapter<LCIMCommonViewHolder> {
    protected final List<T> dataList = new ArrayList<T>();

    public LCIMCommonListAdapter() {
    }

    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) dataList.addAll(list);
    }

    @Override
    public LCIMCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always a conversation holder. ChatKit builds the holder class given to its constructor.
        return new LCIMConversationItemHolder(parent, new ArrayList<Integer>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(LCIMCommonViewHolder holder, int position) {
        holder.bindData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
