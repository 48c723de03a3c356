/*
 * A FrameLayout that exposes a SurfaceTexture field through a getter, plus an abstract callback
 * type implementing TextureView.SurfaceTextureListener for callers to subclass.
 */
package com.mivonex.gkd.widget;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.widget.FrameLayout;

public final class PlayTextureView extends FrameLayout {
    private SurfaceTexture surfaceTexture;

    public final void setSurfaceTextureListener(PlayTextureView.SurfaceTextureCallback surfaceTextureCallback) {
    }

    public final SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    protected PlayTextureView() {
        super(null);
    }

    /**
     * It declares no members, so subclasses must implement all four listener methods.
     */
    public abstract static class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {

    }
}
