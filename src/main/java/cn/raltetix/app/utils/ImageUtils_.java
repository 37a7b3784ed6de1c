package cn.raltetix.app.utils;

import android.content.Context;

import cn.raltetix.app.constant.ImageContant_;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The Class ImageUtils_.
 */
public final class ImageUtils_
        extends ImageUtils {

    /** The context_. */
    private Context context_;

    /**
     * Instantiates a new image utils_.
     *
     * @param context
     *            the context
     */
    private ImageUtils_(Context context) {
        // Holds the application context passed in by getInstance_, so this singleton never keeps
        // an Activity alive.
        context_ = context;
    }

    /** The instance_. */
    private static ImageUtils_ instance_;

    /**
     * Gets the single instance of ImageUtils_.
     *
     * @param context
     *            The Context.
     * @return single instance of ImageUtils_
     */
    public static ImageUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while the bean is built and restored afterwards, so building
            // it does not attach to any view the caller is setting up.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                    .replaceNotifier(null);
            instance_ = new ImageUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Inits the_.
     */
    private void init_() {
        // Each dependency is fetched through its own singleton getter and gets the same
        // application context, so all utilities share one instance per process.
        mSDCard = SDCard_.getInstance_(context_);
        fileHandler = FileHandler_.getInstance_(context_);
        file = FileUtils_.getInstance_(context_);
        iamgeContant = ImageContant_.getInstance_(context_);
        context = context_;
    }

}
