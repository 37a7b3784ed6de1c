/*
 * Backs a two-page pager for another user's profile: position 0 builds an OtherCreatFragment_, and
 * any other position builds an OtherCollectionFragment_.
 */
package cn.raltetix.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two tabs of another user's page: 0 their articles, 1 their collections.
 */
public class PersonFragmentPagerAdapter extends FragmentPagerAdapter {

    public PersonFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new OtherCreatFragment_();
        }
        return new OtherCollectionFragment_();
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem. Raising it without a new branch would repeat
        // OtherCollectionFragment_ for every extra page.
        return 2;
    }
}
