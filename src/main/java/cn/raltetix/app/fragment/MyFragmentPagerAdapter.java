/*
 * Backs a two-page pager: position 0 builds a CreateFragment_, and any other position builds a
 * CollectionFragment_.
 */
package cn.raltetix.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two tabs of the "My" page: 0 own articles, 1 own collections.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when that page's fragment is not yet held by the
        // manager, so a new instance is not built on every swipe.
        if (position == 0) {
            return new CreateFragment_();
        }
        return new CollectionFragment_();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
