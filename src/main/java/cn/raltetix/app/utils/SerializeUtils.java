package cn.raltetix.app.utils;

import org.androidannotations.annotations.EBean;

/**
 * 序列化工具 (injected into BaseFragment; no member is used yet)
 */
@EBean(scope = EBean.Scope.Singleton)
public class SerializeUtils {
}
