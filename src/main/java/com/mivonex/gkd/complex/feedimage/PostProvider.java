/*
 * Binds one post, wrapped in a ComplexBean, into the post-detail header layout of a recycler list.
 * The constructor fixes whether the delete label is active and registers child view ids for click
 * handling. convert fills every view on each bind: author avatar, name and time, the post text
 * with mention spans, review status on the delete label, and a preview of the item the post points
 * to. Action counts go to the shared binder on ComplexItemDelegate. Each value is read through a
 * chain of null checks, so a missing holder, post, user or item skips that step or passes null on.
 */
package com.mivonex.gkd.complex.feedimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.ImageUrls;
import com.mivonex.gkd.R;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.complex.ComplexItemDelegate;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.StringUtil;
import com.mivonex.gkd.video.ExpandMaxLineView;

import java.util.Date;

public final class PostProvider extends FragmentRecyclerAdapter<ComplexBean> {
	/**
	 * Final, so every row this adapter binds uses the same delete mode.
	 */
	private final boolean deletable;

	/**
	 * deletable decides whether the delete label is enabled and shows its delete icon.
	 */
	public PostProvider(boolean deletable) {
		// convert looks up views in this one layout; the null checks after each getViewOrNull let
		// it skip a view the layout lacks.
		super(R.layout.gkd_item_postdetail_header);
		this.deletable = deletable;
		// tv_del is among these ids, and convert stores the post as its tag, so a click handler
		// can read the post straight from the tapped view.
		addChildClickViewIds(R.id.tv_del, R.id.iv_share, R.id.iv_like, R.id.tv_user_desc, R.id.tv_user_name,
			R.id.iv_head, R.id.iv_more);
	}

