/*
 * Hosts one message-center list, chosen by an integer type in the launching Intent. initialize
 * reads news_type_key, sets the title and puts the matching fragment into fl_news_detail. For type
 * 4 it also passes a RecommendBean.ListBean read from gkd_zan_post_key. Launcher.start builds that
 * Intent, and findCachedView memoizes the view lookups for the title and the back button.
 */
package com.mivonex.gkd.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentTransaction;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.RecommendBean;

import kotlin.TuplesKt;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @Class: 消息中心所有消息类型详情页，根据点击的类型显示不同的消息列表
 */
public final class NewsDetailActivity extends BaseActivity<BasePresenter> {

    /**
     * The single Launcher instance; its constructor is private.
     */
    public static final Launcher Companion = new Launcher();

    /**
     * Set once in initialize. Values 0 to 5 each pick a fragment; any other value leaves the title
     * and the container untouched.
     */
    private int newsType;

    private HashMap<Integer, View> viewCache;

    @Override
    protected void initialize() {
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        int type;
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so a launch without the extra behaves
            // like type 0.
            type = extras.getInt("news_type_key");
        } else {
            type = 0;
        }

        this.newsType = type;
        FragmentTransaction transaction;
        switch(this.newsType) {
            case 0:
                TextView titleView = (TextView)this.findCachedView(com.mivonex.gkd.R.id.tv_news_type);
                titleView.setText(this.getString(R.string.gkd_notification));
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_news_detail, new NotificationFragment());
                // commitAllowingStateLoss does not throw if the activity state was already saved,
                // but the replacement may then be lost on restore.
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                titleView = (TextView)this.findCachedView(com.mivonex.gkd.R.id.tv_news_type);
                titleView.setText(this.getString(R.string.gkd_comment));
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_news_detail, new NewsCommentFragment());
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                titleView = (TextView)this.findCachedView(com.mivonex.gkd.R.id.tv_news_type);
                titleView.setText(this.getString(R.string.gkd_to_favour));
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_news_detail, new NewsZanFragment());
                transaction.commitAllowingStateLoss();
                break;
            case 3:
                titleView = (TextView)this.findCachedView(com.mivonex.gkd.R.id.tv_news_type);
                titleView.setText(this.getString(R.string.gkd_fans));
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_news_detail, new NewsFansFragment());
                transaction.commitAllowingStateLoss();
                break;
            case 4:
                titleView = (TextView)this.findCachedView(com.mivonex.gkd.R.id.tv_news_type);
                titleView.setText(this.getString(R.string.gkd_zan_news_detail));
                Intent postIntent = this.getIntent();
                Bundle postExtras = postIntent.getExtras();
                Serializable serializable;
                if (postExtras != null) {
                    // The extra may be missing or of another type; the instanceof check below
                    // turns both cases into null for newInstance.
                    serializable = postExtras.getSerializable("gkd_zan_post_key");
                } else {
                    serializable = null;
                }

                RecommendBean.ListBean bean = (RecommendBean.ListBean)(serializable instanceof RecommendBean.ListBean ? serializable : null);
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_news_detail, NewsZanDetailFragment.Companion.newInstance(bean));
                transaction.commitAllowingStateLoss();
                break;
            case 5:
                titleView = (TextView)this.findCachedView(com.mivonex.gkd.R.id.tv_news_type);
                titleView.setText(this.getString(R.string.gkd_dingyue_update));
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_news_detail, new SubscribeUpdateFragment());
                // There is no default branch, so an unknown type shows an empty container.
                transaction.commitAllowingStateLoss();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((ImageView)this.findCachedView(com.mivonex.gkd.R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NewsDetailActivity.this.finish();
            }
        });
    }

    /**
     * Lookups go through a lazily created map keyed by view id. A null result from findViewById is
     * stored too, but because get then returns null, the lookup is simply repeated on the next
     * call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    public static final class Launcher {

        //启动消息详情页
        public final void start(Context context, int newsType, RecommendBean.ListBean bean) {
            // A null context makes this a no-op.
            if (context != null) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // Both extras are always written, and the bean may be null; only type 4 reads it.
                intent.putExtras(BundleKt.bundleOf(TuplesKt.to("news_type_key", Integer.valueOf(newsType)), TuplesKt.to("gkd_zan_post_key", bean)));
                context.startActivity(intent);
            }
        }

        /**
         * When bit value 4 is set in mask, bean is replaced by null whatever was passed. For
         * example, mask 4 yields start(context, newsType, null), while mask 0 passes bean through.
         */
        public static void startDefault(NewsDetailActivity.Launcher launcher, Context context, int newsType, RecommendBean.ListBean bean, int mask, Object handler) {
            if ((mask & 4) != 0) {
                bean = null;
            }

            launcher.start(context, newsType, bean);
        }

        private Launcher() {
        }
    }
}
