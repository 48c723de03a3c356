/*
 * Binds one chosen-topic row of the mixed topic list: the topic avatar, the title, a counts line,
 * a subscribe button styled by follow state, and an inner RecyclerView of the topic's posts. Each
 * bind builds a fresh RecommendVideoAdapter for that inner list, fills it from the bean's post
 * list, and sends taps on those posts to VideoDetailV3Activity. ComplexTopicAdapter matches the
 * view type 1 against each bean's complex type. When getFragment is present, it is passed down to
 * the inner adapter.
 */
package com.mivonex.gkd.ui.find.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.WeakFragmentBaseAdapter;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.home.TopicChosenItemBean;
import com.mivonex.gkd.ui.find.ComplexTopicBean;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;

import java.util.Collection;
import java.util.List;

public final class ChosenTopicProvider extends WeakFragmentBaseAdapter<ComplexTopicBean> {
    @Override
    public void convert(BaseViewHolder helper, ComplexTopicBean item) {
        // Every read below guards against a null topicChosenItemBean. In that case the image gets
        // a null address and the subscribe button falls to the unsubscribed style.
        TopicChosenItemBean topicChosenItemBean = item.getTopicChosenItemBean();
        ImageView imgTopic = (ImageView)helper.getView(R.id.img_topic);
        ImageUtil.loadTopicAvatar(imgTopic!=null?imgTopic.getContext():null, imgTopic,  topicChosenItemBean!=null?topicChosenItemBean.getAddrImg():null);
        BaseViewHolder holder = helper.setText(R.id.tv_topic_title, String.valueOf(topicChosenItemBean!=null?topicChosenItemBean.getName():null));
        if (holder!=null) {
            // The counts line is the hot-number string filled with the formatted post count, then
            // two spaces, the formatted view count and the watch suffix.
            StringBuilder sb = new StringBuilder();
            sb.append(getContext().getString(R.string.gkd_content_hot_num, new Object[] {
                    topicChosenItemBean!=null? NumberUtils.formatCount(topicChosenItemBean.getPostCount()):null }));
            sb.append("  ");
            sb.append(topicChosenItemBean!=null? NumberUtils.formatCount(topicChosenItemBean.getPostViewCount()):null);
            sb.append(getContext().getString(R.string.gkd_watch));
            holder.setText(R.id.tv_topic_watch, sb.toString());
        }

        TextView btnSubscribe = (TextView)helper.getView(R.id.tv_select);
        // Both branches set text, color and background, so a recycled row never keeps the previous
        // topic's style.
        if(topicChosenItemBean!=null?topicChosenItemBean.isFollow(): false) {
            btnSubscribe.setText(getContext().getString(R.string.gkd_subscribed));
            btnSubscribe.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            btnSubscribe.setBackgroundResource(R.drawable.background_white_stroke_5);
        } else {
            btnSubscribe.setText(getContext().getString(R.string.gkd_subscribe));
            btnSubscribe.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
            btnSubscribe.setBackgroundResource(R.drawable.shape_title_bg);
        }

        final RecyclerView rvVideo = (RecyclerView)helper.getView(R.id.rv_video);
        // A new inner adapter is made on every bind, so the inner list never carries posts from a
        // topic this holder showed before.
        final RecommendVideoAdapter adapter = new RecommendVideoAdapter();
        if(getFragment()!=null) {
            adapter.setFragment(getFragment());
        }

        if(topicChosenItemBean!=null) {
            // Clearing first stops addData from appending to whatever list the adapter starts
            // with.
            List<RecommendBean.ListBean> data = adapter.getData();
            if(data != null) {
                data.clear();
            }

            adapter.addData((Collection) topicChosenItemBean.getPostVOList());
        }

        adapter.setOnItemClickListener((OnItemClickListener) (new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Position indexes the nested adapter's data, not the outer topic list.
                RecommendBean.ListBean bean = (RecommendBean.ListBean)adapter.getData().get(position);
                // The tapped post's id goes in as the third argument, and every other argument is
                // fixed for every tap.
                VideoDetailV3Activity.Companion.start(ChosenTopicProvider.this.getContext(), null, bean!=null? Long.valueOf(bean.getId()):null, true, false, 0, true, null, null);
            }
        }));
        // The adapter is attached last, after its data and click listener are in place.
        rvVideo.setAdapter(adapter);

    }

    @Override
    public int getItemViewType() {
        // Must equal the complex type of chosen-topic beans, because ComplexTopicAdapter picks the
        // provider by that value.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_complex_chosen;
    }
}
