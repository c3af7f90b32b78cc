package com.evnotra.Pregnant1.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.AboutActivity;
import com.evnotra.Pregnant1.activity.BscanActivityNew;
import com.evnotra.Pregnant1.activity.CustomAddToDoNew;
import com.evnotra.Pregnant1.activity.CustomTodoActivity;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.activity.MyDataActivity;
import com.evnotra.Pregnant1.activity.OvulationMainActivity;
import com.evnotra.Pregnant1.activity.PeriodManagerNewActivity;
import com.evnotra.Pregnant1.activity.RecodeActivityNew;
import com.evnotra.Pregnant1.activity.TemperatureChartActivity;
import com.evnotra.Pregnant1.activity.WeightChartActivity;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.db.Todo;
import com.evnotra.Pregnant1.entity.PoMenses;
import com.evnotra.Pregnant1.entity.ProStage;
import com.evnotra.Pregnant1.entity.ToDoTask;
import com.evnotra.Pregnant1.entity.TodoEx;
import com.evnotra.Pregnant1.fragments.WifeFragment;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页今日待办列表
 */
public final class ToDoHelper {

	private int arrowIcon = R.drawable.home_todolist_arrow;

	public static final int[] taskIds = new int[]{12016, 12017, 12018, 12019};

	public static String TAG = "ToDoHelperNew";

	/**
	 * Several click handlers cast this to MainActivity unconditionally, so it must be a
	 * MainActivity for those rows to work.
	 */
	private Activity activity;
	/**
	 * Captured once at construction; addDipstickTodo and addBscanTodo instead reread the period
	 * data from CrazyApplication on each call.
	 */
	private PoMenses poMenses;
	/**
	 * Set by the caller. Folate row clicks start activities through it, and temperature, B-scan
	 * and dipstick rows cast it to WifeFragment, so it must be assigned before those rows are
	 * tapped.
	 */
	public Fragment fragment;
	private SharedPreferencesUtil prefs;
	private RecordDbManager dbHelper;

	/** 视频待办 */
	private TodoEx videoTodo = null;
	/** 叶酸 */
	private TodoEx folateTodo = null;
	/** 孕期 */
	private TodoEx huaiyunTodo = null;
	/** 礼包 */
	private TodoEx packageTodo = null;
	/**
	 * Assigned only when the 11982 info row is built. fillView always adds 11982, so the field
	 * exists before addViews writes the done/total ratio into it.
	 */
	private TextView infoText;
	/**
	 * Set by the caller; when it equals ProStage.HuaiYun, the dipstick and B-scan reminders are
	 * skipped.
	 */
	public ProStage stage;

	/**
	 * The last JSON passed to parseTodoJson, kept so reload can parse it again.
	 */
	private String todoJson;
	private Todo temperatureTodo = null;
	private Todo dipstickTodo = null;
	private Todo bscanTodo = null;
	private Todo weightTodo = null;
	private Stack<Todo> todayTodos = new Stack<Todo>();
	private Stack<Todo> laterTodos = new Stack<Todo>();
	private Stack<Todo> completedTodos = new Stack<Todo>();
	/**
	 * Set from whichever gift row was rendered: true for the done variants 13014 and 13012, false
	 * for the pending 12002 and 12000.
	 */
	public boolean folateVisible = true;
	public boolean packageVisible = true;

	/**
	 * Reset by each fillView, accumulated in addViewById and shown by addViews as "done/total".
	 */
	private int totalCount = 0;
	private int doneCount = 0;

	/**
	 * The application context must be a CrazyApplication; the period data, database manager and
	 * preferences are all obtained once here.
	 */
	public ToDoHelper(Activity activity) {
		this.activity = activity;
		poMenses = ((CrazyApplication)activity.getApplicationContext()).getPoMenses();
		dbHelper = RecordDbManager.getInstance(activity);
		prefs = new SharedPreferencesUtil(activity);
	}