	@Override
	protected void convert(BaseRVHolder baseRVHolder, ComplexBean complexBean) {
		ImageView imgHead = baseRVHolder != null ? (ImageView) baseRVHolder
			.getViewOrNull(R.id.iv_head) : null;
		// The avatar URL is null whenever the bean, post or user is missing, and that null is
		// still passed to loadAvatar.
		String avatar = complexBean != null && null != complexBean.getPost() && null != complexBean
			.getPost().getUser() ? complexBean
			.getPost().getUser().getAvatar() : null;
		ImageUtil.loadAvatar(imgHead, avatar);

		TextView tvTime = baseRVHolder != null ? (TextView) baseRVHolder
			.getViewOrNull(R.id.tv_time) : null;
		// Set visible on every bind because the holder may come from a row that hid it.
		if (tvTime != null) {
			tvTime.setVisibility(View.VISIBLE);
		}
		if (tvTime != null) {
			// createdAt is handed to Date, which reads it as milliseconds since the epoch; the
			// label becomes the relative time, a middle dot, then the comment string.
			Date date = complexBean != null && null != complexBean.getPost() ? new Date(
				complexBean.getPost().getCreatedAt()) : null;
			tvTime.setText(
				new StringBuilder().append(DateUtils.getRelativeTime(date)).append('·')
					.append(getContext().getString(R.string.gkd_comment)).toString());
		}

		if (baseRVHolder != null) {
			baseRVHolder.setText(R.id.tv_user_name,
				complexBean != null && null != complexBean.getPost() && null != complexBean
					.getPost().getUser() ? complexBean
					.getPost().getUser().getNickName() : null);
		}

		ExpandMaxLineView emlvContent = baseRVHolder != null ? (ExpandMaxLineView) baseRVHolder
			.getViewOrNull(R.id.tv_content) : null;
		if (emlvContent != null) {
			// These display settings are reapplied on every bind, since a recycled holder may
			// carry another row's state.
			emlvContent.setMaxLine(5);
		}
		if (emlvContent != null) {
			emlvContent.setIsExpandText(true);
		}
		if (emlvContent != null) {
			emlvContent.setIsForegroundColorSpan(false);
		}

		String content =
			complexBean != null && null != complexBean.getPost() ? complexBean
				.getPost().getContent()
				: null;
		// Null or empty content hides the view with GONE so it takes no space; otherwise the text
		// is rebuilt by createMentionText with the adapter's context.
		if (!TextUtils.isEmpty(content)) {
			if (emlvContent != null) {
				emlvContent.setVisibility(View.VISIBLE);
			}
			if (emlvContent != null) {
				String content2 =
					complexBean != null && null != complexBean.getPost() ? complexBean
						.getPost().getContent()
						: null;
				emlvContent.setSpannableText(StringUtil.INSTANCE.createMentionText(content2, getContext()));
			}
		} else if (emlvContent != null) {
			emlvContent.setVisibility(View.GONE);
		}

		if (baseRVHolder != null) {
			// Player, video cover, play group and subscribe group are hidden on every bind in this
			// row, whatever the post holds.
			baseRVHolder.setGone(R.id.iv_header_player, true);
		}
		if (baseRVHolder != null) {
			baseRVHolder.setGone(R.id.iv_video_cover, true);
		}
		if (baseRVHolder != null) {
			baseRVHolder.setGone(R.id.group_play, true);
		}
		if (baseRVHolder != null) {
			baseRVHolder.setGone(R.id.group_subscribe, true);
		}
		// Action counts are delegated to the static actionBinder with the same context, holder and
		// bean.
		ComplexItemDelegate.actionBinder.bindActionCounts(getContext(), baseRVHolder, complexBean);
		TextView tvPostDel = baseRVHolder != null ? (TextView) baseRVHolder
			.getViewOrNull(R.id.tv_del) : null;
		if (tvPostDel != null) {
			tvPostDel.setVisibility(View.VISIBLE);
		}

		if (tvPostDel != null) {
			// The tag is the post itself, or null when the bean has no post.
			tvPostDel
				.setTag(complexBean != null && null != complexBean.getPost() ? complexBean.getPost()
					: null);
		}
		/* 0：未审核，2：审核不通过 */
		Integer examineStatus =
			complexBean != null && null != complexBean.getPost() ? complexBean
				.getPost().getExamineStatus()
				: null;
		// Status 0 and status 2 each get a label text; any other value, or a null status, clears
		// the text so a recycled label does not keep an older row's status.
		if ((examineStatus != null && examineStatus.intValue() == 0)) {
			if (tvPostDel != null) {
				Context context = getContext();
				tvPostDel.setText(context != null ? context.getString(R.string.gkd_auditing) : null);
			}
		} else {
			if ((examineStatus != null && examineStatus.intValue() == 2)) {
				if (tvPostDel != null) {
					Context context = getContext();
					tvPostDel.setText(context != null ? context.getString(R.string.gkd_had_violation) : null);
				}
			} else {
				if (tvPostDel != null) {
					tvPostDel.setText("");
				}
			}
		}

		/* 设置是否可删除 */
		if (deletable) {
			// When deletable, the label is enabled and shows the delete drawable on its right;
			// otherwise it is disabled and all four compound drawables are cleared, so a recycled
			// label loses the icon.
			if (tvPostDel != null) {
				tvPostDel.setEnabled(true);
			}
			if (tvPostDel != null) {
				tvPostDel
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mine_2_0icon_personal_delete, 0);
			}
		} else {
			if (tvPostDel != null) {
				tvPostDel.setEnabled(false);
			}
			if (tvPostDel != null) {
				tvPostDel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}

		/* 图片显示的宽高 */
		int imageWidth = ImageUrls.Companion.getCoverWidth();
		// Height also starts at the cover width, so the default box is square; it stays square
		// when the item, its av info or either dimension is missing or not positive, which the
		// empty first branch keeps.
		int imageHeight = ImageUrls.Companion.getCoverWidth();
		if (null == complexBean || null == complexBean.getPost() || null == complexBean.getPost()
			.getItem() || null == complexBean.getPost().getItem().getAvInfo() || complexBean.getPost()
			.getItem().getAvInfo().getWidth() <= 0 || complexBean.getPost()
			.getItem().getAvInfo()
			.getHeight() <= 0) {
		} else if (complexBean.getPost().getItem().getAvInfo().getWidth() > complexBean.getPost()
			.getItem().getAvInfo().getHeight()) {
			// Landscape source: width is pinned to the cover width and height is scaled from the
			// source size, e.g. a 1920x1080 source lands here.
			imageWidth = ImageUrls.Companion.getCoverWidth();
			imageHeight =
				ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getCoverWidth(),
					complexBean.getPost().getItem().getAvInfo().getWidth(),
					complexBean.getPost().getItem().getAvInfo().getHeight());
		} else {
			// Width not greater than height, e.g. 1080x1080 or 720x1280: height is pinned to the
			// cover width and width is scaled instead.
			imageWidth =
				ImageUrls.Companion.scaleWidth(ImageUrls.Companion.getCoverWidth(),
					complexBean.getPost().getItem().getAvInfo().getWidth(),
					complexBean.getPost().getItem().getAvInfo().getHeight());
			imageHeight =
				ImageUrls.Companion.getCoverWidth();
		}

