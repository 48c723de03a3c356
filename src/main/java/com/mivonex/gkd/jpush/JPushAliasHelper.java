/*
 * Wraps JPush alias calls on the application context. setAlias first resumes push if it was
 * stopped, so the alias is registered while push is active; setting and deleting both pass
 * sequence 0.
 */
package com.mivonex.gkd.jpush;

import cn.jpush.android.api.JPushInterface;

import com.quatanix.basic.AppContext;

public class JPushAliasHelper {

    /**
     * 设置别名，如果停止了推送则先恢复
     *
     * @param customerId 别名
     */
    public static void setAlias(String customerId) {
        resumeIfStopped();
        JPushInterface.setAlias(AppContext.getContext(), 0, customerId);
    }

    /**
     * 如果停止了推送则恢复
     */
    public static void resumeIfStopped() {
        if (JPushInterface.isPushStopped(AppContext.getContext())) {
            JPushInterface.resumePush(AppContext.getContext());
        }
    }

    /**
     * 删除别名
     */
    public static void deleteAlias() {
        JPushInterface.deleteAlias(AppContext.getContext(), 0);
    }

}
