package com.callalio.hzhomework.photosearch.bean.famouspaper;

import java.util.List;

/**
 * Search records of one subject, newest first: {data:[{recId, imgId, imgPath, subjectName,
 * createTime}]}.
 */
public class SearchRecordBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String recId;
        private String imgId;
        private String imgPath;
        private String subjectName;
        private String createTime;
        /** Marked for deletion on the record page; not sent by the server. */
        private boolean checked;

        public String getRecId() {
            return recId;
        }

        public String getImgId() {
            return imgId;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
