/*
 * Hosts a topic detail screen. initialize reads the topic id and title from the launching intent,
 * puts a TopicDetailFragmentV3 into fr_container, and makes the fragment's back button finish the
 * activity. The activity registers with EventBus in initialize and unregisters in onDestroy. Each
 * time a detail page is shown, the video detail delegate's move callback is routed to the topic
 * fragment's lazyDelegate. Companion.start writes the same two extra keys that initialize reads.
 */
package com.mivonex.gkd.topic;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseVideoActivity;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.presenter.ProfilePresenter;
import com.mivonex.gkd.ui.home.DetailPageNavigator;
import com.mivonex.gkd.ui.home.fragment.VideoDetailV3Fragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TopicDetailActivityV3 extends BaseVideoActivity<ProfilePresenter> implements DetailPageNavigator {
    public static final Companion Companion = new Companion(null);
    /**
     * Set from the "topic_id_key" extra; a missing or null extra reads as 0.
     */
    private Long topicId;
    /**
     * Starts as "", but initialize overwrites it, and it becomes null when the title extra is
     * absent.
     */
    private String topicTitle = "";
    /**
     * Created in initialize; before that it is null, so every access below checks for null.
     */
    private TopicDetailFragmentV3 topicDetailFragment;


    @Override
    public void showDetailPage(RecommendBean.ListBean menuData, Long id, boolean isTikTokCategory, int videoCount, boolean autoPlay) {
        // The base class shows the page first, so delegate() can return the video fragment that
        // the listener is attached to.
        super.showDetailPage(menuData, id, isTikTokCategory, videoCount, autoPlay);
        if (delegate() != null) {
            VideoDetailV3Fragment delegate = delegate();
            if (delegate != null) {
                // Registered again on every call, so each new detail page reports moves back to
                // the topic fragment.
                delegate.setOnYoutubeVideoMoveListener(new VideoDetailV3Fragment.OnVideoMoveListener() {
                    @Override
                    public void onVideoMoved() {
                        TopicDetailFragmentV3 topicDetailFragmentV3 = getTopicDetailFragment();
                        if (topicDetailFragmentV3 != null) {
                            topicDetailFragmentV3.lazyDelegate();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail_v3;
    }

    @Override
    protected void initialize() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        topicId = getIntent().getLongExtra("topic_id_key", 0);
        // The instanceof test is false for a missing extra, so the title is null rather than the
        // field's "" default.
        topicTitle = getIntent().getStringExtra("topic_id_title") instanceof String ? getIntent().getStringExtra("topic_id_title") : null;
        // Built from the extras read just above, so those extras must be read before this line.
        topicDetailFragment = TopicDetailFragmentV3.Companion.newInstance(0, topicId, topicTitle);
        TopicDetailFragmentV3 topicDetailFragmentV3 = topicDetailFragment;
        if (topicDetailFragmentV3 != null) {
            topicDetailFragmentV3.setOnBackClickListener(new TopicDetailFragmentV3.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    finish();
                }
            });
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever the container holds; commit applies the change asynchronously, not
        // before initialize returns.
        beginTransaction.replace(R.id.fr_container, (TopicDetailFragmentV3) topicDetailFragment);
        beginTransaction.commit();
    }

    public void onVideoStopped() {
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initialize; without it the bus would keep a reference to
        // the destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void lazyDelegate() {
        TopicDetailFragmentV3 topicDetailFragmentV3 = topicDetailFragment;
        if (topicDetailFragmentV3 != null) {
            // The topic fragment is called before the base lazyDelegate runs; it is skipped when
            // initialize has not yet created the fragment.
            topicDetailFragmentV3.getEmptyClickViewModel();
        }
        super.lazyDelegate();
    }

    public final TopicDetailFragmentV3 getTopicDetailFragment() {
        return topicDetailFragment;
    }

    public static final void start(Context context, Long topicId, String title) {
        Companion.start(context, topicId, title);
    }

    public static final class Companion {
        private Companion() {
        }

        // A set bit 4 in mask substitutes the default empty title.
        public static void startWithDefaults(Companion companion, Context context, Long topicId, String title, int mask, Object marker) {
            // The companion argument is used in place of this; marker is ignored.
            companion.start(context, topicId, (mask & 4) != 0 ? "" : title);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, Long topicId, String title) {
            // A null context does nothing, with no error.
            if (context != null) {
                Intent intent = new Intent(context, TopicDetailActivityV3.class);
                // These keys must match the ones initialize reads; a null topicId later reads back
                // as 0.
                intent.putExtra("topic_id_key", topicId);
                intent.putExtra("topic_id_title", title);
                context.startActivity(intent);
            }
        }


    }
}
