/*
 * Reacts to the shared menu-open flag: when it turns false, the shared bottom-video state is reset
 * to no video model with full alpha and this page's controls are shown; true is ignored.
 */
package com.mivonex.gkd.video.fragment;

import androidx.lifecycle.Observer;

import com.mivonex.gkd.event.BottomVideoBean;
import com.mivonex.gkd.video.VideoMenuOpenViewModel;

final class VideoPageObserver implements Observer<Boolean> {
    final VideoMenuOpenViewModel videoViewModel;
    final VideoViewModelLazy lazy;

    @Override
    public final void onChanged(Boolean menuOpen) {
        if (!menuOpen) {
            // Setting the value also notifies each active BottomVideoObserver, so other pages show
            // their controls too.
            videoViewModel.getBottomVideoControlLiveData().setValue(new BottomVideoBean(false, 1.0F));
            VideoContentFragment.showVideoControlsOf(lazy.fragment);
        }
    }

    VideoPageObserver(VideoMenuOpenViewModel videoViewModel, VideoViewModelLazy lazy) {
        this.videoViewModel = videoViewModel;
        this.lazy = lazy;
    }
}
