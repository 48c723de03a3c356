/*
 * Banner item for the XBanner carousel that also sends a tap to the matching screen. bannerJump
 * reads type and content together: type chooses the activity, and content is the link or the
 * numeric id of the target. getXBannerUrl returns null, so the banner library gets no image URL
 * from this class.
 */
package com.mivonex.gkd.bean.home;

import android.content.Context;

import androidx.annotation.Keep;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.label.activity.LabelsActivity;
import com.mivonex.gkd.ui.webview.WebviewActivity;

@Keep
public class BannerBean extends SimpleBannerInfo {


    /**
     * content : 跳转的链接或者应用内目标的 id
     * id : id
     * image : 图片地址
     * title : 广告位标题
     * type : 跳转类型，见 SKIP_PAGE_*
     */

    private String content;
    /**
     * device is stored and returned, but bannerJump never reads it.
     */
    private String device;
    private String id;
    private String image;
    private String title;
    private Integer type;


    /**
     * These are the type codes bannerJump handles. FILM and TV have no case there, so banners of
     * those types do nothing when tapped, the same as any unknown code.
     */
    private static final int SKIP_PAGE_H5 = 2;                      // 跳H5
    public static final int SKIP_PAGE_POST = 3;                     // 跳帖子
    private static final int SKIP_PAGE_TOPIC = 4;                   // 跳话题
    private static final int SKIP_PAGE_FILM = 5;                    // 跳电影
    private static final int SKIP_PAGE_TV = 6;                    // 跳电视剧
    private static final int SKIP_PAGE_TAG = 7;                    // 标签

    public static final int SKIP_PAGE_NONE = 1;

    /**
     * Every failure is caught and only prints a stack trace. A null content or type, or content
     * that is not a whole number in the post, topic or tag case, throws inside the try. Example:
     * type 4 with content " 42 " is trimmed to "42" and opens topic 42 with the banner title.
     */
    public static void bannerJump(Context context, BannerBean bean) {
        try {
            String content = bean.content.trim();
            switch (bean.type) {
                // The H5 case passes content as received, not the trimmed copy.
                case SKIP_PAGE_H5:                              // H5
                    WebviewActivity.start(context, bean.content, 2);
                    break;
                case SKIP_PAGE_POST:                            // 帖子
                    VideoDetailV3Activity.start(context, null, Long.valueOf(content), true, false, 0, false, null, null);
                    break;
                case SKIP_PAGE_TOPIC:                           // 话题
                    TopicDetailActivityV3.start(context, Long.valueOf(content), bean.title);
                    break;
                case SKIP_PAGE_TAG:                           // 标签
                    LabelsActivity.launch(context, Long.valueOf(content), null, "");
                    break;
                case SKIP_PAGE_NONE:                           // 不跳转
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getContent() {
        return this.content;
    }


    public String getDevice() {
        return this.device;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getType() {
        return this.type;
    }


    public void setContent(String content) {
        this.content = content;
    }


    public void setDevice(String device) {
        this.device = device;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    @Override
    public Object getXBannerUrl() {
        return null;
    }
}
