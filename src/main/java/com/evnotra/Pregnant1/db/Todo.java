package com.evnotra.Pregnant1.db;

import com.evnotra.Pregnant1.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Comparator;

/**
 * -自定义数据类型
 * -TYPE_WEIGHT体重日记
 * -TYPE_BSCAN B超纪录
 * -TYPE_PAPER化验单
 * -TYPE_ERERY每天提示
 * -TYPE_TIMES定时提示
 * -TYPE_MENS月经提示
 * -TYPE_TEMP基础体温
 * -TYPE_CUSTOMER自定义类型
 */
public class Todo implements IDSyncDataInterface {
	public static final int TYPE_WEIGHT = 1;
	public static final int TYPE_BSCAN = 2;
	public static final int TYPE_PAPER = 3;
	public static final int TYPE_TEMP = 4;
	public static final int TYPE_CUSTOMER = 5;
	public static final String TYPE_ERERY = "everyDay";
	public static final String TYPE_TIMES = "timesDay";
	public static final String TYPE_MENS = "mensDay";
	private Long id;
	private int sync_status;
	private int sync_time;
	private int isdelete;
	/** todo类型 */
	private String type;
	private String value;
	/** 自定义的标题 */
	private String title;
	/** 时钟提醒的时间,序列化为字符串 */
	private String clockTime;
	private int derail;
	/** 服务器生成的id */
	private int sid;
	private String rid;

	public int num = 7;
	/** 头部的title是否显示 默认不显示 */
	public boolean titleVisiable = false;
	
	/** 为了排序,预生成需要进行 todo 排序时的 Index 序号 */
	public int typeForSort = TYPE_CUSTOMER;

	public Todo() {
	}

	public Todo(Long id) {
		this.id = id;
	}

	public Todo(Long id, int sync_status, int sync_time, int isdelete,
			String type, String value, String title, String clockTime,
			int derail, int sid, String rid) {
		this.id = id;
		this.sync_status = sync_status;
		this.sync_time = sync_time;
		this.isdelete = isdelete;
		this.type = type;
		this.value = value;
		this.title = title;
		this.clockTime = clockTime;
		this.derail = derail;
		this.sid = sid;
		this.rid = rid;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public int getSync_status() {
		return sync_status;
	}

	@Override
	public void setSync_status(int sync_status) {
		this.sync_status = sync_status;
	}

	@Override
	public int getSync_time() {
		return sync_time;
	}

	@Override
	public void setSync_time(int sync_time) {
		this.sync_time = sync_time;
	}

	@Override
	public int getIsdelete() {
		return isdelete;
	}

	@Override
	public void setIsdelete(int isdelete) {
		this.isdelete = isdelete;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClockTime() {
		return clockTime;
	}

	public void setClockTime(String clockTime) {
		this.clockTime = clockTime;
	}

	public int getDerail() {
		return derail;
	}

	public void setDerail(int derail) {
		this.derail = derail;
	}

	@Override
	public int getSid() {
		return sid;
	}

	@Override
	public void setSid(int sid) {
		this.sid = sid;
	}

	@Override
	public String getRid() {
		return rid;
	}

	@Override
	public void setRid(String rid) {
		this.rid = rid;
	}

	public Todo(String rid) {
		this.rid = rid;
	}

	/**
	 * The copy carries only the eleven stored fields; num, titleVisiable and typeForSort start at
	 * their defaults in it.
	 */
	public Todo getClone() {
		return new Todo(id, sync_status, sync_time, isdelete, type, value,
				title, clockTime, derail, sid, rid);
	}
	
	/**
	 * 把 clockTime 解析成 DateTime 对象；无法解析时，返回当前时刻的小时和分钟（秒为0）
	 * @return
	 */
	public DateTime getClockDateTime(){
		if (DateTime.isParseable(clockTime)) {
			return new DateTime(clockTime);
		}else {
			// Example: at 14:37:52 a null or unparseable clockTime yields 14:37:00 with no date
			// part.
			DateTime today = DateUtils.now();
			return DateTime.forTimeOnly(today.getHour(), today.getMinute(), 0, 0);
		}
	}
	
	
	/**
	 * 按提醒时间从晚到早排序，时间相同时按 typeForSort 升序排序的 Comparator
	 */
	public static class ClockTimeComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			Todo leftTodo = (Todo) lhs;
			Todo rightTodo = (Todo) rhs;
			DateTime dtLHS = leftTodo.getClockDateTime();
			DateTime dtRHS = rightTodo.getClockDateTime();
			int toSecondsLeft = dtLHS.getHour()*60*60+dtLHS.getMinute()*60;
			int toSecondsRight = dtRHS.getHour()*60*60+dtRHS.getMinute()*60;
			if (toSecondsLeft<toSecondsRight) {
				return 1;
			}else if (toSecondsLeft>toSecondsRight) {
				return -1;
			}else {
				// Ties fall back to typeForSort ascending, so 1 comes before 5.
				return Integer.valueOf(leftTodo.typeForSort).compareTo(Integer.valueOf(rightTodo.typeForSort));
			}
		}}

	@Override
	public String toString() {
		return "Todo [id=" + id + ", sync_status=" + sync_status
				+ ", sync_time=" + sync_time + ", isdelete=" + isdelete
				+ ", type=" + type + ", value=" + value + ", title=" + title
				+ ", clockTime=" + clockTime + ", derail=" + derail + ", sid="
				+ sid + ", rid=" + rid + ", num=" + num + ", titleVisiable="
				+ titleVisiable + "]";
	}


}
