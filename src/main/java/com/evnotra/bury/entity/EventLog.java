package com.evnotra.bury.entity;

/**
 * One row of the statistics_event table: its _id, its type ("page_data", "event_data" or
 * "upload_data") and its JSON text.
 */
public class EventLog {
	public String event_id;
	public String event_type;
	public String event_data;
}
