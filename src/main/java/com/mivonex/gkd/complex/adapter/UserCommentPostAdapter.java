package com.mivonex.gkd.complex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.utils.DateUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;

/**
 * Rows of a user's comments and replies (CommentFeed). Each row's post is the comment or reply,
 * cellType 2 or 3, and its item is the post it was written under. The delete control shows only
 * when canDelete is true, that is on the signed-in user's own page, and carries the row's bean as
 * its tag.
 */
public final class UserCommentPostAdapter extends BaseQuickAdapter<ComplexBean, BaseViewHolder> implements LoadMoreModule {
    private final boolean canDelete;

    public UserCommentPostAdapter(boolean canDelete) {
        super(R.layout.gkd_item_user_comment_post);
        this.canDelete = canDelete;
        addChildClickViewIds(R.id.civ_avatar, R.id.tv_user_name, R.id.ll_postItem, R.id.ll_reply, R.id.ll_share, R.id.tv_del_comment);
    }

    @Override
    protected void convert(BaseViewHolder holder, ComplexBean item) {
        RecommendBean.ListBean comment = item.getPost();
        if (comment == null) {
            return;
        }
        UserBean user = comment.getUser();
        ImageUtil.loadAvatar((ImageView) holder.getView(R.id.civ_avatar), user != null ? user.getAvatar() : null);
        holder.setText(R.id.tv_user_name, user != null ? user.getNickName() : "");
        holder.setText(R.id.tv_time, DateUtils.formatTime(comment.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tv_content, comment.getContent());
        // The post the comment belongs to; a reply shows the same post.
        RecommendBean.ListBean post = comment.getItem();
        holder.setText(R.id.tv_post_title, post != null ? post.getTitle() : "");
        holder.setText(R.id.tv_post_share, NumberUtils.formatCount(comment.getShareCount()));
        TextView digText = holder.getView(R.id.tv_dig);
        digText.setText(NumberUtils.formatCount(comment.getDigCount()));
        digText.setSelected(comment.isIsDig());
        View deleteView = holder.getView(R.id.tv_del_comment);
        deleteView.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        deleteView.setTag(comment);
    }
}