		// Target type 2 shows the item title, makes iv_player visible and loads photoPath at the
		// computed size; the item-type checks further down run only for other target types.
		if (null != complexBean && null != complexBean.getPost()
			&& 2 == complexBean.getPost()
			.getTargetType()) {/* 文章 */
			if (baseRVHolder != null) {
				baseRVHolder.setText(R.id.tv_item_content, String.valueOf(
					null != complexBean.getPost() && null != complexBean.getPost().getItem() ? complexBean
						.getPost().getItem().title : null));
			}
			if (baseRVHolder != null) {
				baseRVHolder.setVisible(R.id.iv_player, true);
			}
			ImageView imgHead2 = baseRVHolder != null ? (ImageView) baseRVHolder
				.getViewOrNull(R.id.iv_cover) : null;
			String photoPath =
				(null == complexBean.getPost() || null == complexBean.getPost().getItem()) ? null : complexBean
					.getPost().getItem()
					.photoPath;
			ImageUtil.loadImageSized(imgHead2, photoPath, imageWidth, imageHeight);
		} else {
			// Dynamic items show the item author's nickname, a colon, then the item content; the
			// other branch shows the nickname, a colon and the title.
			if (null != complexBean && null != complexBean.getPost()
				&& null != complexBean.getPost()
				.getItem()
				&& complexBean.getPost()
				.getItem().isDynamic()) {/* 动态 */
				if (baseRVHolder != null) {
					StringBuilder builder = new StringBuilder();
					String nickName = null;
					if (null != complexBean.getPost()
						&& null != complexBean.getPost()
						.getItem()
						&& null != complexBean
						.getPost().getItem()
						.getUser()) {
						nickName = complexBean
							.getPost().getItem()
							.getUser().getNickName();
					}
					baseRVHolder.setText(R.id.tv_item_content, builder.append(nickName).append(':')
						.append(null == complexBean.getPost() || null == complexBean.getPost().getItem() ? null : complexBean
							.getPost().getItem().getContent()).toString());
				}
			} else {
				if (baseRVHolder != null) {
					StringBuilder builder = new StringBuilder();
					String nickName = null;
					if (null != complexBean && null != complexBean.getPost()
						&& null != complexBean.getPost()
						.getItem()
						&& null != complexBean
						.getPost().getItem()
						.getUser()) {
						nickName = complexBean
							.getPost().getItem()
							.getUser().getNickName();
					}
					baseRVHolder.setText(R.id.tv_item_content, builder.append(nickName).append(':')
						.append(null == complexBean || null == complexBean.getPost()
							|| null == complexBean.getPost().getItem() ? null : complexBean
							.getPost().getItem().title)
						.toString());
				}
			}

			/* 视频 */
			Integer itemType = (null != complexBean && null != complexBean.getPost()
				&& null != complexBean.getPost().getItem())
				? complexBean.getPost()
				.getItem().getType() : null;
			// Type 3 shows both cover and player and loads the av info cover.
			if ((null != itemType && itemType.intValue() == 3)) {
				if (baseRVHolder != null) {
					baseRVHolder.setGone(R.id.iv_cover, false);
				}
				if (baseRVHolder != null) {
					baseRVHolder.setGone(R.id.iv_player, false);
				}
				ImageView imgCover2 = baseRVHolder != null ? (ImageView) baseRVHolder
					.getViewOrNull(R.id.iv_cover) : null;
				String cover1 =
					(null == complexBean || null == complexBean.getPost()
						|| null == complexBean.getPost().getItem()
						|| null == complexBean.getPost().getItem().getAvInfo()) ? null : complexBean
						.getPost().getItem().getAvInfo().getCover();
				ImageUtil.loadImageSized(imgCover2, cover1, imageWidth, imageHeight);
			} else {
				// Type 2 shows the cover without the player and loads the image info key.
				if ((null != itemType && itemType.intValue() == 2)) {/* 图片 */
					if (baseRVHolder != null) {
						baseRVHolder.setGone(R.id.iv_cover, false);
					}
					if (baseRVHolder != null) {
						baseRVHolder.setGone(R.id.iv_player, true);
					}
					ImageView imgCover2 = baseRVHolder != null ? (ImageView) baseRVHolder
						.getViewOrNull(R.id.iv_cover) : null;
					String key =
						(null == complexBean || null == complexBean.getPost()
							|| null == complexBean.getPost().getItem()
							|| null == complexBean.getPost().getItem().getImageInfo()) ? null : complexBean
							.getPost().getItem().getImageInfo().getKey();
					ImageUtil.loadImageSized(imgCover2, key, imageWidth, imageHeight);
				} else {
					// Any other or null type hides both views, leaving only the text line.
					if (baseRVHolder != null) {
						baseRVHolder.setGone(R.id.iv_cover, true);
					}
					if (baseRVHolder != null) {
						baseRVHolder.setGone(R.id.iv_player, true);
					}
				}
			}
		}

	}
}
