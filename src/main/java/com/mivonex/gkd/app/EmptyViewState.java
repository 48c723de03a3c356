/*
 * Int codes that pick which empty or error placeholder a page shows, from system maintenance and
 * network retry or timeout to the many no-data cases. The numbering skips 4 and 5, and -1 is the
 * default style. Callers compare against these static fields directly, since the class holds only
 * constants and an empty Companion.
 */
package com.mivonex.gkd.app;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 定义页面状态
 **/
@Keep
public final class EmptyViewState {
    /**
     * 默认呈现的样式
     */
    public static final int DEFAULT_EMPTY_VIEW = -1;
    /**
     * 系统维护
     */
    public static final int SYTEM_MAINTAINACE = 1;
    /**
     * 网络异常重试
     */
    public static final int NOT_NETWORD_TRY = 2;
    /**
     * 网络超时重试
     */
    public static final int OVERTIME_NETWORD_TRYE = 3;
    /**
     * 暂无数据
     */
    public static final int NO_DATA = 6;
    /**
     * 无评论
     */
    public static final int NO_COMMENT = 7;
    /**
     * 暂无消息
     */
    public static final int NO_MESSAGE = 8;
    /**
     * 暂无獎勵
     */
    public static final int AWARDS_NO_DATA = 9;
    /***
     * 暂无搜索到数据
     */
    public static final int NOT_SEARCH_TAG = 10;
    /**
     * 没有任务的情况
     */
    public static final int TASK_NO_DATA = 11;
    /**
     * 没有任务的情况（粉丝榜）
     */
    public static final int TASK_FANS_NO_DATA = 12;
    /**
     * 暂无发帖
     */
    public static final int POST_NO_DATA = 13;
    /**
     * 玩家页面暂无粉丝
     */
    public static final int NO_FANS = 14;
    /**
     * 赶快去发现感兴趣的友邻吧
     */
    public static final int EMPTY_NEWS_HOME = 15;
    /**
     * 暂无动态
     */
    public static final int EMPTY_NEWS_NORMAL = 16;

    /**
     * 你还没有好友哦
     */
    public static final int NO_FRIEND = 17;

    /**
     * Built once when the class loads; Companion has no fields or methods, so this instance
     * carries nothing.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored, and this constructor just delegates to the private one;
         * the Companion field passes null for it.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
