/*
 * Carries payment result fields (type, a RecommendBean.ListBean, goodId, payType and isComment),
 * all nullable and all replaceable through setters. An instance is built either from explicit
 * values or through the mask constructor, which swaps chosen arguments for defaults.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

import com.mivonex.gkd.bean.home.RecommendBean;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 普通支付状态的通知
 **/
@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class PayStatusEvent {
    private RecommendBean.ListBean bean;
    private Long goodId;
    private Boolean isComment;
    private Integer payType;
    private Integer type;

    /**
     * Mask 31 sets all five bits, so every argument passed here is ignored: type, bean, goodId and
     * payType become null and isComment becomes false.
     */
    public PayStatusEvent() {
        this(null, null, null, null, null, 31, null);
    }

    /**
     * Stores each value as given with no null checks, so isComment can be null here, unlike on the
     * no-argument path.
     */
    public PayStatusEvent(Integer type, RecommendBean.ListBean bean, Long goodId, Integer payType, Boolean isComment) {
        this.type = type;
        this.bean = bean;
        this.goodId = goodId;
        this.payType = payType;
        this.isComment = isComment;
    }

    public final RecommendBean.ListBean getBean() {
        return this.bean;
    }

    public final Long getGoodId() {
        return this.goodId;
    }

    public final Integer getPayType() {
        return this.payType;
    }

    public final Integer getType() {
        return this.type;
    }

    public final Boolean isComment() {
        return this.isComment;
    }

    public final void setBean(RecommendBean.ListBean bean) {
        this.bean = bean;
    }

    public final void setComment(Boolean isComment) {
        this.isComment = isComment;
    }

    public final void setGoodId(Long goodId) {
        this.goodId = goodId;
    }

    public final void setPayType(Integer payType) {
        this.payType = payType;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    /**
     * Each mask bit picks one default: 1 type, 2 bean, 4 goodId, 8 payType, 16 isComment (false
     * rather than null). For example mask 8 keeps the other four arguments and nulls only payType.
     */
    public PayStatusEvent(Integer type, RecommendBean.ListBean bean, Long goodId, Integer payType, Boolean isComment, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : type, (mask & 2) != 0 ? null : bean, (mask & 4) != 0 ? null : goodId, (mask & 8) != 0 ? null : payType, (mask & 16) != 0 ? Boolean.valueOf(false) : isComment);
    }
}
