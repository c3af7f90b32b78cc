/*
 * Holds a day's note text and its images. Only content has a setter, so remarkImg is never set
 * through these methods.
 */
package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * A day's note as it is stored: {"content":"...","remarkImg":[{"url":"..."}]}.
 */
public class RemarkEntity implements JsonTag {

    private static final long serialVersionUID = 1L;

    private String content;
    private List<RemarkImg> remarkImg;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<RemarkImg> getRemarkImg() {
        return remarkImg;
    }
}
