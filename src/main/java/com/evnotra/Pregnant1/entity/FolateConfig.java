package com.evnotra.Pregnant1.entity;

/**
 * The folate offer of the remote config. Nothing reads its content yet.
 */
public class FolateConfig implements JsonTag {

    private static final long serialVersionUID = 1L;
}
