/*
 * Six on/off switches, one for each kind of notification. The existing field notes say that true
 * means notify and false means do not. Primitive booleans cannot be null, and getters follow the
 * getX naming rather than isX.
 */
package com.mivonex.gkd.bean.user;

import androidx.annotation.Keep;

@Keep
public final class InformBean {
    /**
     * at, comment and mark have no note of their own and are stored the same way as the documented
     * switches.
     */
    private boolean at;
    private boolean comment;
    /**
     * 是否点赞,true为通知，false为不通知
     */
    private boolean dig;
    /**
     * 是否关注,true为通知，false为不通知
     */
    private boolean follow;
    /**
     * 关注更新提醒，true为通知，false为不通知
     */
    private boolean followUpdate;
    /**
     * Declared last but passed last to the constructor as well; it is the only field whose
     * position matches in both.
     */
    private boolean mark;

    /**
     * The parameter order (followUpdate, comment, dig, follow, at, mark) differs from the field
     * order. Swapping two booleans still compiles, so positional callers must follow this list:
     * new InformBean(true, false, false, false, false, false) turns on only followUpdate.
     */
    public InformBean(boolean followUpdate,
                      boolean comment,
                      boolean dig,
                      boolean follow,
                      boolean at,
                      boolean mark) {
        this.followUpdate = followUpdate;
        this.comment = comment;
        this.dig = dig;
        this.follow = follow;
        this.at = at;
        this.mark = mark;
    }

    public final boolean getAt() {
        return this.at;
    }

    public final boolean getComment() {
        return this.comment;
    }

    public final boolean getDig() {
        return this.dig;
    }

    public final boolean getFollow() {
        return this.follow;
    }

    public final boolean getFollowUpdate() {
        return this.followUpdate;
    }

    public final boolean getMark() {
        return this.mark;
    }

    public final void setAt(boolean at) {
        this.at = at;
    }

    public final void setComment(boolean comment) {
        this.comment = comment;
    }

    public final void setDig(boolean dig) {
        this.dig = dig;
    }

    public final void setFollow(boolean follow) {
        this.follow = follow;
    }

    public final void setFollowUpdate(boolean followUpdate) {
        this.followUpdate = followUpdate;
    }

    public final void setMark(boolean mark) {
        this.mark = mark;
    }
}
