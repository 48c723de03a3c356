/*
 * Binds a download list with two row kinds: header rows that show a title, and download rows that
 * show a cover, text, a selection marker and either finished-video details or live progress
 * controls. The owning screen sets edit mode, the total count and the selected count through the
 * setters, and each setter rebinds every row. convert reads those fields together with the row
 * entity's post data to decide which views show. The post's download status picks the branch: 3
 * gets the finished layout, and any other value gets the in-progress layout with size, progress
 * and a status label.
 */
package com.mivonex.gkd.download.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.utils.ImageUrls;
import com.mivonex.gkd.R;
import com.mivonex.gkd.download.MyDownloadEntity;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;

public final class DownloadAdapter extends BaseMultiItemQuickAdapter<MyDownloadEntity, BaseRVHolder> {
    /**
     * When true, download rows show their selection marker, drawn from the post's selected flag.
     */
    private boolean editMode;
    /**
     * Number of rows the user has selected. Zero shows the total-count label, and for unfinished
     * rows it also keeps the selector hidden.
     */
    private int selectedCount;
    /**
     * Value shown in every download row's count label while nothing is selected.
     */
    private int totalCount;

    static {
        new Companion();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public DownloadAdapter() {
        // Starts without data; each entity's item type later picks one of the layouts registered
        // below.
        super(null);
        // Type 0 is a header row and type 1 a download row; convert branches on the same two
        // values.
        addItemType(0, R.layout.layout_download_head);
        addItemType(1, R.layout.layout_download_uploading_item);
        // Taps on the selector and the continue button reach the adapter's child-click listener,
        // not the row click.
        addChildClickViewIds(new int[]{R.id.iv_select, R.id.tv_continue});
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Every visible row is rebound, because edit mode changes the selector on each one.
        notifyDataSetChanged();
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    public final void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        notifyDataSetChanged();
    }

    public final int getSelectedCount() {
        return this.selectedCount;
    }

    @Override
    protected void convert(BaseRVHolder baseRVHolder, MyDownloadEntity downloadEntity) {
        // An item type other than 0 or 1 binds nothing.
        int itemType = downloadEntity.getItemType();
        if (itemType == 0) {

            TextView mTvHeader = (TextView) baseRVHolder.getView(R.id.tv_header);
            mTvHeader.setText(downloadEntity.getTitle());

        } else if (itemType == 1) {

            // 共几条
            TextView mTvCount = (TextView) baseRVHolder.getView(R.id.tv_count);

            // Example: with totalCount 5 and selectedCount 0 the label shows "5"; once one row is
            // selected the label is hidden.
            if (selectedCount == 0) {
                mTvCount.setText(String.valueOf(totalCount));
                mTvCount.setVisibility(View.VISIBLE);
            } else {
                mTvCount.setVisibility(View.GONE);
            }

            // 封面
            ImageView mIvCover = (ImageView) baseRVHolder.getView(R.id.iv_cover);
            // The cover is requested as a square sized to the cover width; a row without a post
            // passes a null URL to the loader.
            ImageUtil.loadImageSized(mIvCover, downloadEntity.getPostBean() != null ? downloadEntity.getPostBean().getPostCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());

            // 选择状态
            ImageView mIvSelect = (ImageView) baseRVHolder.getViewOrNull(R.id.iv_select);
            // Views fetched with getViewOrNull may be absent from the inflated layout, which is
            // why each use is null-checked.
            if (mIvSelect != null) {
                // The tag carries the row's entity, so code that handles selector clicks can read
                // back which download was tapped.
                mIvSelect.setTag(downloadEntity);
            }
            if (editMode) {
                if (downloadEntity.getPostBean() != null) {
                    if (mIvSelect != null) {
                        mIvSelect.setSelected(downloadEntity.getPostBean().isSelected());
                    }
                }
                if (mIvSelect != null) {
                    mIvSelect.setVisibility(View.VISIBLE);
                }
            } else {
                if (mIvSelect != null) {
                    mIvSelect.setVisibility(View.GONE);
                }
            }

            // 是不是已下载完成界面
            View mSizeContainer = baseRVHolder.getViewOrNull(R.id.fl_download_size_state);
            View mSpeedContainer = baseRVHolder.getViewOrNull(R.id.fl_download_speed_state);
            TextView mTvViewCount = (TextView) baseRVHolder.getViewOrNull(R.id.tv_view_count);
            TextView mTvName2 = (TextView) baseRVHolder.getViewOrNull(R.id.tv_video_name);
            TextView mTvLikeCount = (TextView) baseRVHolder.getViewOrNull(R.id.tv_like_count);
            View mBtnSwitchStatus = baseRVHolder.getViewOrNull(R.id.ll_switch_status);
            // Post content goes into the like-count view. Empty or missing content sets an empty
            // string, so a recycled row does not keep the previous row's text.
            if (TextUtils.isEmpty(downloadEntity.getPostBean() != null ? downloadEntity.getPostBean().getPostContent() : null)) {
                if (mTvLikeCount != null) {
                    mTvLikeCount.setText("");
                }
            } else if (mTvLikeCount != null) {
                mTvLikeCount.setText(downloadEntity.getPostBean() != null ? downloadEntity.getPostBean().getPostContent() : null);
            }

            // 暂停 继续
            ProgressBar mProgressBar2 = (ProgressBar) baseRVHolder.getView(R.id.progressbar);
            ImageView mIvStatus = (ImageView) baseRVHolder.getView(R.id.iv_status);
            TextView mTvStatus2 = (TextView) baseRVHolder.getView(R.id.tv_status);
            TextView mTvFileSize2 = (TextView) baseRVHolder.getView(R.id.tv_filesize);
            TextView mTvName3 = (TextView) baseRVHolder.getView(R.id.tv_name);
            // Status 3 selects the finished layout. Every other status takes the in-progress
            // branch, including values that no case in the switch below handles.
            if (downloadEntity.getPostBean() != null && 3 == downloadEntity.getPostBean().getDownloadStatus()) {
                // 下载完成视频
                if (mSizeContainer != null) {
                    mSizeContainer.setVisibility(View.GONE);
                }
                if (mSpeedContainer != null) {
                    mSpeedContainer.setVisibility(View.GONE);
                }
                if (mTvViewCount != null) {
                    mTvViewCount.setVisibility(View.VISIBLE);
                }
                if (mBtnSwitchStatus != null) {
                    mBtnSwitchStatus.setVisibility(View.GONE);
                }

                long viewCount = downloadEntity.getPostBean().getViewCount();
                if (mTvViewCount != null) {
                    Context context = getContext();
                    // The compact number from formatCount is followed directly by the view-count
                    // string resource.
                    mTvViewCount.setText(NumberUtils.formatCount(viewCount) + (context != null ? context.getString(R.string.gkd_video_view_count) : null));
                }

                if (mTvName2 != null) {
                    mTvName2.setVisibility(View.VISIBLE);
                }
                if (mTvName2 != null) {
                    mTvName2.setText(downloadEntity.getPostBean().getUserNick());
                }
                if (mTvLikeCount != null) {
                    // Finished rows allow two lines of content and the in-progress branch sets
                    // one. Both branches set it because rows are recycled between the two layouts.
                    mTvLikeCount.setMaxLines(2);
                }
            } else {

                // 选择状态
                if (selectedCount != 0 && editMode) {
                    // This overrides the visibility set earlier: in edit mode with nothing
                    // selected, unfinished rows still hide the selector.
                    if (mIvSelect != null) {
                        mIvSelect.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mIvSelect != null) {
                        mIvSelect.setVisibility(View.GONE);
                    }
                }

                if (downloadEntity.getPostBean().getTotalSize() > 0) {
                    // Downloaded bytes above the total are clamped, so the label never exceeds the
                    // total. Example: a total of 10485760 and 5242880 downloaded give "5M/10M".
                    // The integer division truncates, so 1.9 MB shows as 1M.
                    if (downloadEntity.getPostBean().getHasDownloadSize() > downloadEntity.getPostBean().getTotalSize()) {
                        mTvFileSize2.setText((downloadEntity.getPostBean().getTotalSize() / 1024L / 1024L) + "M/"
                                + (downloadEntity.getPostBean().getTotalSize() / 1024L / 1024L) + "M");
                    } else {
                        mTvFileSize2.setText((downloadEntity.getPostBean().getHasDownloadSize() / 1024L / 1024L) + "M/"
                                + (downloadEntity.getPostBean().getTotalSize() / 1024L / 1024L) + "M");
                    }
                } else {
                    mTvFileSize2.setText("0M/0M");
                }

                // The stored progress value is passed as is, so its range has to match the
                // progress bar's maximum.
                mProgressBar2.setProgress(downloadEntity.getPostBean().getDownloadProgress());

                // Status 4 shows the pause icon with an in-queue label; 2 shows a stopped label.
                // Status 0 shows the download icon and the speed, e.g. "120KB/s", in the primary
                // color. Status 1 shows a failure label in red. Any other value leaves the icon
                // and labels as the recycled row had them.
                switch (downloadEntity.getPostBean().getDownloadStatus()) {
                    case 4:
                        mIvStatus.setImageResource(R.drawable.download_2_0icon_zanting);
                        mTvStatus2.setText(getContext().getText(R.string.gkd_download_status_stop));
                        mTvName3.setText(getContext().getText(R.string.gkd_download_status_in_queue));
                        mTvName3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                        break;
                    case 2:
                        mIvStatus.setImageResource(R.drawable.download_2_0icon_zanting);
                        mTvStatus2.setText(getContext().getText(R.string.gkd_download_status_stop));
                        mTvName3.setText(getContext().getText(R.string.gkd_download_status_stop));
                        mTvName3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                        break;
                    case 0:
                        mIvStatus.setImageResource(R.drawable.download_2_0icon_xiazai);
                        mTvStatus2.setText(getContext().getText(R.string.gkd_download_status_cache));
                        mTvName3.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                        mTvName3.setText(downloadEntity.getPostBean().getDownloadSpeed() + "KB/s");
                        break;
                    case 1:
                        mIvStatus.setImageResource(R.drawable.download_2_0icon_zanting);
                        mTvStatus2.setText(getContext().getText(R.string.gkd_download_status_stop));
                        mTvName3.setText(getContext().getText(R.string.gkd_download_fail));
                        mTvName3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f42c5e));
                        break;
                }

                // The views the finished branch hides are shown here, and the ones it shows are
                // hidden, so a recycled row switches layouts fully.
                if (mSizeContainer != null) {
                    mSizeContainer.setVisibility(View.VISIBLE);
                }
                if (mSpeedContainer != null) {
                    mSpeedContainer.setVisibility(View.VISIBLE);
                }
                if (mBtnSwitchStatus != null) {
                    mBtnSwitchStatus.setVisibility(View.VISIBLE);
                }
                if (mTvViewCount != null) {
                    mTvViewCount.setVisibility(View.GONE);
                }
                if (mTvName2 != null) {
                    mTvName2.setVisibility(View.GONE);
                }

                if (mTvLikeCount != null) {
                    mTvLikeCount.setMaxLines(1);
                }
            }

        }
    }


}
