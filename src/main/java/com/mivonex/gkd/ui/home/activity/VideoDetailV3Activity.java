/*
 * Hosts the detail page of one post. initialize enables swipe-back, registers on EventBus and
 * reads the launch extras. Without a post id it shows the serialized POST_BEAN at once; with an id
 * it asks VideoViewModel for the post and shows the result when it arrives. showDetail puts a
 * VideoDetailV3Fragment in the container for types 2 and 3, and a PictureContentV2Fragment for
 * anything else. A PostDetailEvent with action 1 removes the video fragment and closes the screen.
 */
package com.mivonex.gkd.ui.home.activity;

import android.content.Context;

import androidx.fragment.app.FragmentTransaction;

import com.example.baselibrary.base.BasePresenter;
import com.example.swipelib.official.SwipeBackHelper;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.event.PostDetailEvent;
import com.mivonex.gkd.ui.home.fragment.PictureContentV2Fragment;
import com.mivonex.gkd.ui.home.fragment.VideoDetailV3Fragment;
import com.mivonex.gkd.video.VideoLauncher;
import com.mivonex.gkd.video.VideoViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class VideoDetailV3Activity extends ToolbarActivity<BasePresenter> {
    public static final Companion Companion = new Companion();
    /**
     * -1 means no id was passed; initialize then takes the post from the intent's bean instead of
     * loading it.
     */
    private long postDetailId = -1L;
    private VideoDetailV3Fragment detailFragment;
    private boolean floatEnabled = true;
    private boolean hasBottomTab;
    private int currentTab;
    /**
     * Read with a default of 0, so after initialize these hold 0 rather than null when no extra
     * was passed.
     */
    private Long detailCommentId;
    private Long replyCommentId;

    //首次使用时创建，并监听帖子详情结果
    private VideoViewModel videoViewModel;

    /**
     * Removes the video fragment with commitAllowingStateLoss, so this does not throw after state
     * is saved. It then drops the reference and closes the activity.
     */
    private final void refreshUserSession() {
        if (detailFragment != null){
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(detailFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        detailFragment = null;
        finish();
    }

    @Override
    protected void initialize() {
        //实现滑动退出
        SwipeBackHelper.enable(this);
        /*注册EventBus*/
        EventBus.getDefault().register(this);
        postDetailId = getIntent().getLongExtra("post_detail_id", -1L);
        hasBottomTab = getIntent().getBooleanExtra("HAS_BOTTOM_TAB", false);
        currentTab = getIntent().getIntExtra("CURRENT_TAB", 0);
        floatEnabled = getIntent().getBooleanExtra("IS_ENABLE_FLOAT", true);
        detailCommentId = getIntent().getLongExtra("detail_comment_id", 0L);
        replyCommentId = getIntent().getLongExtra("replay_comment_id", 0L);
        // Example: an intent without post_detail_id reads -1 and shows POST_BEAN; an id of 42
        // requests post 42 from the view model.
        if (postDetailId == -1L) {
            showDetail((RecommendBean.ListBean) getIntent().
                    getSerializableExtra("POST_BEAN"));
        } else {
            this.getVideoViewModel().getPostDetail(postDetailId);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑EventBus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDestroyDetailPage(PostDetailEvent event) {
        // Only action 1 closes the page; other actions are ignored.
        if (event.getAction() == 1) {
            refreshUserSession();
        }

    }

    private final void showDetail(RecommendBean.ListBean data) {
        Integer type = data != null ? data.getType() : null;
        // Reduces to "type is neither 2 nor 3". Example: type 1 or a null bean gives the picture
        // fragment, and a null bean is passed into it as is; types 2 and 3 give the video
        // fragment.
        if ((type == null || type != 3) && (type == null || type != 2)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_container, PictureContentV2Fragment.Companion.newInstance(data));
            transaction.commitAllowingStateLoss();
        } else {
            // The post id here is always -1 and the launch flag true; the other values come from
            // the intent.
            this.detailFragment = VideoDetailV3Fragment.Companion.newInstance(
                    data, -1L,
                    true, hasBottomTab,
                    currentTab, floatEnabled,
                    detailCommentId, replyCommentId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (detailFragment != null){
                transaction.replace(R.id.main_container, detailFragment);
                transaction.commitAllowingStateLoss();
            }

        }
    }

    public static final void start(Context context, RecommendBean.ListBean bean, Long postId,
                                        boolean launchFlag, boolean hasBottomTab, int currentTab, boolean enableFloat,
                                        Long detailCommentId, Long replyCommentId) {

        Companion.start(context, bean, postId, launchFlag, hasBottomTab, currentTab, enableFloat, detailCommentId, replyCommentId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail_v3;
    }

    /**
     * Created lazily, and the observer is added once, tied to this activity's lifecycle. A
     * successful response with data is shown; any other result closes the screen.
     */
    private final VideoViewModel getVideoViewModel() {
        if (videoViewModel == null) {
            videoViewModel = createViewModel(VideoViewModel.class);
            videoViewModel.getPostDetailResult().observe(this, response -> {
                if (response.isSuccess() && response.getData() != null) {
                    showDetail(response.getData());
                } else {
                    finish();
                }
            });
        }
        return videoViewModel;
    }

    public static final class Companion {
        /**
         * Each mask bit replaces one argument with its default: 2 bean null, 4 postId -1, 8
         * launchFlag true, 16 hasBottomTab false, 32 currentTab 0, 64 enableFloat true, 128 and
         * 256 the two comment ids null. Bit 1 (context) has no default, and marker is not read.
         * Example: mask 6 sets bean null and postId -1 and keeps the rest.
         */
        public static void start$default(Companion companion, Context context, RecommendBean.ListBean bean, Long postId, boolean launchFlag, boolean hasBottomTab, int currentTab, boolean enableFloat, Long detailCommentId, Long replyCommentId, int mask, Object marker) {
            if ((mask & 2) != 0) {
                bean = null;
            }

            if ((mask & 4) != 0) {
                postId = -1L;
            }

            if ((mask & 8) != 0) {
                launchFlag = true;
            }

            if ((mask & 16) != 0) {
                hasBottomTab = false;
            }

            if ((mask & 32) != 0) {
                currentTab = 0;
            }

            if ((mask & 64) != 0) {
                enableFloat = true;
            }

            if ((mask & 128) != 0) {
                detailCommentId = (Long)null;
            }

            if ((mask & 256) != 0) {
                replyCommentId = (Long)null;
            }

            companion.start(context, bean, postId, launchFlag, hasBottomTab, currentTab, enableFloat, detailCommentId, replyCommentId);
        }

        public final void start(Context context, RecommendBean.ListBean bean, Long postId,
                                      boolean launchFlag, boolean hasBottomTab, int currentTab, boolean enableFloat, Long detailCommentId, Long replyCommentId) {
           // Passes every argument to VideoLauncher unchanged.
           VideoLauncher.launch(context, bean, postId, launchFlag, hasBottomTab, currentTab, enableFloat, detailCommentId, replyCommentId);
        }

        private Companion() {
        }
    }
}
