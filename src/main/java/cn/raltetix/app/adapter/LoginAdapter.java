/*
 * Serves the login screen's pager from a list the caller supplies: page i is element i of the
 * list, and the page count is the list size.
 */
package cn.raltetix.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the login screen (login, captcha, register).
 */
public class LoginAdapter extends FragmentPagerAdapter {
    /**
     * The order of the list sets the page positions, so index 0 is the first page shown.
     */
    private List<Fragment> list;

    public LoginAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
