package com.callalio.hzhomewok.basemodule.bean;

/**
 * Result of an answer image upload: Data holds the stored object key and the image size.
 * ImageUploader hands Data (DataEntity) to its callback; LocalImageBean copies it.
 */
public class UploadImagesResult {

    private int Code;
    private String Message;
    private DataEntity Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        private String ImgKey;
        private int ImgWidth;
        private int ImgHeight;

        public String getImgKey() {
            return ImgKey;
        }

        public void setImgKey(String ImgKey) {
            this.ImgKey = ImgKey;
        }

        public int getImgWidth() {
            return ImgWidth;
        }

        public void setImgWidth(int ImgWidth) {
            this.ImgWidth = ImgWidth;
        }

        public int getImgHeight() {
            return ImgHeight;
        }

        public void setImgHeight(int ImgHeight) {
            this.ImgHeight = ImgHeight;
        }
    }
}
