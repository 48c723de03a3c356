/*
 * Supplies the activity-scoped VideoMenuOpenViewModel to one VideoContentFragment as the
 * initializer of a kotlin lazy, so it runs once per fragment and registers that fragment's two
 * observers at the same time.
 */
package com.mivonex.gkd.video.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.mivonex.gkd.video.VideoMenuOpenViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VideoViewModelLazy extends Lambda<VideoMenuOpenViewModel> implements Function0<VideoMenuOpenViewModel> {
    final VideoContentFragment fragment;

    @Override
    public final VideoMenuOpenViewModel invoke() {
        // Scoped to the activity, so all pages in it share one instance and its LiveData;
        // requireActivity throws if the fragment is not attached.
        VideoMenuOpenViewModel viewModel = new ViewModelProvider(fragment.requireActivity()).get(VideoMenuOpenViewModel.class);
        viewModel.getBottomVideoControlLiveData().observe(fragment, new BottomVideoObserver(this));
        viewModel.getMenuOpenLiveData().observe(fragment, new VideoPageObserver(viewModel, this));
        return viewModel;
    }

    VideoViewModelLazy(VideoContentFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
