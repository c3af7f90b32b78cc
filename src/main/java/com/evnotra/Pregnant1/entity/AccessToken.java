package com.evnotra.Pregnant1.entity;

/**
 * The user's token as web pages read it: {"access_token":"..."}.
 */
public class AccessToken {

    public String access_token;

    public AccessToken(String token) {
        this.access_token = token;
    }
}
