// Stand-in for Skeleton (com.ethanhua:skeleton), not served by any registry:
// a placeholder shown in place of a view's real content while that content loads.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
