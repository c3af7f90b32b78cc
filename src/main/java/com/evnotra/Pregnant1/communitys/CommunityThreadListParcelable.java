/*
 * Holds one thread row as private fields with getters and setters. The author id can be set but
 * has no getter in this class.
 */
package com.evnotra.Pregnant1.communitys;

/**
 * 帖子列表的一行（搜索结果）
 */
public class CommunityThreadListParcelable {

	/**
	 * Written by setAuthorid but never returned by any method here.
	 */
	private int authorid;
	private String author;
	private int tid;
	private String subject;
	private String content;
	/**
	 * Kept as text exactly as it was set; it is not parsed into a date.
	 */
	private String dateline;
	private int replies;
	private int views;

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}
}
