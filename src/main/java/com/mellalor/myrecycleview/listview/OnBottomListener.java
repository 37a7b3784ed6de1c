/*
 * Callbacks for scroll events: reaching the bottom, the scroll offset, changes of direction and
 * reaching the top.
 */
package com.mellalor.myrecycleview.listview;

public interface OnBottomListener {
        void onBottom();

        void onScrollY(int y);

        void onScrolledDown();

        void onScrolledUp();

        void onScrolledToTop();

    }
