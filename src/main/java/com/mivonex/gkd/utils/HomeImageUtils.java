/*
 * Turns a post's image records or URL strings into HomeImageBean lists, tagging each item with the
 * post bar id, post kind and visible count showNum. Items at an index below showNum get 0 in the
 * fourth constructor argument and the rest get 1; each starts with download status NONE.
 * withClickPosition stamps a tapped index onto an existing list.
 */
package com.mivonex.gkd.utils;

import com.mivonex.gkd.bean.home.HomeImageBean;
import com.mivonex.gkd.bean.home.ImageInfo;
import com.mivonex.gkd.download.DownloadProgress;

import java.util.ArrayList;
import java.util.List;

public class HomeImageUtils {
    public static ArrayList<HomeImageBean> fromImageInfos(List<ImageInfo> imageInfoList, int type, int showNum, long postBarId, int postKind) {
        ArrayList<HomeImageBean> dataList = new ArrayList<>();
        if (imageInfoList.isEmpty()) {
            return dataList;
        }
        // A negative count becomes zero, so every item then gets 1; for example showNum 2 over
        // four images gives 0, 0, 1, 1.
        if (showNum < 0) {
            showNum = 0;
        }
        for (int i = 0; i < imageInfoList.size(); i++) {
            // A null entry ends the loop, so it and every later entry are left out of the result.
            if (imageInfoList.get(i) == null) {
                break;
            }
            int width = 0;
            int height = 0;
            // Size is copied only when both width and height are present; otherwise both stay 0.
            if (imageInfoList.get(i).getWidth() != null && imageInfoList.get(i).getHeight() != null) {
                width = imageInfoList.get(i).getWidth();
                height = imageInfoList.get(i).getHeight();
            }
            if (i >= showNum) {
                dataList.add(new HomeImageBean(imageInfoList.get(i).getKey(), type, false, 1, postBarId, 0, postKind, showNum, width, height, DownloadProgress.Status.NONE, 0, false));
            } else {
                dataList.add(new HomeImageBean(imageInfoList.get(i).getKey(), type, false, 0, postBarId, 0, postKind, showNum, width, height, DownloadProgress.Status.NONE, 0, false));
            }
        }
        return dataList;
    }

    public static ArrayList<HomeImageBean> fromUrls(List<String> imgUrls, int type, int showNum, long postBarId, int postKind, int headImgPosition) {
        ArrayList<HomeImageBean> dataList = new ArrayList<>();
        if (imgUrls.isEmpty()) {
            return dataList;
        }
        if (showNum < 0) {
            showNum = 0;
        }
        for (int i = 0; i < imgUrls.size(); i++) {
            if (i >= showNum) {
                // Unlike fromImageInfos, this passes headImgPosition in the sixth slot and uses
                // width and height 0.
                dataList.add(new HomeImageBean(imgUrls.get(i), type, false, 1, postBarId, headImgPosition, postKind, showNum, 0, 0, DownloadProgress.Status.NONE, 0, false));
            } else {
                dataList.add(new HomeImageBean(imgUrls.get(i), type, false, 0, postBarId, headImgPosition, postKind, showNum, 0, 0, DownloadProgress.Status.NONE, 0, false));
            }
        }
        return dataList;
    }

    public static ArrayList<HomeImageBean> withClickPosition(List<HomeImageBean> origin, int clickPosition) {
        ArrayList<HomeImageBean> result = new ArrayList<>();
        if (origin.isEmpty()) {
            return result;
        }
        for (int i = 0; i < origin.size(); i++) {
            // The beans are changed in place and the same instances are added, so the caller's
            // list sees the new click position too.
            origin.get(i).setClickPosition(clickPosition);
            result.add(origin.get(i));
        }
        return result;
    }
}
