/*
 * Builds its screen in code as a black ViewPager. One ImageView is made per path and removed when
 * its page leaves, so only nearby pages hold bitmaps. Local files are decoded here at a size
 * scaled to the screen width, and other paths go to ImageLoader. The page list is fixed once in
 * onCreate.
 */
package com.mellalor.camera.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellalor.camera.utils.ListSheft;
import com.zhy.base.imageloader.ImageLoader;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo pager. Extras: "list", the photo paths packed by ListSheft; "path", one photo
 * to show alone, or "-1" to show the list; "positation", the page shown first. A tap closes it.
 */
@EActivity
public class PhotoShowActivity extends BaseActivity {

    @Extra
    String list;
    @Extra
    String path;
    @Extra
    int positation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> photos = new ArrayList<>();
        // A real single path takes priority, and the list is read only when path is null or "-1".
        if (path != null && !"-1".equals(path)) {
            photos.add(path);
        } else if (list != null) {
            // Each decoded element is turned into a path with String.valueOf, whatever its element
            // type.
            List<?> l = ListSheft.String2SceneList(list);
            if (l != null) {
                for (Object o : l) {
                    photos.add(String.valueOf(o));
                }
            }
        }
        ViewPager vp = new ViewPager(this);
        vp.setBackgroundColor(0xff000000);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(PhotoShowActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String p = photos.get(position);
                if (new File(p).exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(p, options);
                    // Using at least 1 avoids dividing by zero if the display width reads as 0.
                    int screen = Math.max(1, getResources().getDisplayMetrics().widthPixels);
                    // Decoding is downsampled relative to the screen width. A 4000 px photo on a
                    // 1080 px screen gives 4000 / 1080 = 3, while an 800 px photo gives 0, which
                    // is raised to 1 for full size.
                    options.inSampleSize = Math.max(1, options.outWidth / screen);
                    options.inJustDecodeBounds = false;
                    iv.setImageBitmap(BitmapFactory.decodeFile(p, options));
                } else {
                    // Paths that are not existing files, such as URLs, are loaded asynchronously.
                    ImageLoader.with(PhotoShowActivity.this).load(p, iv);
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The removed view is the same ImageView returned by instantiateItem, which
                // matches isViewFromObject's identity check.
                container.removeView((View) object);
            }
        });
        setContentView(vp);
        // Out-of-range values are ignored and the first page is shown. The default 0 needs no
        // call.
        if (positation > 0 && positation < photos.size()) {
            vp.setCurrentItem(positation);
        }
    }
}
