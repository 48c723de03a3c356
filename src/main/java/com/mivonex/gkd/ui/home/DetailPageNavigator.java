/*
 * Contract for opening a post's detail page. A static helper fills defaulted arguments from a
 * bitmask before calling the navigator.
 */
package com.mivonex.gkd.ui.home;

import com.mivonex.gkd.bean.home.RecommendBean;

public interface DetailPageNavigator {
    void showDetailPage(RecommendBean.ListBean bean, Long itemId, boolean primaryFlag, int position, boolean secondaryFlag);

    public static final class DefaultImpls {
        /**
         * Each set bit in mask replaces one argument with its default: 1 makes bean null, 2 sets
         * itemId to -1, 4 sets primaryFlag true, 8 sets position 0 and 16 sets secondaryFlag true.
         * For example, mask 10 resets itemId and position. A non-null handler throws instead.
         */
        public static void showDetailPage(DetailPageNavigator navigator, RecommendBean.ListBean bean, Long itemId, boolean primaryFlag, int position, boolean secondaryFlag, int mask, Object handler) {
            if(handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDetailPage");
            } else {
                if((mask & 1) != 0) {
                    bean = null;
                }

                if((mask & 2) != 0) {
                    itemId = Long.valueOf(-1L);
                }

                if((mask & 4) != 0) {
                    primaryFlag = true;
                }

                if((mask & 8) != 0) {
                    position = 0;
                }

                if((mask & 16) != 0) {
                    secondaryFlag = true;
                }

                navigator.showDetailPage(bean, itemId, primaryFlag, position, secondaryFlag);
            }
        }
    }
}
