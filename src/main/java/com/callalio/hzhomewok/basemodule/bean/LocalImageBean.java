/*
 * Carries one image through three uses with a single bean. Stored answer images keep their
 * student, homework, path and uploaded key and size in database columns. The album and picker
 * screens fill only the @Transient fields, which greenDAO neither writes nor reads. Each use has
 * its own constructor, and the fields a constructor skips keep their Java defaults (null, 0,
 * false).
 */
package com.callalio.hzhomewok.basemodule.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;

/**
 * An answer image: stored (student, homework, local path, uploaded key and size) until the answers
 * are submitted. The same bean serves the album grid (MediaStore id, title, name, mime type, size,
 * checked) and the picker cells (the "add" button, images loaded from the net); those fields are
 * not stored.
 */
@Entity
public class LocalImageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null on a new stored image lets greenDAO assign the key on insert; the album constructor
     * fills it with the MediaStore id instead.
     */
    @Id
    private Long id;
    private int studentId;
    private long homeworkId;
    private String path;
    /**
     * Key of the uploaded file as the upload result returned it; imgWidth and imgHeight are the
     * size reported with it.
     */
    private String imgKey;
    private int imgWidth;
    private int imgHeight;

    @Transient
    private String title;
    @Transient
    private String displayName;
    @Transient
    private String mimeType;
    @Transient
    private long size;
    @Transient
    private boolean isChecked;
    /**
     * Size of the picked or captured picture, kept apart from imgWidth and imgHeight, which
     * describe the uploaded copy.
     */
    @Transient
    private int width;
    @Transient
    private int height;
    @Transient
    private boolean isAddBtn;
    @Transient
    private boolean isFromNet;
    /**
     * No constructor sets this flag; only setLargeImage changes it from false.
     */
    @Transient
    private boolean largeImage;

    /**
     * 相册图片
     */
    @Keep
    public LocalImageBean(long id, String title, String displayName, String mimeType, String path, long size,
            boolean isChecked, int width, int height) {
        // The primitive long is boxed into the Long key, so an album image carries its MediaStore
        // id in the same field a stored row uses.
        this.id = id;
        this.title = title;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.isChecked = isChecked;
        this.width = width;
        this.height = height;
    }

    /**
     * 已上传的答案图片
     */
    @Keep
    public LocalImageBean(int studentId, long homeworkId, String path, UploadImagesResult.DataEntity dataEntity) {
        // dataEntity must be non-null, since its key, width and height are read directly. id stays
        // null, so a later insert gets a new row key.
        this.studentId = studentId;
        this.homeworkId = homeworkId;
        this.path = path;
        this.imgKey = dataEntity.getImgKey();
        this.imgWidth = dataEntity.getImgWidth();
        this.imgHeight = dataEntity.getImgHeight();
    }

    /**
     * Takes exactly the stored columns in order, the shape greenDAO needs to build an entity from
     * a row.
     */
    public LocalImageBean(Long id, int studentId, long homeworkId, String path, String imgKey, int imgWidth,
            int imgHeight) {
        this.id = id;
        this.studentId = studentId;
        this.homeworkId = homeworkId;
        this.path = path;
        this.imgKey = imgKey;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
    }

    public LocalImageBean() {
    }

    /**
     * 添加图片按钮
     */
    @Keep
    public LocalImageBean(boolean isAddBtn) {
        // Only the add-button flag is set; path and every other field stay empty, so cells must
        // check isAddBtn before using them.
        this.isAddBtn = isAddBtn;
    }

    /**
     * 拍摄的图片 (class forum)
     */
    @Keep
    public LocalImageBean(String path, int width, int height) {
        // Fills width and height, not imgWidth and imgHeight, so nothing here is stored until an
        // upload result is copied in.
        this.path = path;
        this.width = width;
        this.height = height;
    }

    /**
     * Writes the transient display size only; the stored imgWidth is unchanged.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isLargeImage() {
        return largeImage;
    }

    public void setLargeImage(boolean largeImage) {
        this.largeImage = largeImage;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStudentId() {
        return this.studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public long getHomeworkId() {
        return this.homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImgKey() {
        return this.imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public int getImgWidth() {
        return this.imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return this.imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    @Keep
    public String getTitle() {
        return title;
    }

    @Keep
    public String getDisplayName() {
        return displayName;
    }

    @Keep
    public String getMimeType() {
        return mimeType;
    }

    @Keep
    public long getSize() {
        return size;
    }

    @Keep
    public boolean isChecked() {
        return isChecked;
    }

    @Keep
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Keep
    public int getWidth() {
        return width;
    }

    @Keep
    public int getHeight() {
        return height;
    }

    @Keep
    public boolean isAddBtn() {
        return isAddBtn;
    }

    @Keep
    public void setAddBtn(boolean addBtn) {
        isAddBtn = addBtn;
    }

    @Keep
    public boolean isFromNet() {
        return isFromNet;
    }

    @Keep
    public void setFromNet(boolean fromNet) {
        isFromNet = fromNet;
    }
}
