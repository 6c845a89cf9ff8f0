package com.callalio.hzhomework.photosearch.bean;

/**
 * Answer of the search photo upload: the stored photo's key and the text recognised on it,
 * {data:{ossKey, context}}.
 */
public class UploadSearchImageResult {

    private DataBean data;
    private String message;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private String ossKey;
        private String context;

        public String getOssKey() {
            return ossKey;
        }

        public String getContext() {
            return context;
        }
    }
}
