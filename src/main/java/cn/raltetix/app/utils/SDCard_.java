package cn.raltetix.app.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The Class SDCard_.
 */
public final class SDCard_
        extends SDCard {

    /** The context_. */
    private Context context_;

    /**
     * Instantiates a new sD card_.
     * 
     * @param context
     *            the context
     */
    private SDCard_(Context context) {
        context_ = context;
    }

    /** The instance_. */
    private static SDCard_ instance_;

    /**
     * Gets the single instance of SDCard_.
     * 
     * @param context
     *            The Context.
     * 
     * @return single instance of SDCard_
     */
    public static SDCard_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                    .replaceNotifier(null);
            // Keeps only the application context, so this singleton can be used from any screen
            // without holding an Activity.
            instance_ = new SDCard_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Inits the_.
     */
    private void init_() {
        // Utils comes from its own singleton. SDCard code that uses utils must not run before
        // init_ has finished, which getInstance_ ensures before it returns.
        utils = Utils_.getInstance_(context_);
        context = context_;
    }

}
