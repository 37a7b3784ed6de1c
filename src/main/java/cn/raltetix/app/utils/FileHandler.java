package cn.raltetix.app.utils;

import android.content.Context;

import cn.raltetix.app.utils.imageinterface.IFile;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * File access for the image cache; FileHandler_ builds it with the application context and injects
 * file.
 */
@EBean(scope = EBean.Scope.Singleton)
public class FileHandler {

    /**
     * file is null until FileHandler_ injects it after construction, so the constructor must not
     * use it.
     */
    @Bean(FileUtils.class)
    IFile file;
    @RootContext
    Context context;

    public FileHandler(Context context) {
        this.context = context;
    }
}
