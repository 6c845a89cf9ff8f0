package com.callalio.hzhomework.students.bean.CommonBean;

import androidx.annotation.NonNull;

import java.util.List;

public class GetUnreadMsgCount extends ResponseBaseBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public static class DataBean {
        /**
         * 轮播图
         */

        private List<AppBannerBean> AppBanner;
        /*
         * 拍照搜题开关（是否开通服务）
         * 0：关
         * 1：开
         */
        private int IsClosePhotoSearch;
        /*
         * 随身听开关（是否开通服务）
         * 0：关
         * 1：开
         */
        private int IsCloseRadio;
        /*
           是否有纸质版本
         */
        private String PaperReceive;

        /*
            学豆消息
         */
        private String Notice;
        private int UnMsgCount;

        private int UnNoticeCount; //未读公告条目计数；
        private PopupsBean Popups;
        private int Switch; //功能版本开关，1-显示向日葵;2-学豆;
        private String PayNotice;//客户端商品支付页支付完成之前页面文案（PayWebActivity）
        public int getIsCloseRadio() {
            return IsCloseRadio;
        }

        public void setIsCloseRadio(int isCloseRadio) {
            IsCloseRadio = isCloseRadio;
        }

        public List<AppBannerBean> getAppBanner() {
            return AppBanner;
        }

        public void setAppBanner(List<AppBannerBean> appBanner) {
            AppBanner = appBanner;
        }

        public int getIsClosePhotoSearch() {
            return IsClosePhotoSearch;
        }

        public void setIsClosePhotoSearch(int isClosePhotoSearch) {
            IsClosePhotoSearch = isClosePhotoSearch;
        }

        public String getPaperReceive() {
            return PaperReceive;
        }

        public void setPaperReceive(String paperReceive) {
            PaperReceive = paperReceive;
        }

        public String getNotice() {
            if (Notice == null) {
                Notice = "";
            }
            return Notice;
        }

        public void setNotice(String notice) {
            Notice = notice;
        }

        public int getUnMsgCount() {
            return UnMsgCount;
        }

        public void setUnMsgCount(int unMsgCount) {
            UnMsgCount = unMsgCount;
        }

        public int getSwitch() {
            return Switch;
        }



        public void setSwitch(int aSwitch) {
            Switch = aSwitch;
        }

        public PopupsBean getPopups() {
            return Popups;
        }

        public void setPopups(PopupsBean popups) {
            Popups = popups;
        }

        public String getPayNotice() {
            if (PayNotice == null ){
                PayNotice = "";
            }
            return PayNotice;
        }

        public void setPayNotice(String payNotice) {
            PayNotice = payNotice;
        }


        public int getUnDoneHwCount() {
            return UnDoneHwCount;
        }

        public void setUnDoneHwCount(int unDoneHwCount) {
            UnDoneHwCount = unDoneHwCount;
        }

        public int getUnNoticeCount() {
            return UnNoticeCount;
        }

        public void setUnNoticeCount(int unNoticeCount) {
            UnNoticeCount = unNoticeCount;
        }

        private int UnDoneHwCount;


        public static class AppBannerBean implements Comparable<AppBannerBean>{

            /**
             * BannerPath : /upload/Banner/scan/photosearch_top686_336.jpg
             * Index : 80
             * Url : 0
             */

            private String BannerPath;
            private int Index;
            private String Url;

            public String getBannerPath() {
                return BannerPath;
            }

            public void setBannerPath(String bannerPath) {
                BannerPath = bannerPath;
            }

            public int getIndex() {
                return Index;
            }

            public void setIndex(int index) {
                Index = index;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String url) {
                Url = url;
            }

            @Override
            public int compareTo(@NonNull AppBannerBean o) {
                return o.getIndex() - getIndex();
            }
        }



        public static class PopupsBean{
            private String Url;

            public String getUrl() {
                return Url;
            }

            public void setUrl(String url) {
                Url = url;
            }
        }

    }
}
