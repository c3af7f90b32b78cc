package com.evnotra.Pregnant1.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Form fields of an image upload, as the remote config gives them per kind of upload:
 * {"class":"...","forcename":"...","authkey":"...","callback":"..."}.
 */
public class ImageUploadParams implements JsonTag {

    private static final long serialVersionUID = 1L;

    @SerializedName("class")
    public String classType;
    public String forcename;
    public String authkey;
    public String callback;

    public ImageUploadParams() {
    }

    public ImageUploadParams(String classType, String forcename, String authkey, String callback) {
        this.classType = classType;
        this.forcename = forcename;
        this.authkey = authkey;
        this.callback = callback;
    }
}
