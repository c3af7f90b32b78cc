package com.evnotra.Pregnant1.entity;

/**
 * An image of a note or report: a local path until it is uploaded, then its server url.
 */
public class RemarkImg implements JsonTag {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
