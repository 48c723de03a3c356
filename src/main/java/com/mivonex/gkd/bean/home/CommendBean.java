/*
 * One page of a comment feed: a list of cells plus the paging values hasNext and timeline that
 * come with it. Each cell carries its id both as a long and as a string, an int cellType, and up
 * to two RecommendBean.ListBean payloads, one for a comment and one for a reply. Java
 * serialization of the page works only if RecommendBean.ListBean is Serializable too.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CommendBean implements Serializable {

    private int hasNext;
    private long timeline;
    private List<ListBean> list;

    public int getHasNext() {
        return hasNext;
    }

    public List<ListBean> getList() {
        return list;
    }

    public long getTimeline() {
        return timeline;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    @Keep
    public static class ListBean implements Serializable {

        private long cellId;
        /**
         * cellIdStr is stored apart from cellId, and setting one does not update the other.
         */
        private String cellIdStr;
        private int cellType;
        /**
         * commentInfo and replyInfo are public and also have accessors, so code may assign them
         * directly. Either may be null.
         */
        public RecommendBean.ListBean commentInfo;
        public RecommendBean.ListBean replyInfo;

        public long getCellId() {
            return cellId;
        }

        public String getCellIdStr() {
            return cellIdStr;
        }

        public int getCellType() {
            return cellType;
        }

        public RecommendBean.ListBean getCommentInfo() {
            return commentInfo;
        }

        public RecommendBean.ListBean getReplyInfo() {
            return replyInfo;
        }

        public void setCellId(long cellId) {
            this.cellId = cellId;
        }

        public void setCellIdStr(String cellIdStr) {
            this.cellIdStr = cellIdStr;
        }

        public void setCellType(int cellType) {
            this.cellType = cellType;
        }

        public void setCommentInfo(RecommendBean.ListBean commentInfo) {
            this.commentInfo = commentInfo;
        }

        public void setReplyInfo(RecommendBean.ListBean replyInfo) {
            this.replyInfo = replyInfo;
        }

    }
}
