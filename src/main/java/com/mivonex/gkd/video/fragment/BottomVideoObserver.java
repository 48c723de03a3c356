/*
 * Applies each change of the shared bottom-video state to one video page: in video model that
 * page's controls are hidden at the bean's alpha, otherwise they are shown again.
 */
package com.mivonex.gkd.video.fragment;

import androidx.lifecycle.Observer;

import com.mivonex.gkd.event.BottomVideoBean;

final class BottomVideoObserver implements Observer<BottomVideoBean> {
    /**
     * Gives access to the page this observer updates.
     */
    final VideoViewModelLazy lazy;

    @Override
    public final void onChanged(BottomVideoBean bottomVideoBean) {
        if (bottomVideoBean.isVideoModel()) {
            VideoContentFragment.applyVideoModelAlpha(lazy.fragment, bottomVideoBean.getAlpha());
        } else {
            VideoContentFragment.showVideoControlsOf(lazy.fragment);
        }
    }

    BottomVideoObserver(VideoViewModelLazy lazy) {
        this.lazy = lazy;
    }
}
