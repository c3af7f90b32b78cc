/*
 * Represents a half-open span of days, from start up to but not including end. The constructors
 * pass their bounds through setRange, which strips the time part using DateUtils. contains and
 * getDayCount need both bounds, and a missing bound gives no match or zero days. toJson turns the
 * range into a two-element JSON array of dated status entries.
 */
package com.evnotra.Pregnant1.views;

import com.evnotra.Pregnant1.utils.DateUtils;

import hirondelle.date4j.DateTime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateRange {
	private DateTime start;
	private DateTime end;
	
	public DateRange(DateTime start, DateTime end) {
		setRange(start, end);
	}
	
	public DateRange() {
	}
	
	public DateRange(DateRange range) {
		this.start = range.start;
		this.end = range.end;
		setRange(start, end);
	}
	
	/**
	 * end is start plus days. With 3 days the range contains the start and the next two days,
	 * getDayCount returns 3 and the inclusive count is 4.
	 */
	public DateRange(DateTime start, int days) {
		this.start = start;
		end = start.plusDays(days);
		setRange(start, end);
	}
	
	private void setRange(DateTime start, DateTime end) {
		if (start != null) {
			this.start = DateUtils.toDateOnly(start);
		}
		if (end != null) {
			this.end = DateUtils.toDateOnly(end);
		}
	}

	public boolean contains(DateTime date) {
		return start != null && date != null && end != null
				&& date.gteq(start) && date.lt(end);
	}
	
	public int getDayCount() {
		return (start != null && end != null) ? start.numDaysFrom(end) : 0;
	}
	
	public int getDayCountInclusive(boolean inclusive) {
		return inclusive ? getDayCount() + 1 : getDayCount();
	}

	public DateTime getStart() {
		return start;
	}

	/**
	 * Unlike the constructors, the setters store the value as given without removing the time
	 * part.
	 */
	public void setStart(DateTime start) {
		this.start = start;
	}

	public DateTime getEnd() {
		return end;
	}

	public void setEnd(DateTime end) {
		this.end = end;
	}
	
	/**
	 * Returns null unless both bounds are set. The statuses are 0 and 0 when isEditStart,
	 * otherwise 1 for the start and 2 for the end.
	 */
	public JSONArray toJson(boolean isEditStart) {
		JSONArray dateRangeJson = new JSONArray();
		if (this.start != null && this.end != null) {
			JSONObject start = new JSONObject();
			JSONObject end = new JSONObject();
			
			try {
				start.put("date", DateUtils.formatYmdOf(this.start));
				start.put("status", isEditStart ? 0 : 1);
				
				end.put("date", DateUtils.formatYmdOf(this.end));
				end.put("status", isEditStart ? 0 : 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			dateRangeJson.put(start);
			dateRangeJson.put(end);
		} else {
			dateRangeJson = null;
		}
		
		return dateRangeJson;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((end == null) ? 0 : end.hashCode());
		result = prime * result + ((start == null) ? 0 : start.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DateRange other = (DateRange) obj;
		if (start == null) {
			if (other.start != null)
				return false;
		} else if (!start.equals(other.start))
			return false;
		if (end == null) {
			if (other.end != null)
				return false;
		} else if (!end.equals(other.end))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Range [" 
				+ "起始:" + DateUtils.formatSeconds("yyyy-MM-dd HH:mm:ss", DateUtils.toEpochSeconds(start))
				+ ", " 
				+ "结束:" + DateUtils.formatSeconds("yyyy-MM-dd HH:mm:ss", DateUtils.toEpochSeconds(end)) 
				+ "]";
	}
}
