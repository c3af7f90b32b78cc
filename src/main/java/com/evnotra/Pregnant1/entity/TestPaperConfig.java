package com.evnotra.Pregnant1.entity;

/**
 * The test-strip topic of the remote config. Nothing reads its content yet.
 */
public class TestPaperConfig implements JsonTag {

    private static final long serialVersionUID = 1L;
}
