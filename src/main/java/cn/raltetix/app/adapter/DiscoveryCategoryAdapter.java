/*
 * Feeds a grid or list widget with the categories of a DiscoveryInfo, one inflated cell per
 * category showing its thumbnail and name. The category list is read once in the constructor. If
 * info later holds a different list, the adapter keeps showing the old one.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.net.model.DiscoveryCategory;
import cn.raltetix.app.net.model.DiscoveryInfo;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DiscoveryCategoryAdapter extends BaseAdapter{
    Context context;
    DiscoveryInfo info;
    List<DiscoveryCategory> categories;

    public DiscoveryCategoryAdapter(Context context, DiscoveryInfo info) {
        this.context = context;
        this.info = info;
        categories = this.info.getCategory();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, so callers of getItem get an Integer, not a
        // DiscoveryCategory.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = View.inflate(context, R.layout.item_discovery_category,null);
        SimpleDraweeView dv = (SimpleDraweeView) ret.findViewById(R.id.dv);
        TextView tv = (TextView) ret.findViewById(R.id.tv);
        dv.setImageURI(categories.get(position).getCateThumb());
        tv.setText(categories.get(position).getCateName());
        // When the cell has layout params, the height is set to the width value to make the cell
        // square. This copies the value, not a measured size, so a width of MATCH_PARENT gives a
        // height of MATCH_PARENT.
        ViewGroup.LayoutParams layoutParams = ret.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = layoutParams.width;
            ret.setLayoutParams(layoutParams);
        }
        return ret;
    }
}
