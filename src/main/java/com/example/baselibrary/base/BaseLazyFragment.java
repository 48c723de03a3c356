/*
 * Defers loading until the fragment is resumed with its current view: initialize maps to
 * onLazyInitialize, and onLazyLoad runs once on the first onResume after each view creation. Every
 * resume then calls onVisible, and both onPause and onStop call onInvisible, so a pause followed
 * by a stop calls it twice.
 */
package com.example.baselibrary.base;

public abstract class BaseLazyFragment<P extends BasePresenter2> extends BaseFragment<P> {

    protected boolean isFirstLoad = true;

    protected abstract void onLazyInitialize();

    protected abstract void onLazyLoad();


    @Override
    protected void initialize() {
        onLazyInitialize();
    }

    @Override
    public void onDestroyView() {
        // Reset along with the view, so a recreated view loads again on its next resume.
        isFirstLoad = true;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        onInvisible();

    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirstLoad) {
            isFirstLoad = false;
            lazyLoad();
        }
        onVisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        onInvisible();
    }

    public void lazyLoad() {

        onLazyLoad();

    }


    public void onInvisible() {



    }

    public void onVisible() {

    }
}