	public void fillView(ViewGroup container) {
		totalCount = 0;
		doneCount = 0;
		ArrayList<Integer> todoList;
		// Saved ids are normalised by filterTodoIds; when nothing is saved, defaultTodoIds builds
		// a starting set and may persist it.
		ArrayList<Integer> tempList = prefs.getTodoIds();
		if (CommonUtils.isNotEmpty(tempList)) {
			todoList = filterTodoIds(tempList);
		} else {
			todoList = defaultTodoIds();
		}

		// Always appended: 11980 and 13016 render the add row and 11982 the info row; addViewById
		// excludes all three from the counts.
		todoList.add(11980);
		todoList.add(13016);
		todoList.add(11982);

		if(poMenses != null && DateTime.isParseable(poMenses.first_day)){
			List<Todo> userTodos = dbHelper.getTodos();
			Logger2.debug("test", "poMenses.first_day"+poMenses.first_day);
			for(Todo todo : userTodos){
				// Only records whose getDerail() is 1 are considered, and isTodoActive decides
				// whether each one applies today.
				if(todo.getDerail()==1){
					if(isTodoActive(new DateTime(poMenses.first_day),todo)){
						if(isPast(todo)){
							completedTodos.push(todo);
						}else if(isDue(todo)){
							todayTodos.push(todo);
						}else{
							laterTodos.push(todo);
						}
					}
				}
			}
			addTodos(todoList);
			// Placeholders are added only for non-empty stacks, so addViewById never counts an
			// empty bucket.
			if(!todayTodos.isEmpty()){
				todoList.add(11984);
			}
			if(!laterTodos.isEmpty()){
				todoList.add(11990);
			}
			if(!completedTodos.isEmpty()){
				todoList.add(13006);
			}
		}
		if(prefs.needBindAccount()) {
			todoList.add(11997);
		}
		// The row is chosen by today's calendar folate flag: 13000 renders it done and counts it
		// in doneCount, while 11986 renders it pending.
		if(isFolateUser()){
			todoList.add(13000);
		}else{
			todoList.add(11986);
		}

		boolean IsHuaiyunStage = PregnancyStageManager.getInstance().computeDayStatus().isPregnant();
		// The huaiyun entry from the JSON is listed only while PregnancyStageManager reports a
		// pregnant day status.
		if (huaiyunTodo != null && IsHuaiyunStage) {
			addHuaiyunTodo(huaiyunTodo, todoList);
		}
		if (folateTodo != null) {
			// An apply_time of 0 picks the pending gift ids 12002 and 12000; any other value picks
			// the done variants 13014 and 13012.
			todoList.add(folateTodo.apply_time == 0 ? 12002 : 13014);
		}
		if (packageTodo != null) {
			todoList.add(packageTodo.apply_time == 0 ? 12000 : 13012);
		}
		if (videoTodo != null) {
			addVideoTodo(videoTodo, todoList);
		}

		// Screen order follows numeric id order. For example, 11980 (add row) comes first and
		// 11982 (info row) second, and every 13xxx done variant follows all 11xxx and 12xxx ids.
		Collections.sort(todoList);
		addViews(container, todoList);

		// Receives the final id list, including every id appended above.
		fetchKedouTask(todoList);
	}

	private void addTodos(ArrayList<Integer> todoList) {
		addTemperatureTodo();
		addDipstickTodo(stage);
		addBscanTodo(stage);
		addNoteTodo(todoList);
		addWeightTodo();
	}

	/**
	 * Exists only when the temperature reminder is enabled. A positive temperature recorded today
	 * marks it completed regardless of the clock time.
	 */
	private void addTemperatureTodo() {
		// The start of today in seconds, used as the database date key.
		int today = DateUtils.getDayStartSecondsOf(DateUtils.today());
		if(prefs.isTemperatureRemindOn()){
			temperatureTodo = new Todo();
			temperatureTodo.typeForSort = 4;
			temperatureTodo.setTitle("基础体温");
			String clockTime = prefs.getTemperatureRemindTime();
			temperatureTodo.setClockTime(clockTime);
			if (dbHelper.getTemperatureValue(today) > 0) {
				completedTodos.add(temperatureTodo);
			} else {
				if (isDue(temperatureTodo)) {
					todayTodos.add(temperatureTodo);
				} else {
					laterTodos.add(temperatureTodo);
				}
			}
		}
	}

