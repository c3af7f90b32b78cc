/*
 * One FAQ entry: a question string and its answer string.
 */
package com.evnotra.Pregnant1.entity;

public class FeedBackFaq implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String question;
    public String answer;

}
