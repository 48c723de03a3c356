/*
 * Base for the banner's page animations: a factory maps each Transformer value to a subclass, and
 * transformPage sorts each page by its ViewPager position into the offscreen, left or right hook
 * that subclasses implement.
 */
package com.stx.xhb.xbanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    /**
     * Every listed case returns a new instance; a value without a case falls through to
     * DefaultTransformer, while a null argument makes the switch throw NullPointerException.
     */
    public static BasePageTransformer create(Transformer transformer) {
        switch (transformer) {
            case Default:
                return new DefaultTransformer();
            case Alpha:
                return new AlphaTransformer();
            case Rotate:
                return new RotateTransformer();
            case Scale:
                return new ScaleTransformer();
            case Cube:
                return new CubeTransformer();
            case Flip:
                return new FlipTransformer();
            case Accordion:
                return new AccordionTransformer();
            case ZoomFade:
                return new ZoomFadeTransformer();
            case ZoomCenter:
                return new ZoomCenterTransformer();
            case ZoomStack:
                return new ZoomStackTransformer();
            case Stack:
                return new StackTransformer();
            case Zoom:
                return new ZoomTransformer();
            case Depth:
                return new DepthTransformer();
        }
        return new DefaultTransformer();
    }

    @Override
    public void transformPage(View page, float position) {
        // Position is 0 for the centred page, -1 one page to the left and 1 one page to the right;
        // boundaries go inward, so -1 and 0 reach transformLeft and 1 reaches transformRight.
        if (position < -1) {
            transformOffscreen(page, position);//left1
        } else if (position <= 0) {
            transformLeft(page, position);//left1->0

        } else if (position <= 1) {
            transformRight(page, position);//0->right1
        } else {
            transformOffscreen(page, position);//>right1
        }
    }

    public abstract void transformOffscreen(View page, float position);

    public abstract void transformLeft(View page, float position);

    public abstract void transformRight(View page, float position);
}
