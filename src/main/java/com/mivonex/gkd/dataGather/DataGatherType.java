/*
 * Defines the first set of behaviour-record codes as compile-time constants. String action codes
 * each carry a Chinese note naming the user action, and integer content codes 1 to 6 describe the
 * kind of item acted on. Nothing is computed here: callers read the static fields directly, and
 * the empty companion object is only a shared instance that can be referenced alongside them.
 */
package com.mivonex.gkd.dataGather;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class DataGatherType {
    //类型：app_launch（App启动）、fullscreen（全屏）、smallScreen（退出全屏）、share（分享）、quit（播放结束）、play_end（点击暂停)、play_video（播放视频）、click_video（播放/点击视频）、click_positive_item（点赞帖子）、click_positive_comment（点赞评论）、click_negative_item（点踩帖子）、click_negative_report（点击举报）、click_negative_dislike（点击不感兴趣）、comment|（评论）、comment_reply|（评论回复）、view（观看）

    public static final String GATHER_TYPE_APP_START = "app_launch";
    public static final String GATHER_TYPE_FULL_SCREEN = "fullscreen";
    public static final String GATHER_TYPE_EXIT_FULL_SCREEN = "smallScreen|";
    public static final String GATHER_TYPE_SHARE = "share";
    //播放结束
    public static final String GATHER_TYPE_PLAY_QUIT = "quit|";
    //点击暂停
    public static final String GATHER_TYPE_VIDEO_CLICK_PAUSE = "play_end";
    //播放视频
    public static final String GATHER_TYPE_VIDEO_PLAY = "play_video";
    //点击播放
    public static final String GATHER_TYPE_VIDEO_CLICK_PLAY = "click_video";
    //点赞帖子
    public static final String GATHER_TYPE_PRAISE_POST = "click_positive_item";
    //点赞评论
    public static final String GATHER_TYPE_PRAISE_COMMENT = "click_positive_comment";
    //点踩帖子
    public static final String GATHER_TYPE_DISLIKE_POST = "click_negative_item";
    //点击举报
    public static final String GATHER_TYPE_REPORT = "click_negative_report";
    //点击不感兴趣
    public static final String GATHER_TYPE_NO_INTERESTED = "click_negative_dislike";
    //评论
    public static final String GATHER_TYPE_COMMENT = "comment|";
    //评论回复
    public static final String GATHER_TYPE_COMMENT_REPLY = "comment_reply|";
    //观看
    public static final String GATHER_TYPE_VIEW = "view";
    //动态类型：1纯文本、2图片、3视频、4评论、5评论回复、6影片
    //1纯文本
    public static final int GATHER_CONTENT_TYPE_TEXT = 1;
    //2图片
    public static final int GATHER_CONTENT_TYPE_PHOTO = 2;
    //3视频
    public static final int GATHER_CONTENT_TYPE_VIDEO = 3;
    //4评论
    public static final int GATHER_CONTENT_TYPE_COMMENT = 4;
    //5评论回复
    public static final int GATHER_CONTENT_TYPE_REPLY = 5;
    //6影片
    public static final int GATHER_CONTENT_TYPE_FILM = 6;

    /**
     * Single shared companion, built through the marker constructor with null; it holds no state
     * and no methods.
     */
    public static final DataGatherTypeCompanion Companion = new DataGatherTypeCompanion(null);
    public static final class DataGatherTypeCompanion {

        private DataGatherTypeCompanion() {
        }
        /**
         * Public entry used to build the companion; the marker argument is ignored and
         * construction is handed to the private constructor.
         */
        public DataGatherTypeCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
