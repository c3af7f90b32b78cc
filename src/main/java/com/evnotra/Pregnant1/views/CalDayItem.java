/*
 * Holds one calendar cell's date and an integer status; getDayText gives the day of month, or a
 * single space for a cell without a date.
 */
package com.evnotra.Pregnant1.views;

import hirondelle.date4j.DateTime;

public class CalDayItem {
	
	private DateTime date;
	
	private int status;

	public CalDayItem(DateTime date) {
		this.date = date;
	}
	
	public String getDayText() {
		return this.date != null ? String.valueOf(date.getDay()) : " ";
	}
	
	public DateTime getDate() {
		return date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "CalDayItem [date=" + date + ", status=" + status + "]";
	}
}
