/*
 * Plain record of an article in which every field is a String, hits and the date fields included.
 * title and intro start as empty strings and the rest start null. toString prints eight fields and
 * leaves out createdate, scanTime and hits.
 */
package com.callalio.hzhomework.students.bean;

public class ArticleInfo {
	private String channelid;
	private String classid;
	private String articleid;
	/**
	 * This default keeps getTitle non-null for objects built with the no-argument constructor; the
	 * other constructors overwrite it with whatever is passed, null included.
	 */
	private String title = "";
	private String sort;
	private String intro = "";
	private String content;
	
	private String addtime;
	
	private String createdate;
	private String scanTime;
	/**
	 * Held as text, so any count arithmetic needs parsing first.
	 */
	private String hits;
	
	/**
	 * Leaves every field except title and intro null until set.
	 */
	public ArticleInfo() {
	}
	
	public String getAddtime() {
		return addtime;
	}
	public String getArticleid() {
		return articleid;
	}
	public String getChannelid() {
		return channelid;
	}
	public String getClassid() {
		return classid;
	}
	public String getContent() {
		return content;
	}
	public String getCreatedate() {
		return createdate;
	}
	public String getHits() {
		return hits;
	}
	public String getIntro() {
		return intro;
	}
	public String getScanTime() {
		return scanTime;
	}
	public String getSort() {
		return sort;
	}

	public String getTitle() {
		return title;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}


	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}


	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setScanTime(String scanTime) {
		this.scanTime = scanTime;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "ArticleInfo [channelid=" + channelid + ", classid=" + classid
				+ ", articleid=" + articleid + ", title=" + title
				+ ", sort=" + sort + ", intro=" + intro
				+ ", content=" + content + ", addtime=" + addtime + "]";
	}

	/**
	 * Sets eight fields and leaves scanTime, createdate and hits null.
	 */
	public ArticleInfo(
			String channelid,
			String classid,
			String articleid,
			String title,
			String sort,
			String intro,
			String content,
			String addtime) {
		super();
		this.channelid = channelid;
		this.classid = classid;
		this.articleid = articleid;
		this.title = title;
		this.sort = sort;
		this.intro = intro;
		this.content = content;
		this.addtime = addtime;
	}

	/**
	 * Same as the eight-argument form plus scanTime; createdate and hits are still left null.
	 */
	public ArticleInfo(String channelid, String classid, String articleid, String title, String sort, String intro, String content, String addtime, String scanTime) {
		super();
		this.channelid = channelid;
		this.classid = classid;
		this.articleid = articleid;
		this.title = title;
		this.sort = sort;
		this.intro = intro;
		this.content = content;
		this.addtime = addtime;
		this.scanTime = scanTime;
	}
}
