/*
 * Wraps one Calendar record in a JsonTag type with a single public field.
 */
package com.evnotra.Pregnant1.entity;

import com.evnotra.Pregnant1.db.Calendar;

public class CalendarViewMode implements JsonTag {


    public Calendar calendar;
}
