package com.evnotra.Pregnant1.entity;

/**
 * Entries of the home tab the remote config turns on: assistant is the url of the IVF assistant,
 * empty when it is off.
 */
public class HomeEnter implements JsonTag {

    private static final long serialVersionUID = 1L;

    private String assistant;

    public String getAssistant() {
        return assistant;
    }
}
