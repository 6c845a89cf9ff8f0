/*
 * A data holder with getters only, so its fields are filled from outside, for example by
 * deserialization. If the reply has no list, data stays null.
 */
package com.callalio.hzhomework.photosearch.bean;

import java.util.List;

/**
 * Banner of the photo search entry page: {data:[{imgPath, urlPath}]}.
 */
public class BannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imgPath;
        private String urlPath;

        public String getImgPath() {
            return imgPath;
        }

        public String getUrlPath() {
            return urlPath;
        }
    }
}
