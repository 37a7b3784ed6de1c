/*
 * Adapter for DiscoveryCategory items on the RecyclerUniversalAdapter base that binds nothing:
 * every row, head and foot hook is empty, and setBoadyView returns 0 for each item.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.view.View;

import cn.raltetix.app.net.model.DiscoveryCategory;

import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class DiscoveryAdapter extends RecyclerUniversalAdapter<DiscoveryCategory> {

	Context context;
	/**
	 * This is the same list object passed to the base class, so changes made through either
	 * reference are seen by both.
	 */
	List<DiscoveryCategory> categories;
	public DiscoveryAdapter(Context context, List<DiscoveryCategory> list, int layoutId) {
		super(context, list, layoutId);
		this.context = context;
		this.categories = list;
	}
	@Override
	public int setBoadyView(DiscoveryCategory categories, int position) {
		return 0;
	}

	@Override
	public void setDate(RecycleViewHolder holder, DiscoveryCategory categories, int position) {

	}

	@Override
	public void setHeadDate(View v, int position) {

	}

	@Override
	public void setFootDate(View v, int position) {

	}
}
