package com.evnotra.Pregnant1.entity;

/**
 * The partner account bound to this one. is_bind is 1 while bound.
 */
public class BindInfo implements JsonTag {

    private static final long serialVersionUID = 1L;

    private int is_bind;
    private String mitao_nickname;
    private String mitao_head_img_url;

    public boolean hasBinded() {
        return is_bind == 1;
    }

    public String getMitao_nickname() {
        return mitao_nickname;
    }

    public String getMitao_head_img_url() {
        return mitao_head_img_url;
    }
}
