/*
 * Holds the home navigation payload as four independent parts: a list of banners, a list of
 * hot-top entries, a list of recommended areas and one recommended-up block. The two nested static
 * classes share one shape (an id, a module key, a title and an enable flag) and differ only in
 * what they carry: area places or user entries. Nothing is computed, and every accessor reads or
 * writes a field as it stands. @Keep stops code shrinking from renaming or removing these members.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

import com.mivonex.gkd.bean.login.UserBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class NavigationBean {
    private List<BannerBean> bannerList;
    /**
     * The name suggests ten entries, but no size is enforced; whatever list is set is returned
     * unchanged, including an empty or null one.
     */
    private List<HotTopBean> hotTop10List;
    private List<RecommendArea> recommendedAreaList;
    private RecommendUp recommendedUp;

    @Keep
    public static class RecommendArea {
        private List<Place> areaPlaces;

        private String id;

        /**
         * Exposed through isEnable and setEnable rather than getIsEnable, so the accessor names
         * differ from the field name.
         */
        private boolean isEnable;

        private String moduleKey;

        private String title;

        public List<Place> getAreaPlaces() {
            return areaPlaces;
        }

        public String getId() {
            return id;
        }

        public String getModuleKey() {
            return moduleKey;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setAreaPlaces(List<Place> areaPlaces) {
            this.areaPlaces = areaPlaces;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setModuleKey(String moduleKey) {
            this.moduleKey = moduleKey;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Keep
    public static class RecommendUp {

        private String id;

        private boolean isEnable;
        private String moduleKey;
        private String title;
        /**
         * Declared as ArrayList rather than List, so setUserPlaces accepts only an ArrayList and
         * callers receive that concrete type.
         */
        private ArrayList<UserBean> userPlaces;



        public String getId() {
            return id;
        }

        public String getModuleKey() {
            return moduleKey;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<UserBean> getUserPlaces() {
            return userPlaces;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setModuleKey(String moduleKey) {
            this.moduleKey = moduleKey;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserPlaces(ArrayList<UserBean> userPlaces) {
            this.userPlaces = userPlaces;
        }
    }


    /**
     * Getters hand back the stored references, not copies, and return null for any part that was
     * never set.
     */
    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public List<HotTopBean> getHotTop10List() {
        return hotTop10List;
    }

    public List<RecommendArea> getRecommendedAreaList() {
        return recommendedAreaList;
    }

    public RecommendUp getRecommendedUp() {
        return recommendedUp;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setHotTop10List(List<HotTopBean> hotTop10List) {
        this.hotTop10List = hotTop10List;
    }

    public void setRecommendedAreaList(List<RecommendArea> recommendedAreaList) {
        this.recommendedAreaList = recommendedAreaList;
    }

    public void setRecommendedUp(RecommendUp recommendedUp) {
        this.recommendedUp = recommendedUp;
    }
}
