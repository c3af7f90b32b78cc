/*
 * Pairs a search tag's text with its link, both plain public strings.
 */
package com.evnotra.Pregnant1.entity;

public class CommunitySearchTag implements JsonTag {
	public String tag;
	public String link;
}