	private void addDipstickTodo(ProStage stage) {
		int today = DateUtils.getDayStartSecondsOf(DateUtils.today());
		PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
		if (poMenses != null && stage != ProStage.HuaiYun) {
			ArrayList<ToDoTask> lists = poMenses.todoList;
			if (lists != null) {
				for (ToDoTask task : lists) {
					if ("dipstick".equals(task.type) && !task.isExpired() && prefs.isDipstickRemindOn()) {
						dipstickTodo = new Todo();
						dipstickTodo.typeForSort = 3;
						dipstickTodo.setTitle("今天测排卵试纸,可预测最佳同房时间");
						String clockTime = prefs.getDipstickRemindTime();
						dipstickTodo.setClockTime(clockTime);
						if (!dbHelper.getOvulationsOnDate(today).isEmpty()) {
							completedTodos.add(dipstickTodo);
						} else {
							if (isDue(dipstickTodo)) {
								todayTodos.add(dipstickTodo);
							} else {
								laterTodos.add(dipstickTodo);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same scan for "bchao" tasks, but with no reminder-enabled check. It counts as completed when
	 * getFirstBscanForDate returns a record for today.
	 */
	private void addBscanTodo(ProStage stage) {
		int today = DateUtils.getDayStartSecondsOf(DateUtils.today());
		PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
		if (poMenses != null && stage != ProStage.HuaiYun) {
			ArrayList<ToDoTask> lists = poMenses.todoList;
			if (lists != null) {
				for (ToDoTask task : lists) {
					if ("bchao".equals(task.type) && !task.isExpired()) {
						bscanTodo = new Todo();
						bscanTodo.typeForSort = 2;
						bscanTodo.setTitle("B超测排");
						String clockTime = prefs.getBscanRemindTime();
						bscanTodo.setClockTime(clockTime);
						if (dbHelper.getFirstBscanForDate(today) != null) {
							completedTodos.add(bscanTodo);
						} else {
							if (isDue(bscanTodo)) {
								todayTodos.add(bscanTodo);
							} else {
								laterTodos.add(bscanTodo);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Only on days PregnancyStageManager flags with isSuggestSexDay. It adds 11987 (pending) when
	 * no sex record exists from today onward, and 13002 (done) otherwise.
	 */
	private void addNoteTodo(ArrayList<Integer> todoList) {
		if(PregnancyStageManager.getInstance().computeDayStatus().isSuggestSexDay){
			int today = DateUtils.getDayStartSecondsOf(DateUtils.today());
			todoList.add(dbHelper.getSexInRangeFrom(today).isEmpty() ? 11987 : 13002);
		}
	}

	private void addWeightTodo() {
		String days = prefs.getWeightRemindDays();
		int weekDay = DateUtils.now().getWeekDay();
		if (!TextUtils.isEmpty(days)) {
			if (days.contains(String.valueOf(weekDay))) {
				int today = DateUtils.getDayStartSecondsOf(DateUtils.today());
				weightTodo = new Todo();
				weightTodo.typeForSort = 1;
				weightTodo.setTitle("体重");
				weightTodo.setClockTime("20:00");
				Calendar calendar = dbHelper.getCalendarForDate(today);
				if (calendar != null && calendar.getWeight() > 0.0) {
					completedTodos.add(weightTodo);
				} else {
					if (isDue(weightTodo)) {
						todayTodos.add(weightTodo);
					} else {
						laterTodos.add(weightTodo);
					}
				}
			}
		}
	}

	/**
	 * Turns the clock time of day into a timestamp for today. For example, 08:30 gives dayStart +
	 * 8*3600 + 30*60, which is dayStart + 30600 seconds. DateUtils then applies the hour-window
	 * test: isWithinHourAfter for typeForSort 5 and isWithinHour for everything else.
	 */
	private boolean isDue(Todo todo) {
		boolean flag = false;
		DateTime now = DateUtils.now();
		DateTime clockDateTime = todo.getClockDateTime();
		int now_ts = DateUtils.toEpochSeconds(now);
		int todayTimestamp = DateUtils.getDayStartSeconds(now_ts);
		int hours = clockDateTime.getHour() * 60 * 60;
		todayTimestamp += hours;
		int alarmTimestamp = todayTimestamp + clockDateTime.getMinute() * 60;
		if (todo.typeForSort == 5) {
			flag = DateUtils.isWithinHourAfter(now_ts, alarmTimestamp);
		} else {
			flag = DateUtils.isWithinHour(now_ts, alarmTimestamp);
		}
		return flag;
	}

	/**
	 * Returns true only for a non-empty list containing none of the five listed ids; the rename
	 * state and the id chain are logged on the way.
	 */
	private boolean needsKedouTask(ArrayList<Integer> todoList) {
		if (todoList == null || todoList.size() == 0) {
			return false;
		}
		Logger2.error("getTodoKedou","isRename:" + prefs.getRenameState());
		StringBuilder kedou = new StringBuilder("");
		for (Integer p : todoList) {
			kedou.append(p).append("-");
		}
		Logger2.error("getTodoKedou","todoList:" + kedou);
		return !todoList.contains(11997) &&
				!todoList.contains(11995) &&
				!todoList.contains(11998) &&
				!todoList.contains(11996) &&
				!todoList.contains(12000);
	}


	/**
	 * 尝试获取扣豆任务.(11997 11995 11998 11996 12000)
	 */
	private void fetchKedouTask(ArrayList<Integer> todoList) {
		
		if (needsKedouTask(todoList)) {
			
			// The preference flag makes the request one-time. Success sets it, and so does error
			// 120 with the exact message "用户已完成待办". Any other error leaves it unset, so a later
			// fillView posts again.
			if (!prefs.isKedouTaskFetched()) {
				Logger2.error("getTodoKedou", "未成功获取,现在获取");
				new HttpRequestTask(null).execute(activity, new DefaultStringCallBack() {
					@Override
					public String requestHttp() {
						return HttpClientProvider.getClient(activity).doPost(ApiUrls.TODO_KEDOU, null);
					}
					
					@Override
					public void onSuccess(String response) {
						Logger2.error("getTodoKedou", "post:" + response);
						prefs.setKedouTaskFetched(true);
					}

					@Override
					public boolean onError(int errorCode, String errorMsg)
					{
						Logger2.error("getTodoKedou", "errorCode:" + errorCode + "-errorMsg:" + errorMsg);
						if (errorCode == 120 && errorMsg.equals("用户已完成待办")) {
							prefs.setKedouTaskFetched(true);
						}
						
						return true;
					}
					
				});
			} else {
				Logger2.error("getTodoKedou", "已成功获取不再获取");
			}
		} else {
			Logger2.error("getTodoKedou", "未完成新手待办6大任务,不予获取");
		}
	}

	/**
	 * Does nothing until parseTodoJson has received non-empty JSON; otherwise it re-parses the
	 * stored JSON and rebuilds the whole list.
	 */
	public void reload(ViewGroup container) {
		if(!TextUtils.isEmpty(todoJson)){
			parseTodoJson(todoJson);
			fillView(container);
		}
	}

	private boolean isFolateUser() {
		// Reads today's Calendar row using the current timestamp; a folate value of exactly 1
		// makes the folate row render as done.
		Calendar todayCal = dbHelper.getCalendarForDate(DateUtils.getNowTimestamp());
		return	todayCal.getFolate() == 1;
	}

	/**
	 *  筛 ids数组
	 */
	private ArrayList<Integer> filterTodoIds(ArrayList<Integer> temp){
		// Copies into a new list, so the removals and additions below leave the list passed in
		// untouched.
		ArrayList<Integer> filterIds = new ArrayList<>();
		for(Integer p : temp){
			filterIds.add(p);
		}
		/** 基础任务 11995  */
		if(CrazyApplication.getInstance().getPoMenses() != null
				&& CrazyApplication.getInstance().getPoMenses().periodInfoList.size() >= 3){
			if(filterIds.contains(11995))
				filterIds.remove(Integer.valueOf(11995));
		}else{
			if(!filterIds.contains(11995))
				filterIds.add(11995);
		}
		/** 完善个人 11998 */
		if(prefs.getRenameState() != 2 && prefs.getRenameState() != 0 && filterIds.contains(11998)){
			filterIds.remove(Integer.valueOf(11998));
			filterIds.add(13010);
		}

		return filterIds;
	}

	/**
	 *   添加 待办列表
	 * @param container 父容器
	 * @param list 待办列表
	 */
	private void addViews(ViewGroup container, List<Integer> list) {
		// The container is cleared before rebuilding, so repeated fillView calls do not stack
		// rows. The ratio text is written only after every row, including the info row, exists.
		container.removeAllViews();
		if (list != null && list.size() != 0) {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				addViewById(container, list.get(i));
			}
			infoText.setText(doneCount + "/" + totalCount);
		}
	}

	/**
	 * 根据 待办类型添加 View
	 * @param container 容器
	 * @param type 类型
	 */
	private void addViewById(ViewGroup container, int type) {
		totalCount ++ ;
		switch (type) {
			case 11995:
				// 基础待办
				addIfNotNull(container, createTaskView(
						type,
						"[重要] 完善周期记录",
						"多点记录姨妈期,才能准确推算排卵日",
						PeriodManagerNewActivity.class,
						CrazyApplication.getInstance().getPoMenses() == null
								|| CrazyApplication.getInstance().getPoMenses().periodInfoList.size() < 3 ? false : true,
						"日常事项",
						"新手任务"));
				break;
			case 11996:
				if (videoTodo != null) {
					addIfNotNull(container, getVideoView(videoTodo, false));
				}
				break;
			case 11986:
				addIfNotNull(container, createFolateView(false));
				break;
			case 13000:
				addIfNotNull(container,createFolateView(true));
				doneCount ++;
				break;
			case 11998:
				if (prefs.getRenameState() != 3 && prefs.getRenameState() == 1) {
				}
				addIfNotNull(container, createProfileView(
						MyDataActivity.class,
						false,
						"日常事项",
						"完善个人"
				));
				break;
			case 13010:
				if (prefs.getRenameState() != 3 && prefs.getRenameState() == 1) {
				}
				addIfNotNull(container, createProfileView(
						MyDataActivity.class,
						true,
						"日常事项",
						"完善个人"
				));
				doneCount ++;
				break;
			case 11980:
			case 13016:
				addIfNotNull(container, createAddTodoView());
				totalCount-- ;
				break;
			case 11982:
				addIfNotNull(container, createTodoInfoView());
				totalCount--;
				break;
			case 13012:
				packageVisible = true;
				addIfNotNull(container, createPackageView(true));
				doneCount ++;
				break;
			case 12000:
				packageVisible = false;
				addIfNotNull(container, createPackageView(false));
				break;
			case 11997:
				addIfNotNull(container, createPerfectAccountView("日常事项", "绑定第三方帐号"));
				break;
			case 12002:
				folateVisible = false;
				addIfNotNull(container, createFolateGiftView(false));
				break;
			case 13014:
				folateVisible = true;
				addIfNotNull(container, createFolateGiftView(true));
				doneCount ++;
				break;
			case 11987:
				addIfNotNull(container, createTongfangView(false));
				break;
			case 11988:
				addIfNotNull(container, createHuaiyunView("孕期", "胎教知识", false));
				break;
			case 13004:
				addIfNotNull(container, createHuaiyunView("孕期", "胎教知识", true));
				doneCount ++;
				break;
			case 13008:
				if (videoTodo != null) {
					addIfNotNull(container, getVideoView(videoTodo, true));
					doneCount ++;
				}
				break;
			case 13002:
				addIfNotNull(container, createTongfangView(true));
				doneCount ++;
				break;
			case 11984:
				if(!todayTodos.isEmpty()){
					totalCount-- ;
					Collections.sort(todayTodos, new Todo.ClockTimeComparator());
					while(!todayTodos.isEmpty()){
						addIfNotNull(container, createTodoView(false, todayTodos.pop()));
						totalCount++;
					}
				}
				break;
			case 11990:
				if(!laterTodos.isEmpty()){
					totalCount-- ;
					Collections.sort(laterTodos, new Todo.ClockTimeComparator());
					while(!laterTodos.isEmpty()){
						addIfNotNull(container, createTodoView(false, laterTodos.pop()));
						totalCount++;
					}

				}
				break;
			case 13006:
				if(!completedTodos.isEmpty()){
					totalCount-- ;
					Collections.sort(completedTodos, new Todo.ClockTimeComparator());
					while(!completedTodos.isEmpty()){
						addIfNotNull(container, createTodoView(true, completedTodos.pop()));
						doneCount ++;
						totalCount++;
					}

				}
				break;
			default:
				break;
		}
	}
	private void addIfNotNull(ViewGroup container, View view) {
		if (view != null) {
			container.addView(view);
		}
	}
	private boolean isPast(Todo todo) {
		DateTime now = DateUtils.now();
		DateTime timeOnly = DateUtils.toTimeOnly(now);
		return timeOnly.gteq(todo.getClockDateTime());
	}
	private void logTodoClick(String category, String action) {
		AnalyticsUtil.onEventWithParam("今日待办V2", category, action);
	}

  /**
   * mensDay values are comma-separated day numbers counted from the period first day. timesDay
   * values are epoch seconds that must fall on today. Any other type is active every day.
   */
  private boolean isTodoActive(DateTime date,Todo todo){
	  DateTime today = DateUtils.today();
	  if(mensDay.equals(todo.getType())){
		  String[] days = todo.getValue().split(",");
		  for(String s : days){
			  int sday = CommonUtils.parseIntOrDefault(s, 0);
			  // Day numbers are capped at 180, and day N maps to the first day plus N-1, so "1" is
			  // the first day itself. The loop returns on the first positive number, so later
			  // numbers are not checked.
			  if(sday>180) sday = 180;
			  if(sday>0&&date!=null){
				  DateTime targetDate= date.plusDays(sday-1);
				  return today.isSameDayAs(targetDate);
			  }
		  }
		  return false;
	  }else if(timesDay.equals(todo.getType())){
		  int i = CommonUtils.parseIntOrDefault(todo.getValue(), 0);
		  DateTime date2 = DateUtils.fromSeconds(i);
		  return date2.isSameDayAs(today);
	  }
	  return true;
  }
	private static final int WEIGHT_KEY = 1;
	private static final int BSCAN_KEY = 2;
	private static final int THIRD_KEY = 3;
	private static final int TEMPERATURE_KEY = 4;
	private static final int CUSTOM_TYPE = 5;
	private static final String mensDay = "mensDay";
	private static final String timesDay = "timesDay";
	/**
	 * Adds 11998 for rename state 0 or 2, and 11995 when period data is missing or has fewer than
	 * three entries. The list is saved only when shouldSaveTodoIds allows it.
	 */
	private ArrayList<Integer> defaultTodoIds() {
		ArrayList<Integer> ids = new ArrayList<>();
		if (prefs.getRenameState() == 2 || prefs.getRenameState() == 0) {
			Logger2.debug(TAG,"---"+prefs.getRenameState());
			ids.add(11998);
		}
		if(poMenses == null || poMenses.periodInfoList.size() < 3)
		ids.add(11995);
		if (prefs.shouldSaveTodoIds()) {
			prefs.saveTodoIds(ids);
		}
		return ids;
	}

	/**
	 * 解析待办json
	 *
	 * @param todoJson 待办Json
	 */
	public void parseTodoJson(String todoJson) {
		// Stored before parsing, so reload still has the text even when parsing fails.
		this.todoJson = todoJson;
		try {
			JSONArray jsonArray = new JSONArray(todoJson);
			int length = jsonArray.length();

			TodoEx temp;
			for(int i = 0;i< length;i++){
				if(!jsonArray.isNull(i)){
					temp = TodoEx.fromJson(jsonArray.getJSONObject(i));
					switch(temp.type){
						case "video":
							videoTodo = temp;
							break;
						case "package":
							packageTodo = temp;
							break;
						case "folate":
							folateTodo = temp;
							break;
						case "huaiyun":
							huaiyunTodo = temp;
						default:
							break;
					}

				}
			}
		} catch (JSONException e) {
			// A malformed array ends the loop, keeping the entries assigned before the error.
			e.printStackTrace();
		}
	}

	/**
	 *  获取 视频 view
	 * @param mTask 视频 实体
	 * @param flag true 已完成  false 未完成
	 */
	private View getVideoView(TodoEx mTask, boolean flag) {
		// Returns null for any type other than "video", and addIfNotNull then skips it.
		return "video".equals(mTask.type) ? createVideoItem(mTask,flag) : null;
	}

	private View createAddTodoView() {
		final LinearLayout warpper = new LinearLayout(activity);
		// Inflating into a non-null root attaches the layout and returns the wrapper, so the
		// listener is set on the wrapper LinearLayout.
		View view = LayoutInflater.from(activity).inflate(R.layout.item_add_todo, warpper);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CustomAddToDoNew.class);
				activity.startActivity(intent);
			}
		});
		return view;
	}
	private View createTodoInfoView() {
		final LinearLayout warpper = new LinearLayout(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.item_todo_info, warpper);
		// Captured here so addViews can later write the done/total ratio.
		infoText = (TextView)ViewUtil.findView(view,R.id.tv_info);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CustomTodoActivity.class);
				activity.startActivity(intent);
			}
		});
		return view;
	}



	/**
	 *  叶酸待办
	 * @return view
	 */
	private View createFolateView(boolean flag) {
		final LinearLayout linearLayout = new LinearLayout(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.item_todo_folate_task,linearLayout);
		LinearLayout ll_container = (LinearLayout)view.findViewById(R.id.ll_container);
		ImageView iv = (ImageView)ViewUtil.findView(view,R.id.folate_iv);
		TextView tv = (TextView)ViewUtil.findView(view,R.id.folate_txt);
		TextView todoContent = (TextView) ViewUtil.findView(view, R.id.tv_todo_content);
		// The pregnant state picks the label, the description, the image and whether the page URL
		// gets the yunqi type parameter.
		final boolean InHuaiyunStage = PregnancyStageManager.getInstance().computeDayStatus().isPregnant();
		tv.setText(InHuaiyunStage ? "多维片" : "吃叶酸");
		todoContent.setText(InHuaiyunStage ? "孕期服用叶酸,有助宝宝健康发育" : "备孕开始服用叶酸,有助宝宝健康发育");
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				flag ? R.drawable.home_icon_todolistdone : 0, 0);
		iv.setImageResource(InHuaiyunStage ? R.drawable.home_img_kingscrianen_wife : R.drawable.home_img_scrianen_wife);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isNetworkEnable = DeviceUtils.isNetworkAvailable(activity);
				// Without network, only a toast is shown and nothing is launched.
				if (!isNetworkEnable) {
					Toast.makeText(activity, "造造提醒,请检查您的网络!", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(activity, AboutActivity.class);
					String hasSisterText = InHuaiyunStage? ApiUrls.FOLATE_PAGE + "type=yunqi" : ApiUrls.FOLATE_PAGE;
					intent.putExtra("TITLE", "正在加载……");
					intent.putExtra("URL",hasSisterText);
					if (activity instanceof Activity)
					{ /** 实际 为true */
					} else
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  /**  堆栈标志  */
					// Launched through the fragment with request code 6, so the result is
					// delivered to that fragment.
					fragment.startActivityForResult(intent, 6);
				}
			}
		});
		return view;
	}

	// 视频ITEM
	private void addVideoTodo(TodoEx mToDoTask, List<Integer> todoList) {
		if (mToDoTask != null) {
			long time = System.currentTimeMillis()/1000;
			// Shown only while begin_time <= now < end_time, in epoch seconds.
			if (time < mToDoTask.begin_time || time >= mToDoTask.end_time)
				return;
			if (prefs.isVideoWatched(mToDoTask.mid)) {
				// A watched video whose invisible value is 1 stays as a done row only for 86400
				// seconds after the last watch and then disappears; otherwise the done row
				// remains. An unwatched video gets the pending id 11996.
				if (mToDoTask.invisible == 1) {
					if (time - prefs.getVideoWatchTime() <= 86400) {
						todoList.add(13008);
					}
				} else {
					todoList.add(13008);
				}
			} else {
				todoList.add(11996);
			}

		}
	}
	// 孕期
	private void addHuaiyunTodo(TodoEx mToDoTask, List<Integer> todoList) {
		if (mToDoTask != null) {
			// The done state is stored in preferences per mid.
			if (prefs.isHuaiyunTaskDone(mToDoTask.mid)) {
				todoList.add(13004);
			} else {
				todoList.add(11988);
			}

		}
	}

	/**
	 * @param todoItem 视频 实体
	 * @param done true=已完成 false=未完成
	 * @return view
	 */
	private View createVideoItem(final TodoEx todoItem, final boolean done) {
		if (todoItem == null)
			return null;
		// Done rows repeat the title as content, while pending rows show fixed text.
		String content = done ? todoItem.title : "视频教学,各种备孕工具一看就懂";
		return createCommonView(todoItem.title, content, done, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!done) {
					// The first click on a pending row records the mid and the watch time in
					// seconds, which addVideoTodo reads on the next fillView.
					prefs.setVideoWatched(todoItem.mid);
					prefs.setVideoWatchTime(System.currentTimeMillis()/1000);
				}
				ActivityLauncher.openWebViewLoading((Context) activity,
						"http://common.app.example/cms/content.html?type=page&id=558291aaa3c3b1772d8b4569&special_options=HardAcceleration");
			}
		});
	}
	private View createTongfangView(boolean done) {
		return createCommonView("同房", "记得和老公做作业噢", done, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity mActivity = (MainActivity) activity;
				// Navigation happens only when notifyIfNoInitPersonalData returns false.
				if (!mActivity.notifyIfNoInitPersonalData()) {
					AnalyticsUtil.onEventWithParam("首页V3", "首页", "同房记录");
					activity.startActivity(new Intent(activity,RecodeActivityNew.class));
				}
			}
		});
	}
	/**
	 *  叶酸礼物
	 * @return view
	 */
	private View createFolateGiftView(boolean done) {
		// The done variant uses an empty title and moves the gift name into the content line; the
		// package row follows the same pattern.
		String title = done ? "" : "[礼物]示例叶酸";
		String content = done ? "[礼物]示例叶酸" : "备孕开始服用叶酸\n有助宝宝健康发育";
		return createCommonView(title, content, done, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// folateTodo is read at click time, not when the row is built.
				ActivityLauncher.openWebViewLoading((Context) activity,folateTodo.url);
			}
		});
	}

	// 孕期
	private View createHuaiyunView(final String category, final String action, 	boolean done) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server post is started and the local done flag set without waiting for a
				// response, so the next fillView renders 13004.
				logTodoClick(category, action);
				postHuaiyunTask();
				prefs.setHuaiyunTaskDone(huaiyunTodo.mid);
				ActivityLauncher.openWebViewLoading((Context) activity, huaiyunTodo.url);
			}
		};
		// Needs huaiyunTodo to be non-null; fillView adds 11988 or 13004 only when it is.
		String content = done ? huaiyunTodo.title : huaiyunTodo.desc;
		return createCommonView(huaiyunTodo.title, content, done, listener);
	}

	/** 上报孕期待办 **/
	private void postHuaiyunTask() {
		new HttpRequestTask(null).execute(activity, new DefaultStringCallBack() {
			@Override
			public String requestHttp() {
				// Sends two parameters: the fixed type "huaiyun" and the entry's mid.
				ArrayMap<String,String> params = new ArrayMap<>(2);
				params.put("type", "huaiyun");
				params.put("mid",huaiyunTodo.mid);
				return HttpClientProvider.getClient(activity).doPost(ApiUrls.TODO_TASK_DONE, params);
			}

			@Override
			public boolean onError(int errorCode, String errorMsg)
			{
				return true;
			}
		});
	}

	private View createPerfectAccountView(final String category, final String action) {
		return createCommonView("完善帐号信息", "未绑定帐号,有数据丢失风险", false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logTodoClick(category, action);
				ThirdBindHelper.openThirdBind(activity, false);
			}
		});
	}

	/**
	 * Returns null without an activity. Done rows still log clicks but do not launch launchClass.
	 */
	private View createProfileView(final Class<?> launchClass, final boolean done, final String category, final String action) {
		if (this.activity == null) {
			return null;
		} else {
			return createCommonView("完善个人资料", "快改个专属名字,姐妹们等着和你聊天", done, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logTodoClick(category, action);
					if (launchClass != null && !done) {
						Intent intent = new Intent(activity, launchClass);
						activity.startActivity(intent);
					}
				}
			});
		}
	}

	private View createPackageView(boolean done) {
		String title = done ? "" : "[礼物]示例礼包";
		String content = done ? "[礼物]示例礼包" : "排卵早孕双月套装\n两个月后就怀上了";
		return createCommonView(title, content, done, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.openWebViewLoading((Context) activity,packageTodo.url);
			}
		});
	}

	/**
	 *  待办任务 view
	 * @param icon 任务类型,同时作为 intent flags
	 * @param title 标题
	 * @param content 内容
	 * @param launchClass activity
	 * @param done 是否已完成
	 * @param category 统计分类
	 * @param action 行为
	 * @return view
	 */
	private View createTaskView(final int icon, final String title, final String content, final Class<?> launchClass,  final boolean done, final String category, final String action) {
		if (this.activity == null) {
			return null;
		} else {
			// Always drawn as pending; done only suppresses the launch.
			return createCommonView(title, content, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logTodoClick(category, action);
					if (launchClass != null && !done) {
						// 基础待办
						if (icon == 11995 && ((MainActivity) activity).notifyIfNoInitPersonalData()) {
							return;
						}
						Intent intent = new Intent(activity, launchClass);
						// The task id is passed as intent flags, as the doc comment states.
						intent.addFlags(icon);
						activity.startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * A shared row builder with a title, a content line and a done icon that is shown or hidden;
	 * it returns the wrapper layout that inflate attached the row to.
	 */
	private View createCommonView(String title, String content, boolean done, View.OnClickListener listener) {
		LinearLayout warpper = new LinearLayout(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.item_todo_common_task, warpper);
		TextView todoTitle = (TextView) view.findViewById(R.id.tv_todo_title);
		TextView todoContent = (TextView) view.findViewById(R.id.tv_todo_content);
		ImageView iv_done = (ImageView) ViewUtil.findView(view, R.id.iv_done);
		iv_done.setVisibility(done? View.VISIBLE : View.GONE);
		todoTitle.setText(title);
		todoContent.setText(content);
		view.setOnClickListener(listener);
		return view;
	}

	private View createTodoView(boolean done, Todo todo) {
		LinearLayout warpper = new LinearLayout(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.item_todo_common_task, warpper);
		TextView todoTitle = (TextView) view.findViewById(R.id.tv_todo_title);
		TextView todoContent = (TextView) view.findViewById(R.id.tv_todo_content);
		ImageView iv_done = (ImageView) ViewUtil.findView(view, R.id.iv_done);
		iv_done.setVisibility(done ? View.VISIBLE : View.GONE);
		todoTitle.setText(getTodoTitle(todo));
		todoContent.setText(getTodoContent(todo));
		view.setOnClickListener(getTodoClickListener(todo));
		return view;
	}

	/**
	 * Returns null for any typeForSort outside the five keys, which leaves the row without a click
	 * action.
	 */
	private View.OnClickListener getTodoClickListener(Todo todo) {
		View.OnClickListener listener = null;
		switch (todo.typeForSort) {
		case WEIGHT_KEY:
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity mActivity = (MainActivity) activity;
					if (!mActivity.notifyIfNoInitPersonalData()) {
						activity.startActivity(new Intent(activity,
								WeightChartActivity.class));
					}
					
				}
			};
			break;
		case TEMPERATURE_KEY:
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity mActivity = (MainActivity) activity;
					if (!mActivity.notifyIfNoInitPersonalData()
							&& !((WifeFragment)fragment).notifyIfEmptyPeriod()) {
						AnalyticsUtil.onEventWithParam("首页V3", "首页", "基础体温");
						activity.startActivity(new Intent(activity, TemperatureChartActivity.class));
					}
				}
			};
			break;

		case BSCAN_KEY:
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity mActivity = (MainActivity) activity;
					if (!mActivity.notifyIfNoInitPersonalData()
							&& !((WifeFragment)fragment).notifyIfEmptyPeriod()) {
						AnalyticsUtil.onEventWithParam("首页V3", "首页", "B超测排");
						activity.startActivity(new Intent(activity, BscanActivityNew.class));
					}
				}
			};
			break;
		case THIRD_KEY:
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity mActivity = (MainActivity) activity;
					if (!mActivity.notifyIfNoInitPersonalData()
							&& !((WifeFragment)fragment).notifyIfEmptyPeriod()) {
						AnalyticsUtil.onEventWithParam("首页V3", "首页", "排卵试纸");
						activity.startActivity(new Intent(activity, OvulationMainActivity.class));
					}
				}
			};
			break;
		case CUSTOM_TYPE:
			listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,CustomTodoActivity.class);
					activity.startActivity(intent);
				}
			};
			break;
		}
		return listener;
	}
	
	private CharSequence getTodoTitle(Todo todo) {
		CharSequence title = null;
		String desc = "";
		switch (todo.typeForSort) {
		case WEIGHT_KEY:
			desc = " 记录体重";
			break;
		case TEMPERATURE_KEY:
			desc = " 记录体温";
			break;
		case BSCAN_KEY:
			desc = " 记录B超";
			break;
		case THIRD_KEY:
			desc = " 记录试纸";
			break;
		case CUSTOM_TYPE:
			desc = " 自定义待办";
			break;
		}
		// A two-colour title: the clock time formatted as hour and minute in the first colour,
		// followed by the action label in the second.
		int[] colors = new int[] { Color.parseColor("#FF668c"),
				Color.parseColor("#333333") };
		String[] titles = new String[] {
				DateUtils.formatHourMinuteOf(todo.getClockDateTime()), desc };
		title = TextFormatHelper.buildColoredText(colors, titles);
		return title;
	}
	private CharSequence getTodoContent(Todo todo) {
		String desc = "";
		switch (todo.typeForSort) {
		case WEIGHT_KEY:
			desc = "持续记录体重数据,为宝宝做好准备";
			break;
		case TEMPERATURE_KEY:
			desc = "持续记录基础体温,预测排卵日安排同房";
			break;
		case BSCAN_KEY:
			desc = "自动分析卵泡成熟度,预测最佳同房时间";
			break;
		case THIRD_KEY:
			desc = "今天测排卵试纸,预测最佳同房时间";
			break;
		case CUSTOM_TYPE:
			desc = todo.getTitle();
			break;
		}
		return desc;
	}

}
