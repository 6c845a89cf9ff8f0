package app.photosearch.model;

/**
 * 不含数据的空实体类
 */
public class NoopModel {
}
