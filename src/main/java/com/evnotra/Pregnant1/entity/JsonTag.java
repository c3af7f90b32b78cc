package com.evnotra.Pregnant1.entity;

import java.io.Serializable;

/**
 * Marks a bean that is filled from the server's JSON. Such beans are Serializable, so they can
 * travel as Intent extras.
 */
public interface JsonTag extends Serializable {
}
