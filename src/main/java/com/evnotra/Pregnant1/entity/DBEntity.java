package com.evnotra.Pregnant1.entity;

import java.io.Serializable;

/**
 * Marker interface with no methods. It only makes implementers Serializable.
 */
public interface DBEntity extends Serializable {
}
