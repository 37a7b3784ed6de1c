/*
 * Supplies a single process-wide NetHandler whose dependencies are filled in once by init_, and
 * runs the inherited toast on the UI thread. getInstance_ builds the instance lazily on the first
 * call, and later calls return the same object whatever context they pass.
 */
package cn.raltetix.app.net;

import android.content.Context;

import cn.raltetix.app.MyApplication_;
import cn.raltetix.app.net.client.ArticleClient_;
import cn.raltetix.app.net.client.SignClient_;
import cn.raltetix.app.net.client.UserClient_;
import cn.raltetix.app.net.client.XMLClient_;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.TextUtils_;
import cn.raltetix.app.utils.Utils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetHandler_ extends NetHandler
{
    private static NetHandler_ instance_;
    private Context context_;

    private NetHandler_(Context context)
    {
        context_ = context;
    }

    public static NetHandler_ getInstance_(Context context)
    {
        if (instance_ == null)
        {
            // The current view-change notifier is set aside while init_ runs and put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, not the caller's, so the shared instance does not
            // hold on to a short-lived context.
            instance_ = new NetHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_()
    {
        userSp = new UserSp_(context_);
        mApp = MyApplication_.getInstance();
        utils = Utils_.getInstance_(context_);
        textUtils = TextUtils_.getInstance_(context_);
        this.xmlClient = new XMLClient_(context_);
        this.userClient = new UserClient_(context_);
        this.articleClient = new ArticleClient_(context_);
        this.signClient = new SignClient_(context_);
    }

    @Override
    void toast(final Context context)
    {
        // Posts the parent toast through AndroidAnnotations' UiThreadExecutor with no delay and an
        // empty task id.
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                NetHandler_.super.toast(context);
            }
        }, 0L);
    }

}
