/*
 * Defines the second set of behaviour-record codes: each string action code is paired with a
 * Chinese display label, and integer content codes 1 to 10 describe the kind of item. The
 * numbering differs from DataGatherType, where video is 3, text 1 and photo 2. Here video is 1,
 * text 5 and photo 6, so content codes from the two sets must not be mixed.
 */
package com.mivonex.gkd.dataGather;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class DataGatherTypeV2 {
    //app启动
    public static final String GATHER_TYPE_APP_START = "start";
    public static final String TEXT_TYPE_APP_START = "启动";
    //曝光
    public static final String GATHER_TYPE_EXPOSURE = "exposure";
    public static final String TEXT_TYPE_EXPOSURE = "曝光";
    //点击播放
    public static final String GATHER_TYPE_VIDEO_CLICK_PLAY = "click_play";
    public static final String TEXT_TYPE_VIDEO_CLICK_PLAY = "点击播放";
    //点击暂停
    public static final String GATHER_TYPE_VIDEO_CLICK_PAUSE = "click_pause";
    public static final String TEXT_TYPE_VIDEO_CLICK_PAUSE = "点击暂停";
    //进入全屏
    public static final String GATHER_TYPE_FULL_SCREEN = "enter_full_screen";
    public static final String TEXT_TYPE_FULL_SCREEN = "进入全屏";
    //退出全屏
    public static final String GATHER_TYPE_EXIT_FULL_SCREEN = "exit_full_screen";
    public static final String TEXT_TYPE_EXIT_FULL_SCREEN = "退出全屏";
    //下载
    public static final String GATHER_TYPE_DOWNLOAD = "download";
    /**
     * Both download labels pair with the one GATHER_TYPE_DOWNLOAD code, so only the label tells a
     * photo download from a video download.
     */
    public static final String TEXT_TYPE_DOWNLOAD_PHOTO = "下载图片";
    public static final String TEXT_TYPE_DOWNLOAD_VIDEO = "下载视频";
    //观看
    public static final String GATHER_TYPE_VIEW = "view";
    /**
     * Label for the view action, whose code string "view" is identical to the view code in
     * DataGatherType.
     */
    public static final String TEXT_TYPE_VIEW = "观看";



    //上传流水-内容类型,1-视频，2-长视频，3-直播，4-资讯，5-纯文本，6-图片，7-在线，8-游戏，9-广告，10-视频咨询
    //1-视频
    public static final int GATHER_CONTENT_TYPE_VIDEO = 1;
    //长视频
    public static final int GATHER_CONTENT_TYPE_LONG_VIDEO = 2;
    //直播
    public static final int GATHER_CONTENT_TYPE_LIVE = 3;
    //资讯
    public static final int GATHER_CONTENT_TYPE_CONSULTING = 4;
    //纯文本
    public static final int GATHER_CONTENT_TYPE_TEXT = 5;
    //6图片
    public static final int GATHER_CONTENT_TYPE_PHOTO = 6;
    //在线
    public static final int GATHER_CONTENT_TYPE_ONLINE = 7;
    //游戏
    public static final int GATHER_CONTENT_TYPE_GAME = 8;
    //广告
    public static final int GATHER_CONTENT_TYPE_ADVERT = 9;

    //视频咨询
    public static final int GATHER_CONTENT_TYPE_VIDEO_CONSULTATION = 10;

    /**
     * Shared companion with no state or methods, created once through the marker constructor.
     */
    public static final DataGatherTypeV2Companion Companion = new DataGatherTypeV2Companion(null);


    public static final class DataGatherTypeV2Companion {
        private DataGatherTypeV2Companion() {
        }

        public DataGatherTypeV2Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
