/*
 * Summary of one featured post: subject, author and author id, thread id, picture, and reply and
 * view counts.
 */
package com.evnotra.Pregnant1.entity;

public class EssencePost implements JsonTag {

	private static final long serialVersionUID = 1L;

	public int replies;
	public int views;
	public String subject;
	public String author;
	public int authorid;
	public int tid;
	public String pic;
}
