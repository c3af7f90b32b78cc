/*
 * Returns the first range, in list order, whose period_name contains name as a substring; a null
 * list, an empty or null name, or no match gives null.
 */
package com.evnotra.Pregnant1.utils;

import android.text.TextUtils;

import com.evnotra.Pregnant1.entity.GoHealthRange;

import java.util.List;

public class HealthRangeFinder {
    /**
     * 通过名字去查找对应指标。
     */
    public static GoHealthRange findHealthRange( String name , List<GoHealthRange> allRanges ){
        if( allRanges == null || TextUtils.isEmpty(name)  )
            return null;
        for( GoHealthRange g : allRanges ){
            if( g.period_name.contains(name) )
                return g;
        }
        return null;
    }
}
