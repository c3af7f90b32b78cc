package com.evnotra.Pregnant1.entity;

/**
 * A start-screen ad of the remote config. Nothing reads its content yet.
 */
public class SplashAdvertise implements JsonTag {

    private static final long serialVersionUID = 1L;
}
