/*
 * Binds each FeedBean to a feedback row. The row shows the creation and update times, the
 * description, either the reply or a processing hint, a recharge summary chosen by recharge type,
 * a feedback-type label, and a nested grid of attached images. The image ids come from getFileIds
 * split on commas. They feed a new ImageGridAdapter attached to the row's inner RecyclerView on
 * every bind, and any count above four is passed along through setExtraCount. Tapping a grid cell
 * first requests permissions through PermissionUtils. If they are granted, BGAPhotoPreviewActivity
 * opens at the tapped position; if refused, a toast is shown. When the bean is null the row's
 * views are left untouched.
 */
package com.mivonex.gkd.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.PermissionUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.money.FeedBean;
import com.mivonex.gkd.utils.EmptyUtils;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FeedbackAdapter extends FragmentRecyclerAdapter<FeedBean> {

    /**
     * Only the layout is set; no child click ids are registered on the outer rows, as all taps are
     * handled by the inner grid.
     */
    public FeedbackAdapter() {
        super(R.layout.item_feedback);
    }

    @Override
    protected void convert(BaseRVHolder holder, final FeedBean feedBean) {

        if (feedBean != null) {
            if (holder != null) {
                // Both timestamps use DateUtils.formatDate with the same pattern, from
                // getCreatedAt here and from getUpdatedAt for the reply time below.
                BaseViewHolder createTime = holder.setText(R.id.mTvCreateTime, DateUtils.formatDate(feedBean.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
                if (createTime != null) {
                    BaseViewHolder description = createTime.setText(R.id.mFeedbackContentTv, feedBean.getDescription());
                    if (description != null) {
                        // If there is no reply this may write an empty or null value, which the
                        // no-reply branch further down replaces with the processing hint.
                        BaseViewHolder replyContent = description.setText(R.id.mFeedbackReplyTv, feedBean.getReplyContent());
                        if (replyContent != null) {
                            replyContent.setText(R.id.mFeedbackPTimeTv, DateUtils.formatDate(feedBean.getUpdatedAt(), "yyyy-MM-dd HH:mm:ss"));
                        }
                    }
                }
            }
            // A null getRechargeType() is switched on as an empty string, because a String switch
            // on null throws NullPointerException. Unknown types leave mTvOrderNo as it was.
            switch (feedBean.getRechargeType() != null ? feedBean.getRechargeType() : "") {
                case "aliPay":
                    if (holder != null) {
                        // Each known type builds the same shape of text, the label for that type +
                        // "￥" + getTotalAmount() + " (" + formatted recharge date + ")", and
                        // differs only in the string resource used for the label.
                        holder.setText(R.id.mTvOrderNo, getContext().getString(R.string.gkd_alipay_recharge) + "￥" + feedBean.getTotalAmount() + " (" + DateUtils.formatDate(feedBean.getRechargeDate(), "yyyy-MM-dd HH:mm:ss") + ")");
                    }
                    break;
                case "weChatPay":
                    if (holder != null) {
                        holder.setText(R.id.mTvOrderNo, getContext().getString(R.string.gkd_wechat_recharge) + "￥" + feedBean.getTotalAmount() + " (" + DateUtils.formatDate(feedBean.getRechargeDate(), "yyyy-MM-dd HH:mm:ss") + ")");
                    }
                    break;
                case "uniPay":
                    if (holder != null) {
                        holder.setText(R.id.mTvOrderNo, getContext().getString(R.string.gkd_union_recharge) + "￥" + feedBean.getTotalAmount() + " (" + DateUtils.formatDate(feedBean.getRechargeDate(), "yyyy-MM-dd HH:mm:ss") + ")");
                    }
                    break;
                case "cloudQuickPay":
                    if (holder != null) {
                        holder.setText(R.id.mTvOrderNo, getContext().getString(R.string.gkd_cloud_quick_recharge) + "￥" + feedBean.getTotalAmount() + " (" + DateUtils.formatDate(feedBean.getRechargeDate(), "yyyy-MM-dd HH:mm:ss") + ")");
                    }
                    break;
                case "artificial":
                    if (holder != null) {
                        holder.setText(R.id.mTvOrderNo, getContext().getString(R.string.gkd_artificial_recharge) + "￥" + feedBean.getTotalAmount() + " (" + DateUtils.formatDate(feedBean.getRechargeDate(), "yyyy-MM-dd HH:mm:ss") + ")");
                    }
                    break;
                default:
                    break;
            }

            // Without a reply the reply time is hidden and a "processing" hint is shown instead.
            if (!TextUtils.isEmpty(feedBean.getReplyContent())) {
                if (holder != null) {
                    // The reply time must be made visible again here because a recycled row may
                    // have hidden it while showing an item without a reply.
                    holder.setGone(R.id.mFeedbackPTimeTv, false);
                }
            } else {
                if (holder != null) {
                    BaseViewHolder mFeedbackReplyTv = holder.setGone(R.id.mFeedbackPTimeTv, true);
                    if (mFeedbackReplyTv != null) {
                        Context context = getContext();
                        // This overwrites whatever the chained setText above put into
                        // mFeedbackReplyTv, so a row without a reply shows only the hint.
                        mFeedbackReplyTv.setText(R.id.mFeedbackReplyTv, context != null ? context.getString(R.string.gkd_process_feedback) : null);
                    }
                }
            }

            // TextUtils.equals is null-safe, so a null feedback type falls to the "other types"
            // label rather than throwing. Only the exact value "pay" selects the other label.
            if (TextUtils.equals(feedBean.getFeedbackType(), "pay")) {
                if (holder != null) {
                    Context context = getContext();
                    holder.setText(R.id.mTvType, context != null ? context.getString(R.string.gkd_not_to_the_account) : null);
                }
            } else {
                if (holder != null) {

                    Context context = getContext();
                    holder.setText(R.id.mTvType, context != null ? context.getString(R.string.gkd_other_types_of) : null);
                }
            }

            RecyclerView mRecyclerView = null;
            if (holder != null) {
                // A view that is not a RecyclerView leaves mRecyclerView null, and the grid is
                // then built but never attached.
                View view = holder.getView(R.id.mRecyclerView);
                if (view instanceof RecyclerView) {
                    mRecyclerView = (RecyclerView) view;
                } else {
                    mRecyclerView = null;
                }
            }
            // A new grid adapter on each bind means a recycled row never carries over an old
            // extraCount, listener or image list. extraCount therefore starts at 0 whenever it is
            // not set below.
            final ImageGridAdapter mImageGridAdapter = new ImageGridAdapter();
            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(mImageGridAdapter);
            }

            // The attached image ids come as a comma-separated string.
            List<String> photoList = new ArrayList<>();
            if (EmptyUtils.isStringNotEmpty(feedBean.getFileIds())) {
                // The split uses a literal "," with no limit, and empty pieces are kept. For
                // example, "a,,b" gives ["a", "", "b"], and a trailing comma adds an empty last
                // entry. Each piece becomes one grid cell.
                List<String> set = feedBean.getFileIds() != null ? CollectionsKt.toMutableList((Collection) StringsKt.split(feedBean.getFileIds(), new String[]{","}, false, 0)) : null;
                if (set == null) {
                    throw new NullPointerException();
                }
                photoList = set;
            }
            final List<String> creditPhotoList = photoList;

            if (creditPhotoList.size() > 0) {
                if (mRecyclerView != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // Worked case: six ids give setExtraCount(2), which ImageGridAdapter shows as "+2"
                // on the cell at position 3.
                if (creditPhotoList.size() > 4) {
                    mImageGridAdapter.setExtraCount(creditPhotoList.size() - 4);
                }
                mImageGridAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The adapter's context is cast to Activity, so it must be one. The
                        // preview only opens once the permission result arrives asynchronously
                        // through the subscribed Consumer.
                        PermissionUtils.requestPermissions((Activity) FeedbackAdapter.this.getContext(), PermissionUtils.allPermissions).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                if (granted.booleanValue()) {
                                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "XXXXTakePhoto");
                                    BGAPhotoPreviewActivity.IntentBuilder previewBuilder = new BGAPhotoPreviewActivity.IntentBuilder(FeedbackAdapter.this.getContext());
                                    // saveImgDir sets the folder the preview screen saves images
                                    // into, here a directory under the external storage root.
                                    previewBuilder.saveImgDir(takePhotoDir);
                                    // With one image the only tappable position is 0. Otherwise
                                    // the whole list is passed along with the tapped position.
                                    if (creditPhotoList.size() == 1) {
                                        previewBuilder.previewPhoto(creditPhotoList.get(position));
                                    } else if (creditPhotoList.size() > 1) {
                                        // The cast to ArrayList holds because
                                        // CollectionsKt.toMutableList returns an ArrayList on the
                                        // JVM, and so does the empty default.
                                        previewBuilder.previewPhotos((ArrayList) creditPhotoList);
                                        previewBuilder.currentPosition(position);
                                    }
                                    // The intent is started from the adapter's context, the same
                                    // one cast to Activity above.
                                    FeedbackAdapter.this.getContext().startActivity(previewBuilder.build());
                                } else {
                                    ToastUtils.Companion companion = ToastUtils.Companion;
                                    Context c = FeedbackAdapter.this.getContext();
                                    // On refusal nothing opens; only the refusal message is shown,
                                    // looked up only when a context is available.
                                    companion.showShort(c != null ? c.getString(R.string.gkd_permissions_pic_refuse) : null);
                                }
                            }
                        });
                    }
                });
                // The same list object that the click listener reads is handed to the grid, so a
                // tapped position indexes the matching id.
                mImageGridAdapter.setList(creditPhotoList);
            } else {
                if (mRecyclerView != null) {
                    // Hiding it also clears the visibility a recycled row may have kept from an
                    // item that had images.
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
