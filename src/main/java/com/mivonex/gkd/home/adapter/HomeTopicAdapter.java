/*
 * Binds a Topic into a row from the base adapter's item layout. Each row gets an image requested
 * square at the cover width, a hashtag title, and the post and view counts, each followed by a
 * localized suffix.
 */
package com.mivonex.gkd.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ImageUrls;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.utils.ImageUtil;

public final class HomeTopicAdapter extends FragmentRecyclerAdapter<Topic> {
    public HomeTopicAdapter() {
        super(R.layout.gkd_home_item_topic);
    }

    @Override
    protected void convert(BaseRVHolder holder, Topic topic) {
        // Prefers addrImg and falls back to coverImg when addrImg is null or empty. Both calls
        // pass getCoverWidth as width and height, so the image is always requested square.
        if (!TextUtils.isEmpty(topic != null ? topic.getAddrImg() : null)) {
            ImageUtil.loadImageSized(holder != null ? (ImageView) holder.getView(R.id.iv_topic) : null,
                    topic != null ? topic.getAddrImg() : null,
                    ImageUrls.Companion.getCoverWidth(),
                    ImageUrls.Companion.getCoverWidth());
        } else {
            ImageUtil.loadImageSized(holder != null ? (ImageView) holder.getView(R.id.iv_topic) : null,
                    topic != null ? topic.getCoverImg() : null,
                    ImageUrls.Companion.getCoverWidth(),
                    ImageUrls.Companion.getCoverWidth());
        }

        // The title is '#' followed by the name. StringBuilder appends a null name as the text
        // "null", giving "#null".
        if (holder != null)
            holder.setText(R.id.tv_topic_title,
                    new StringBuilder()
                            .append('#')
                            .append(topic != null ? topic.getName() : null)
                            .toString()
            );

        // The count is followed directly by the gkd_content string with no separator. For a count
        // of 12, the text is "12" plus that string.
        if (holder != null)
            holder.setText(R.id.tv_content,
                    new StringBuilder()
                            .append(topic != null ? topic.getPostCount() : null)
                            .append(getContext() != null ? getContext()
                                    .getString(R.string.gkd_content) : null)
                            .toString()
            );

        // Uses the same pattern for the view count with the gkd_watch suffix. A null context adds
        // the text "null" instead of the suffix.
        if (holder != null)
            holder.setText(R.id.tv_watch,
                    new StringBuilder()
                            .append(topic != null ? topic.getPostViewCount() : null)
                            .append(getContext() != null ? getContext()
                                    .getString(R.string.gkd_watch) : null)
                            .toString()
            );
    }
}
