package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * The ads of one stage: pregnancyType 0 while trying to conceive, 1 while pregnant, 2 for both.
 */
public class AdvertiseType implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int pregnancyType;
    public List<Advertise> advertiseArray;
}
