/*
 * Shows banner images in a ViewPager as a loop. The pager reports a count much larger than the
 * banner list, and each page maps to a banner by its position modulo realSize. finishUpdate moves
 * the pager from either end back inward without animation. A tap reports the banner index, not the
 * page position, to the OnClick listener.
 */
package cn.raltetix.app.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.raltetix.app.R;
import cn.raltetix.app.net.model.DiscoveryBanner;
import cn.raltetix.app.net.model.DiscoveryInfo;

import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoveryBannerAdapter extends PagerAdapter {

	FragmentActivity activity;
	DiscoveryInfo info;
	int realSize;
	private int fake;
	ViewPager vpBanner;
	private OnClick listener;

	public DiscoveryBannerAdapter(FragmentActivity activity, ViewPager vpBanner, DiscoveryInfo info, int realSize,OnClick listener) {
		this.info = info;
		this.vpBanner = vpBanner;
		this.activity = activity;
		this.realSize = realSize;
		this.listener = listener;
		// This is the largest multiple of the banner count that is not above 100, so each banner
		// appears a whole number of times: 3 banners give 100 / 3 = 33, times 3 = 99 pages. An
		// empty banner list throws ArithmeticException here, and more than 100 banners give a
		// count of 0.
		fake = 100 / info.getBanner().size() * info.getBanner().size();
	}

	@Override
	public int getCount() {
		return fake;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// With realSize 3, page 7 shows banner 1 and page 9 shows banner 0.
		final int index = position % realSize;

		View item = View.inflate(activity, R.layout.item_discovery_banner, null);
		SimpleDraweeView dv = (SimpleDraweeView) item.findViewById(R.id.dv);
		dv.setImageURI(info.getBanner().get(index).getThumb());

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null){
					listener.onClick(index);
				}
			}
		});

		container.addView(item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// 滑到两端时无动画跳回对应的真实位置，实现循环
		int position = vpBanner.getCurrentItem();
		// With realSize 3 and 99 pages, page 0 jumps to page 3 and page 98 jumps to page 2. Both
		// targets show the same banner as before (0 and 2), so the jump is not visible.
		if (position == 0) {
			position = realSize;
			vpBanner.setCurrentItem(position, false);
		} else if (position == fake - 1) {
			position = realSize - 1;
			vpBanner.setCurrentItem(position, false);
		}
	}

	public interface OnClick{
		void onClick(int position);
	}
}
