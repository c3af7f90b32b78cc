package com.evnotra.Pregnant1.db;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.entity.ErrorLog;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 操作数据库，管理所有记录
 */
public class RecordDbManager {
    /**
     * Process-wide instance. getInstance sets it back to null when the stored user id no longer
     * matches dbName, so the next request builds a fresh instance against the new user's database.
     */
    private static RecordDbManager instance = null;
    /**
     * Recreated from the application context on every getInstance call and read only there, to
     * fetch the current user id.
     */
    private static SharedPreferencesUtil sharedPrefs;
    /**
     * Created once by getErrorLog and then shared. The TestKit and Ovulation write guards
     * overwrite its type and message fields and pass this same object to CommonUtils.saveErrorLog.
     */
    private static ErrorLog errorLog;

    /**
     * Captured from the first getInstance call and never replaced. getDaoMaster, the error-log
     * guards and the broadcast helpers read it, so they depend on getInstance having run at least
     * once.
     */
    private static Context appContext;
    /**
     * Shared by every instance built for the same user. getInstance clears the session and the
     * master on a user switch, and getDaoMaster then overwrites dbHelper with a helper for the new
     * name.
     */
    private static DaoSession daoSession;
    private static DaoMaster daoMaster;
    private static DaoMaster.SchemaOpenHelper dbHelper;
    /**
     * 数据库名
     */
    private static String dbName = "uid";

    /**
     * One DAO per table, each copied from daoSession when getInstance builds a new instance. They
     * are not refreshed later, so an instance reference kept across a user switch still points at
     * the previous user's DAOs.
     */
    private TemperatureDao temperatureDao;
    private BscanDao bscanDao;
    private CalendarDao calendarDao;
    private OvulationDao ovulationDao;
    private SexDao sexDao;
    private TodoDao todoDao;
    private DraftPostDao draftPostDao;
    private DraftReplyDao draftReplyDao;
    private InitPersonalDao initPersonalDao;
    private TestKitDao testKitDao;
    private EarlyPregnancyDao earlyPregnancyDao;
    private HormoneDao hormoneDao;
    private CommonMessageDao commonMessageDao;
    private DetailMessageDao detailMessageDao;
    private MessageDao messageDao;
    private QuoteDao quoteDao;
    private OpenIMRelationDao openIMRelationDao;
    private PregnancyDao pregnancyDao;
    private RestReportDao restReportDao;
    private OvarianReserveDao ovarianReserveDao;
    private SemenDao semenDao;
    private ThyroidDao thyroidDao;

    /**
     * Private so that every instance comes from getInstance, which is also where the DAO fields
     * get filled.
     */
    private RecordDbManager() {

    }

    /**
     * 获取该类实例，用户变化时按新的数据库名重新创建
     */
    public static RecordDbManager getInstance(Context context) {
        // Both statics are refreshed on each call, before the user check, so the uid compared
        // below is read from current preferences.
        sharedPrefs = new SharedPreferencesUtil(context.getApplicationContext());
        errorLog = getErrorLog(context.getApplicationContext());

        // dbName tracks the user: with a stored uid of 42 the expected name is uid42. Any mismatch
        // renames the database and drops the cached objects.
        if (!dbName.equals("uid" + sharedPrefs.getUid())) {
            dbName = "uid" + sharedPrefs.getUid();
            // All three must be cleared together. getDaoSession and getDaoMaster build new objects
            // only when their field is null, so a surviving master or session would keep the
            // rebuilt instance on the old user's file.
            instance = null;
            daoSession = null;
            daoMaster = null;
        }
        // Double-checked creation. The outer test skips the lock once an instance exists, and the
        // inner one stops a second thread that waited on the lock from building another instance.
        if (instance == null) {
            synchronized (RecordDbManager.class) {
                if (instance == null) {
                    instance = new RecordDbManager();
                    if (appContext == null) appContext = context.getApplicationContext();
                    // Creates the master first if needed, which opens the database named dbName,
                    // then a session from it. All the DAO fields below come from this one session.
                    daoSession = getDaoSession(appContext);
                    instance.temperatureDao = daoSession.getTemperatureDao();
                    instance.bscanDao = daoSession.getBscanDao();
                    instance.calendarDao = daoSession.getCalendarDao();
                    instance.ovulationDao = daoSession.getOvulationDao();
                    instance.sexDao = daoSession.getSexDao();
                    instance.todoDao = daoSession.getTodoDao();
                    instance.draftPostDao = daoSession.getDraftPostDao();
                    instance.draftReplyDao = daoSession.getDraftReplyDao();
                    instance.initPersonalDao = daoSession.getInitPersonalDao();
                    instance.testKitDao = daoSession.getTestKitDao();
                    instance.earlyPregnancyDao = daoSession.getEarlyPregnancyDao();
                    instance.hormoneDao = daoSession.getHormoneDao();
                    instance.commonMessageDao = daoSession.getCommonMessageDao();
                    instance.detailMessageDao = daoSession.getDetailMessageDao();
                    instance.messageDao = daoSession.getMessageDao();
                    instance.quoteDao = daoSession.getQuoteDao();
                    instance.openIMRelationDao = daoSession.getOpenIMRelationDao();
                    instance.pregnancyDao = daoSession.getPregnancyDao();
                    instance.restReportDao = daoSession.getRestReportDao();
                    instance.ovarianReserveDao = daoSession.getOvarianReserveDao();
                    instance.semenDao = daoSession.getSemenDao();
                    instance.thyroidDao = daoSession.getThyroidDao();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores its context argument and builds the helper from the static appContext and dbName, so
     * getInstance must have set both. getWritableDatabase opens the file here, so any open-time
     * work of the helper happens on the first call. The master is then cached until getInstance
     * clears it.
     */
    public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            dbHelper = new DaoMaster.UpgradeOpenHelper(appContext, dbName, null);
            Logger2.debug("DbUtils", "DbName : " + dbName);
            daoMaster = new DaoMaster(dbHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Lazily creates the session on top of getDaoMaster. Together with getDaoMaster's own null
     * check, the master is built at most once per database name until getInstance clears it.
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Returns the static name, which all instances share and which changes when getInstance sees a
     * new uid.
     */
    public String getDbName() {
        return dbName;
    }

    /**
     * Creates the shared ErrorLog on first use and returns that same object afterwards. Contexts
     * passed on later calls are ignored.
     */
    private static ErrorLog getErrorLog(Context context) {
        if (errorLog == null) {
            errorLog = new ErrorLog(context);
        }
        return errorLog;
    }

    /**
     * 指定时间范围内，是否有经期记录
     */
    public boolean hasCalendarInRange(int DATE1, int DATE2) {
        // Inclusive day range. The upper bound is getDayStartSeconds(DATE2) plus 86399 seconds,
        // one second short of a full 86400-second day, so a start marked late on DATE2 still
        // counts. Only rows with periodStart equal to 1 qualify, and soft-deleted rows are not
        // excluded.
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.date.between(DateUtils.getDayStartSeconds(DATE1), DateUtils.getDayStartSeconds(DATE2) + 86399),
                CalendarDao.Properties.periodStart.eq(1));
        return !qb.list().isEmpty();
    }

    /**
     * 获取某天的经期数据，没有则新建
     */
    public Calendar getCalendarForDate(int date) {
        // Returns the first stored row in the day window, soft-deleted ones included, or a new
        // Calendar built from the raw date argument. The new object is not inserted: callers must
        // save it through insertCalendar or an update method for it to persist.
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.date.between(DateUtils.getDayStartSeconds(date), DateUtils.getDayStartSeconds(date) + 86399)).build();
        return qb.list().size() > 0 ? qb.list().get(0) : new Calendar(date);
    }

    /**
     * 清除所有同步状态为2的经期数据
     */
    public void deleteMarkedCalendars() {
        // Physically removes the rows flagged with syncStatus 2 in one transaction. Unlike
        // markTemperaturesDeleted, it leaves hasRecordChangedThisTime untouched.
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.syncStatus.eq(2)).build();
        calendarDao.deleteInTx(qb.list());
    }

    /**
     * Filters only on values. It returns every row whose periodStart, periodEnd or chance is above
     * zero, soft-deleted rows included, oldest date first. No sync-status condition is applied.
     */
    public List<Calendar> getUnsyncedCalendars() {
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.whereOr(CalendarDao.Properties.periodStart.gt(0), CalendarDao.Properties.periodEnd.gt(0), CalendarDao.Properties.chance.gt(0));
        qb.orderAsc(CalendarDao.Properties.date);
        return qb.list();
    }

    /**
     * 根据date值数组获取多个经期数据
     */
    public List<Calendar> getCalendarsForDays(List<Integer> days) {
        // Returns null, not an empty list, when days is null or empty, so callers must null-check.
        List<Calendar> calendars = null;
        if (days != null && days.size() > 0) {
            calendars = new ArrayList<Calendar>();
            // Splits the input into chunks of DEFAULT_BATCH_COUNT. For 2500 days that gives 3
            // chunks, covering indexes 0-998, 999-1997 and 1998-2499.
            int size = getBatchCount(days);
            for (int i = 0; i < size; i++) {
                // The end index is capped at days.size(), so the last chunk takes only the
                // remainder. subList is a view of the caller's list, not a copy.
                List<Integer> temps = days.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > days.size() ? days.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
                // Each chunk becomes one range query from its smallest to its largest day, so any
                // row dated between them is returned too, not only rows on the listed days. With
                // two listed timestamps a week apart, rows on the days between them come back as
                // well.
                qb.where(CalendarDao.Properties.date.between(DateUtils.getDayStartSeconds(Collections.min(temps)),
                        DateUtils.getDayStartSeconds(Collections.max(temps)) + 86399)).build();
                calendars.addAll(qb.list());
            }
        }
        return calendars;
    }

    /**
     * Returns every row whose syncStatus is anything but 1. That includes the status 0 rows that
     * the marking update methods produce and the status 2 rows that deleteMarkedCalendars removes.
     */
    public List<Calendar> getDeletedCalendars() {
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    /**
     * 按时间排序，获取所有的经期数据
     *
     * @param isDesc 是否按照时间降序排序
     */
    public List<Calendar> getAllCalendarsSorted(boolean isDesc) {
        // Keeps rows with a non-zero period value, soft-deleted ones included, ordered by date in
        // the requested direction.
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.period.notEq(0)).build();
        if (isDesc) {
            qb.orderDesc(CalendarDao.Properties.date);
        } else {
            qb.orderAsc(CalendarDao.Properties.date);
        }
        return qb.list();
    }

    /**
     * 获取dateFrom-dateTo之间的经期数据
     *
     * @param dateFrom include
     * @param dateTo   include
     */
    public List<Calendar> getCalendarsInRange(int dateFrom, int dateTo) {
        // Orders by date in SQL and then sorts the loaded list again with sortCalendarsByDate.
        // Rows must have a non-zero period and must not be soft-deleted.
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.orderAsc(CalendarDao.Properties.date);
        qb.where(CalendarDao.Properties.date.between(DateUtils.getDayStartSeconds(dateFrom), DateUtils.getDayStartSeconds(dateTo) + 86399),
                CalendarDao.Properties.period.notEq(0), CalendarDao.Properties.isdelete.notEq(1)).build();
        return sortCalendarsByDate(qb.list());
    }

    /**
     * 获取dateFrom-dateTo之间hold不为0的经期数据
     *
     * @param dateFrom include
     * @param dateTo   include
     */
    public List<Calendar> getCalendarsInRangeByHold(int dateFrom, int dateTo) {
        // Same window and ordering as getCalendarsInRange, but selects rows with a non-zero hold
        // instead of a non-zero period.
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.orderAsc(CalendarDao.Properties.date);
        qb.where(CalendarDao.Properties.date.between(DateUtils.getDayStartSeconds(dateFrom), DateUtils.getDayStartSeconds(dateTo) + 86399),
                CalendarDao.Properties.hold.notEq(0), CalendarDao.Properties.isdelete.notEq(1)).build();
        return sortCalendarsByDate(qb.list());
    }

    /**
     * 按时间降序获取 state 为1，或 state 为0且 changed 为1 的经期数据
     */
    public List<Calendar> getCalendarsPendingSync() {
        // qb.and builds the pair of state 0 and changed 1 as a single condition, which whereOr
        // then joins with state 1. The newest dates come first.
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.whereOr(CalendarDao.Properties.state.eq(1),
                qb.and(CalendarDao.Properties.state.eq(0), CalendarDao.Properties.changed.eq(1))).build();
        qb.orderDesc(CalendarDao.Properties.date);
        return qb.list();
    }

    /**
     * 按时间降序获取 sign 为1的经期数据
     */
    public List<Calendar> getSignCalendars() {
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.sign.eq(1)).build();
        qb.orderDesc(CalendarDao.Properties.date);
        return qb.list();
    }

    /**
     * 按时间降序获取 hold 不为0的经期数据
     */
    public List<Calendar> getHoldCalendars() {
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.hold.notEq(0)).build();
        qb.orderDesc(CalendarDao.Properties.date);
        return qb.list();
    }

    /**
     * 按时间降序获取 predictedOvulation 不为0的经期数据
     */
    public List<Calendar> getPredictedOvulationCalendars() {
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.predictedOvulation.notEq(0)).build();
        qb.orderDesc(CalendarDao.Properties.date);
        return qb.list();
    }

    /**
     * 按时间降序获取 predictedOvulationDay 不为0的经期数据
     */
    public List<Calendar> getPredictedOvulationDayCalendars() {
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.predictedOvulationDay.notEq(0)).build();
        qb.orderDesc(CalendarDao.Properties.date);
        return qb.list();
    }

    /**
     * 获取note不为空的经期数据，按时间降序
     */
    public List<Calendar> getCalendarsWithNote() {
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        // A row qualifies only when its note is both non-null and not the empty string. Newest
        // date first, and soft-deleted rows are not excluded.
        qb.where(CalendarDao.Properties.note.isNotNull(), CalendarDao.Properties.note.notEq("")).build();
        qb.orderDesc(CalendarDao.Properties.date);
        return qb.list();
    }

    /**
     * Selects rows with chance equal to 1, soft-deleted ones included, in the requested date
     * order.
     */
    public List<Calendar> getSortedCalendars(boolean isDesc) {
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.chance.eq(1)).build();
        if (isDesc) {
            qb.orderDesc(CalendarDao.Properties.date);
        } else {
            qb.orderAsc(CalendarDao.Properties.date);
        }
        return qb.list();
    }

    /**
     * 获取tag不为空的经期数据，按时间降序
     */
    public List<Calendar> getCalendarsWithTag() {
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.tag.isNotNull(), CalendarDao.Properties.tag.notEq("")).build();
        qb.orderDesc(CalendarDao.Properties.date);
        return qb.list();
    }

    /**
     * 获取所有未删除的TestKit记录，按时间降序
     */
    public List<TestKit> getTestKits() {
        QueryBuilder<TestKit> qb = testKitDao.queryBuilder();
        qb.where(TestKitDao.Properties.isdelete.notEq(1)).build();
        qb.orderDesc(TestKitDao.Properties.date);
        return qb.list();
    }

    /**
     * 获取dateFrom-dateTo之间未删除的经期数据
     *
     * @param dateFrom include
     * @param dateTo   include
     */
    public List<Calendar> getCalendarRecordsInRange(int dateFrom, int dateTo) {
        // Unlike getCalendarsInRange, rows are kept whatever their period value and only
        // soft-deleted ones are dropped. The list is sorted in memory because the query sets no
        // order.
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.where(CalendarDao.Properties.date.between(DateUtils.getDayStartSeconds(dateFrom), DateUtils.getDayStartSeconds(dateTo) + 86399),
                CalendarDao.Properties.isdelete.notEq(1)).build();
        return sortCalendarsByDate(qb.list());
    }

    /**
     * 获取dateFrom-dateTo之间未删除的经期数据，两端都包括当天
     */
    public ArrayList<Calendar> getCalendarsBetween(int dateFrom, int dateTo) {
        // Copies the references into a fresh ArrayList for callers that need that concrete type.
        // The rows themselves are the same entity objects.
        return new ArrayList<Calendar>(getCalendarRecordsInRange(dateFrom, dateTo));
    }

    /**
     * 插入一天新的经期数据
     */
    public void insertCalendar(Calendar calendar) {
        // Plain insert. Unlike insertOrReplace it does not overwrite a row with the same key, and
        // it leaves sync_status as the caller set it.
        calendarDao.insert(calendar);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 更新一天的日历条目，更新前自动设置sync_status = 0
     */
    public void updateCalendarAndMark(Calendar calendar) {
        // Setting sync_status to 0 first makes the row appear in the syncStatus-not-1 read
        // getDeletedCalendars. insertOrReplace then inserts the row or overwrites it by key.
        calendar.setSync_status(0);
        calendarDao.insertOrReplace(calendar);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 更新一天的日历条目，更新前不自动设置syncStatus
     */
    public void updateCalendar(Calendar calendar) {
        // Stores the entity as given, without touching sync_status or hasRecordChangedThisTime, so
        // the row keeps whatever sync state it carries.
        calendarDao.insertOrReplace(calendar);
    }

    /**
     * 更新一天的日历条目，更新前自动设置sync_status = 0，与updateCalendarAndMark方法相同
     */
    public void updateCalendarForSync(Calendar calendar) {
        calendar.setSync_status(0);
        calendarDao.insertOrReplace(calendar);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 批量更新多个经期日，更新前自动设置syncStatus为0
     */
    public void updateCalendarsAndMark(List<Calendar> calendars) {
        // Mutates the caller's objects before the write, so the passed list shows status 0
        // afterwards.
        for (Calendar calendar : calendars) {
            calendar.setSync_status(0);
        }
        // All rows are written in one transaction, so a failure partway through rolls back the
        // rows already written.
        calendarDao.insertOrReplaceInTx(calendars);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 批量更新多个经期日，更新前不自动设置syncStatus
     */
    public void updateCalendars(List<Calendar> calendars) {
        calendarDao.insertOrReplaceInTx(calendars);
    }

    /**
     * 获取按日期升序排列的第一条经期数据的日期，没有则返回0
     */
    public int getLatestCalendarDate() {
        // Ascending order with limit 1 yields the smallest stored date, soft-deleted rows
        // included. An empty table gives 0.
        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        qb.orderAsc(CalendarDao.Properties.date).limit(1).build();
        int result = 0;
        if (!qb.list().isEmpty()) {
            result = qb.list().get(0).getDate();
        }
        return result;
    }

    /**
     * 获取所有未删除的B超记录，按照时间升序排列
     */
    public List<Bscan> getBscans() {
        // Oldest first, excluding soft-deleted rows. getBscansOrdered runs the same query with the
        // newest first.
        QueryBuilder<Bscan> qb = bscanDao.queryBuilder();
        qb.where(BscanDao.Properties.isdelete.notEq(1)).build();
        qb.orderAsc(BscanDao.Properties.date);
        return qb.list();
    }

    /**
     * 获取所有未删除的B超记录，按照时间降序排列
     */
    public List<Bscan> getBscansOrdered() {
        QueryBuilder<Bscan> qb = bscanDao.queryBuilder();
        qb.where(BscanDao.Properties.isdelete.notEq(1)).build();
        qb.orderDesc(BscanDao.Properties.date);
        return qb.list();
    }

    /**
     * 获取所有未删除的B超记录集合
     */
    public List<Bscan> getBscanEntries() {
        // Same filter with no ORDER BY, so the rows come in whatever order the database returns
        // them.
        return bscanDao.queryBuilder().where(BscanDao.Properties.isdelete.notEq(1)).build().list();
    }

    /**
     * 根据date值数组获取多个日期的B超记录
     */
    public List<Bscan> getBscansByDays(List<Integer> dates) {
        // Same chunked min-to-max range lookup as getCalendarsForDays. It includes rows dated
        // between the listed dates and returns null for null or empty input.
        List<Bscan> bscans = null;
        if (dates != null && dates.size() > 0) {
            bscans = new ArrayList<Bscan>();
            int size = getBatchCount(dates);
            for (int i = 0; i < size; i++) {
                List<Integer> temps = dates.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > dates.size() ? dates.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<Bscan> qb = bscanDao.queryBuilder();
                qb.where(BscanDao.Properties.date.between(DateUtils.getDayStartSeconds(Collections.min(temps)),
                        DateUtils.getDayStartSeconds(Collections.max(temps)) + 86399)).build();
                bscans.addAll(qb.list());
            }
        }
        return bscans;
    }

    /**
     * 清除所有同步状态为2的B超记录
     */
    public void deleteMarkedBscans() {
        // Physically deletes syncStatus 2 rows in one transaction without raising
        // hasRecordChangedThisTime.
        QueryBuilder<Bscan> qb = bscanDao.queryBuilder();
        qb.where(BscanDao.Properties.syncStatus.eq(2)).build();
        bscanDao.deleteInTx(qb.list());
    }

    /**
     * Returns every Bscan whose syncStatus is not 1, soft-deleted ones included.
     */
    public List<Bscan> getDeletedBscans() {
        QueryBuilder<Bscan> qb = bscanDao.queryBuilder();
        qb.where(BscanDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    /**
     * 获取日期最新的一条未删除B超记录
     */
    public Bscan getFirstBscan() {
        // Newest non-deleted row by date, or null when nothing matches.
        QueryBuilder<Bscan> qb = bscanDao.queryBuilder();
        qb.where(BscanDao.Properties.isdelete.notEq(1)).build();
        qb.orderDesc(BscanDao.Properties.date);
        qb.limit(1);
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * 获取Date中的B超记录数组，一般只有一个元素
     */
    public List<Bscan> getBscansForDate(int date) {
        // Same day window as hasCalendarInRange, skipping soft-deleted rows. The list normally
        // holds one row, but the query does not limit it.
        QueryBuilder<Bscan> qb = bscanDao.queryBuilder();
        qb.where(BscanDao.Properties.date.between(DateUtils.getDayStartSeconds(date), DateUtils.getDayStartSeconds(date) + 86399),
                BscanDao.Properties.isdelete.notEq(1)).build();
        return qb.list();
    }

    /**
     * 获取Date中的首个B超记录
     */
    public Bscan getFirstBscanForDate(int date) {
        // Takes the first row the query returns. No ORDER BY is set, so this is the first row in
        // database order.
        QueryBuilder<Bscan> qb = bscanDao.queryBuilder();
        qb.where(BscanDao.Properties.date.between(DateUtils.getDayStartSeconds(date), DateUtils.getDayStartSeconds(date) + 86399),
                BscanDao.Properties.isdelete.notEq(1)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * 获取某天的首个未删除B超记录
     */
    public Bscan getBscan(int date) {
        return getFirstBscanForDate(date);
    }

    /**
     * 获取date中的首个B超记录（包括软删除的记录）
     */
    public Bscan getBscanOnDateFirst(int date) {
        // Same as getFirstBscanForDate but without the isdelete filter, so a soft-deleted row for
        // the day can be returned.
        QueryBuilder<Bscan> qb = bscanDao.queryBuilder();
        qb.where(BscanDao.Properties.date.between(DateUtils.getDayStartSeconds(date), DateUtils.getDayStartSeconds(date) + 86399)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * 根据 uid 获取 B 超记录数据
     */
    public Bscan getBscanByUid(String rid) {
        Bscan result = null;
        // An empty or null rid returns null without querying, because TextUtils.isEmpty covers
        // both cases.
        if (!TextUtils.isEmpty(rid)) {
            QueryBuilder<Bscan> qb = bscanDao.queryBuilder();
            qb.where(BscanDao.Properties.rid.eq(rid)).build();
            if (!qb.list().isEmpty()) {
                result = qb.list().get(0);
            }
        }
        return result;
    }

    /**
     * Physical delete by key, as opposed to the isdelete soft delete that the list reads filter
     * on.
     */
    public void deleteBscan(Bscan bscan) {
        bscanDao.delete(bscan);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 更新一条B超记录，更新之前设置sync_status为0
     */
    public void updateBscanAndMark(Bscan bscan) {
        // Status 0 puts the row back into the result of getDeletedBscans.
        bscan.setSync_status(0);
        bscanDao.insertOrReplace(bscan);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 更新一条B超记录，不更新改变同步状态标志
     */
    public void updateBscan(Bscan bscan) {
        bscanDao.insertOrReplace(bscan);
    }

    /**
     * 更新多条B超记录，不更新改变同步状态标志
     */
    public void updateBscans(List<Bscan> bscans) {
        // Writes the whole list in one transaction. Each entity's sync_status is left as it is.
        bscanDao.insertOrReplaceInTx(bscans);
    }

    /**
     * Returns Pregnancy rows with a syncStatus other than 1. There is no isdelete filter.
     */
    public List<Pregnancy> getPregnancies() {
        QueryBuilder<Pregnancy> qb = pregnancyDao.queryBuilder();
        qb.where(PregnancyDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    /**
     * Queries the Pregnancy table, not Bscan, and takes the first row in the day window.
     * getBscanOnDate runs the identical query.
     */
    public Pregnancy getBscanForDate(int date) {
        QueryBuilder<Pregnancy> qb = pregnancyDao.queryBuilder();
        qb.where(PregnancyDao.Properties.date.between(DateUtils.getDayStartSeconds(date), DateUtils.getDayStartSeconds(date) + 86399)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * 获取某天的首个大产检条目
     */
    public Pregnancy getBscanOnDate(int date) {
        QueryBuilder<Pregnancy> qb = pregnancyDao.queryBuilder();
        qb.where(PregnancyDao.Properties.date.between(DateUtils.getDayStartSeconds(date), DateUtils.getDayStartSeconds(date) + 86399)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * 批量更新多个大产检条目
     */
    public void updatePregnancies(List<Pregnancy> pregnancies) {
        pregnancyDao.insertOrReplaceInTx(pregnancies);
    }

    /**
     * 更新一条大产检，更新前设置同步状态为0
     */
    public void insertPregnancy(Pregnancy pregnancy) {
        // Uses insertOrReplace, so an entity whose key already exists overwrites that row instead
        // of failing. The status is set to 0 first.
        pregnancy.setSync_status(0);
        pregnancyDao.insertOrReplace(pregnancy);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 更新一条大产检，不更新改变同步状态
     */
    public void updatePregnancy(Pregnancy pregnancy) {
        pregnancyDao.insertOrReplace(pregnancy);
    }

    /**
     * Raises hasRecordChangedThisTime but, unlike insertPregnancy, keeps the entity's sync_status
     * as given.
     */
    public void updatePregnancyAndMark(Pregnancy pregnancy) {
        pregnancyDao.insertOrReplace(pregnancy);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 根据 date 值数组获取大产检条目
     */
    public List<Pregnancy> getPregnanciesBySids(List<Integer> sids) {
        // The values in sids are used as timestamps. Each chunk is queried by date from its
        // smallest value to its largest plus 86399 seconds, as in getCalendarsForDays.
        List<Pregnancy> datas = null;
        if (sids != null && sids.size() > 0) {
            datas = new ArrayList<Pregnancy>();
            int size = getBatchCount(sids);
            for (int i = 0; i < size; i++) {
                List<Integer> temps = sids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > sids.size() ? sids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<Pregnancy> qb = pregnancyDao.queryBuilder();
                qb.where(PregnancyDao.Properties.date.between(DateUtils.getDayStartSeconds(Collections.min(temps)),
                        DateUtils.getDayStartSeconds(Collections.max(temps)) + 86399)).build();
                datas.addAll(qb.list());
            }
        }
        return datas;
    }

    /**
     * 清除所有同步状态为2的大产检条目
     */
    public void markPregnanciesDeleted() {
        // Physical delete of syncStatus 2 rows in one transaction. This method raises
        // hasRecordChangedThisTime even when nothing matched.
        QueryBuilder<Pregnancy> qb = pregnancyDao.queryBuilder();
        qb.where(PregnancyDao.Properties.syncStatus.eq(2)).build();
        pregnancyDao.deleteInTx(qb.list());
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 获取排卵日记录数
     */
    public long getOvulationCount() {
        // Counts non-deleted Ovulation rows.
        QueryBuilder<Ovulation> qb = ovulationDao.queryBuilder();
        qb.where(OvulationDao.Properties.isdelete.notEq(1)).build();
        // count() issues a COUNT query instead of loading the entities.
        return qb.count();
    }

    /**
     * 插入一条新的排卵日记录，设置同步状态为0
     */
    public void insertOvulation(Ovulation ovulation) {
        // A row with neither a location nor an image is not written at all. The shared errorLog is
        // filled with the method label, the current stack trace and the entity's text, then saved
        // through CommonUtils, and the call returns without throwing. Callers get no signal that
        // the insert was skipped.
        if (TextUtils.isEmpty(ovulation.getLocation()) && TextUtils.isEmpty(ovulation.getImage())) {
            errorLog.type = ErrorLog.TYPE_CLIENT;
            errorLog.message = "Ovulation.exception : insertNewOvulation  "
                    + CommonUtils.getStackTraceString() + "\n" + ovulation.toString();
            CommonUtils.saveErrorLog(appContext, errorLog);
        } else {
            // Valid rows get status 0, so the syncStatus-not-1 reads such as getOvulations return
            // them.
            ovulation.setSync_status(0);
            ovulationDao.insert(ovulation);
            CrazyApplication.getInstance().hasRecordChangedThisTime = true;
        }
    }

    /**
     * 获取指定日期范围内所有未删除的排卵记录
     */
    public List<Ovulation> getOvulationsInRange(int dateFrom, int dateTo) {
        // Unlike the Calendar range reads, the bounds are compared as given, with no day rounding.
        // Passing a midnight value as dateTo excludes ovulation rows logged later that day.
        QueryBuilder<Ovulation> qb = ovulationDao.queryBuilder();
        qb.where(OvulationDao.Properties.date.between(dateFrom, dateTo),
                OvulationDao.Properties.isdelete.notEq(1)).build();
        qb.orderAsc(OvulationDao.Properties.date);
        return qb.list();
    }

    /**
     * 根据uid数组获取排卵日条目
     */
    public List<Ovulation> getOvulationsBySids(List<String> uids) {
        // Looks up rid in IN-clause chunks of at most DEFAULT_BATCH_COUNT values. Null or empty
        // input yields null.
        List<Ovulation> datas = null;
        if (uids != null && uids.size() > 0) {
            datas = new ArrayList<Ovulation>();
            int size = getBatchCount(uids);
            for (int i = 0; i < size; i++) {
                List<String> temps = uids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > uids.size() ? uids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<Ovulation> qb = ovulationDao.queryBuilder();
                qb.where(OvulationDao.Properties.rid.in(temps)).build();
                datas.addAll(qb.list());
            }
        }
        return datas;
    }

    /**
     * 根据排卵日条目 Uid，获取排卵日条目
     */
    public Ovulation getOvulationByUid(String mOvuUid) {
        // Matches the rid column and returns the first hit, soft-deleted rows included.
        QueryBuilder<Ovulation> qb = ovulationDao.queryBuilder();
        qb.where(OvulationDao.Properties.rid.eq(mOvuUid)).build();
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    /**
     * 根据排卵日条目 key，获取排卵日条目
     */
    public Ovulation getOvulationByKey(String key) {
        // The lookups by key, id and sid all ignore isdelete, so each can return a soft-deleted
        // row.
        QueryBuilder<Ovulation> qb = ovulationDao.queryBuilder();
        qb.where(OvulationDao.Properties.key.eq(key)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * 根据排卵日条目本地主键ID，获取排卵日条目
     */
    public Ovulation getOvulationById(long ovulationId) {
        QueryBuilder<Ovulation> qb = ovulationDao.queryBuilder();
        qb.where(OvulationDao.Properties.id.eq(ovulationId)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * 根据排卵日条目 Sid，获取排卵日条目
     */
    public Ovulation getOvulationBySid(int ovulationSid) {
        QueryBuilder<Ovulation> qb = ovulationDao.queryBuilder();
        qb.where(OvulationDao.Properties.sid.eq(ovulationSid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * Rows with a syncStatus other than 1, soft-deleted ones included.
     */
    public List<Ovulation> getOvulations() {
        QueryBuilder<Ovulation> qb = ovulationDao.queryBuilder();
        qb.where(OvulationDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    /**
     * 获取从date起一天内未删除的排卵记录
     */
    public List<Ovulation> getOvulationsOnDate(int date) {
        // The window starts at the raw date argument. With date 1000 it covers 1000 through 87399
        // inclusive. Passing a day start selects that day, while other values span parts of two
        // days.
        QueryBuilder<Ovulation> qb = ovulationDao.queryBuilder();
        qb.where(OvulationDao.Properties.date.between(date, date + 86399),
                OvulationDao.Properties.isdelete.notEq(1)).build();
        qb.orderAsc(OvulationDao.Properties.date);
        return qb.list();
    }

    /**
     * Narrows the long to int before delegating. Values outside the int range wrap around instead
     * of raising an error.
     */
    public List<Ovulation> getOvulationsOnDate(long date) {
        return getOvulationsOnDate((int) date);
    }

    /**
     * 获取某天未删除的排卵试纸（LH）记录
     */
    public List<Ovulation> getLhRecords(int date) {
        // Rounds to the day start first, so any time within the day selects all of that day's
        // rows.
        return getOvulationsOnDate(DateUtils.getDayStartSeconds(date));
    }

    public void deleteOvulation(Ovulation ovulation) {
        ovulationDao.delete(ovulation);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 从数据库中删除多条排卵记录
     */
    public void deleteOvulations(List<Ovulation> ovulations) {
        // Null or empty input does nothing and leaves hasRecordChangedThisTime alone. Otherwise
        // all rows are deleted in one transaction.
        if (ovulations != null && ovulations.size() > 0) {
            ovulationDao.deleteInTx(ovulations);
            CrazyApplication.getInstance().hasRecordChangedThisTime = true;
        }
    }

    /**
     * 更新一条排卵记录，更新前设置同步状态为0
     */
    public void updateOvulation(Ovulation ovulation) {
        // Same location-or-image guard as insertOvulation. A valid row is marked status 0 and then
        // inserted or overwritten by key.
        if (TextUtils.isEmpty(ovulation.getLocation()) && TextUtils.isEmpty(ovulation.getImage())) {
            errorLog.type = ErrorLog.TYPE_CLIENT;
            errorLog.message = "Ovulation.exception : modifyOvulation  "
                    + CommonUtils.getStackTraceString() + "\n" + ovulation.toString();
            CommonUtils.saveErrorLog(appContext, errorLog);
        } else {
            ovulation.setSync_status(0);
            ovulationDao.insertOrReplace(ovulation);
            CrazyApplication.getInstance().hasRecordChangedThisTime = true;
        }
    }

    /**
     * 更新一条排卵记录，不更新改变同步状态
     */
    public void updateOvulationForSync(Ovulation ovulation) {
        // Guarded like updateOvulation, but keeps sync_status and the change flag as they are.
        if (TextUtils.isEmpty(ovulation.getLocation()) && TextUtils.isEmpty(ovulation.getImage())) {
            errorLog.type = ErrorLog.TYPE_CLIENT;
            errorLog.message = "Ovulation.exception : modifyOvulationForSync  "
                    + CommonUtils.getStackTraceString() + "\n" + ovulation.toString();
            CommonUtils.saveErrorLog(appContext, errorLog);
        } else {
            ovulationDao.insertOrReplace(ovulation);
        }
    }

    /**
     * 更新排卵记录，不更新改变同步状态
     */
    public void updateOvulationsForSync(List<Ovulation> ovulations) {
        // Works on a copy, so the caller's list is not changed. Invalid rows are dropped from the
        // copy and logged one by one, and the rest are written in a single transaction.
        List<Ovulation> newOvulations = new ArrayList<Ovulation>();
        newOvulations.addAll(ovulations);
        int length = ovulations.size();
        for (int i = 0; i < length; i++) {
            Ovulation ovulation = ovulations.get(i);
            if (TextUtils.isEmpty(ovulation.getLocation())
                    && TextUtils.isEmpty(ovulation.getImage())) {
                newOvulations.remove(ovulation);
                errorLog.type = ErrorLog.TYPE_CLIENT;
                errorLog.message = "Ovulation.exception : modifySeriesOvulationsForSync  "
                        + CommonUtils.getStackTraceString() + "\n" + ovulation.toString();
                CommonUtils.saveErrorLog(appContext, errorLog);
            }
        }
        ovulationDao.insertOrReplaceInTx(newOvulations);
    }

    /**
     * 批量更新某些未同步的排卵条目的SID，并更新这些条目
     */
    public List<Ovulation> updateOvulationSids(List<Ovulation> ovulations, List<Integer> sids) throws Exception {
        int length = ovulations.size();
        // The sizes are checked before any change, so a mismatch leaves every record unmodified
        // and unwritten.
        if (length != sids.size()) {
            throw new ArrayIndexOutOfBoundsException(
                    "The entity classes's size is not equals the sids's size !");
        } else {
            for (int i = 0; i < length; i++) {
                Ovulation ovulation = ovulations.get(i);
                // Pairs by position: the first record gets sids[0], the second sids[1], and so on.
                // The caller's objects are changed in place.
                ovulation.setSid(sids.get(i));
            }
            // Writes through updateOvulationsForSync, so a record without a location and an image
            // gets its sid in memory but is not stored.
            updateOvulationsForSync(ovulations);
        }
        return ovulations;
    }

    /**
     * 获取性生活记录
     */
    public List<Sex> getSexRecords() {
        // The query has no ORDER BY. sortSexByDate puts the loaded rows in ascending date order.
        QueryBuilder<Sex> qb = sexDao.queryBuilder();
        qb.where(SexDao.Properties.isdelete.notEq(1)).build();
        return sortSexByDate(qb.list());
    }

    /**
     * Inserts without touching sync_status, unlike insertOvulation.
     */
    public void insertSex(Sex sex) {
        sexDao.insert(sex);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 获取指定日期范围内的性生活记录
     */
    public List<Sex> getSexInRange(int dateFrom, int dateTo) {
        // The bounds are compared as given, without day rounding, and the result is sorted
        // ascending in memory.
        QueryBuilder<Sex> qb = sexDao.queryBuilder();
        qb.where(SexDao.Properties.date.between(dateFrom, dateTo),
                SexDao.Properties.isdelete.notEq(1)).build();
        return sortSexByDate(qb.list());
    }

    /**
     * Looks up rid in IN-clause chunks. Returns null for null or empty input.
     */
    public List<Sex> getSexBySids(List<String> sids) {
        List<Sex> datas = null;
        if (sids != null && sids.size() > 0) {
            datas = new ArrayList<Sex>();
            int size = getBatchCount(sids);
            for (int i = 0; i < size; i++) {
                List<String> temps = sids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > sids.size() ? sids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<Sex> qb = sexDao.queryBuilder();
                qb.where(SexDao.Properties.rid.in(temps)).build();
                datas.addAll(qb.list());
            }
        }
        return datas;
    }

    public Sex getSexByUid(String uid) {
        QueryBuilder<Sex> qb = sexDao.queryBuilder();
        qb.where(SexDao.Properties.rid.eq(uid)).build();
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    public Sex getSexBySid(int sid) {
        QueryBuilder<Sex> qb = sexDao.queryBuilder();
        qb.where(SexDao.Properties.sid.eq(sid)).build();
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    /**
     * 获取指定某天的最后一次性生活记录
     */
    public Sex getLatestSexOnDate(int date) {
        // Sorting ascending and taking the last element gives the record with the largest date on
        // that day. Returns null when the day has none.
        QueryBuilder<Sex> qb = sexDao.queryBuilder();
        qb.where(SexDao.Properties.date.between(DateUtils.getDayStartSeconds(date), DateUtils.getDayStartSeconds(date) + 86399),
                SexDao.Properties.isdelete.notEq(1)).build();
        List<Sex> sexs = sortSexByDate(qb.list());
        return sexs.isEmpty() ? null : sexs.get(sexs.size() - 1);
    }

    public List<Sex> getSexForDate(int date) {
        QueryBuilder<Sex> qb = sexDao.queryBuilder();
        qb.where(SexDao.Properties.date.between(DateUtils.getDayStartSeconds(date), DateUtils.getDayStartSeconds(date) + 86399),
                SexDao.Properties.isdelete.notEq(1)).build();
        return sortSexByDate(qb.list());
    }

    /**
     * 获取某天未删除的性生活记录，按时间升序
     */
    public List<Sex> getSexRecords(int date) {
        return getSexForDate(date);
    }

    /**
     * 得到未同步的性记录
     */
    public List<Sex> getSexUnsynced() {
        // Every Sex row whose syncStatus is not 1, soft-deleted ones included.
        QueryBuilder<Sex> qb = sexDao.queryBuilder();
        qb.where(SexDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    /**
     * 获取从remindTime起一天内没被删除的性爱记录
     */
    public List<Sex> getSexInRangeFrom(int remindTime) {
        // A window of 86400 seconds that starts at remindTime itself, with no day rounding and no
        // ordering.
        QueryBuilder<Sex> qb = sexDao.queryBuilder();
        qb.where(SexDao.Properties.date.between(remindTime, remindTime + 86399),
                SexDao.Properties.isdelete.notEq(1)).build();
        return qb.list();
    }

    public void deleteSex(Sex sex) {
        sexDao.delete(sex);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * Status 0 plus the change flag, as in updateCalendarAndMark.
     */
    public void updateSexAndMark(Sex sex) {
        sex.setSync_status(0);
        sexDao.insertOrReplace(sex);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 标记为软删除
     */
    public boolean markSexDeleted(long sexId) {
        boolean bool = false;
        QueryBuilder<Sex> qb = sexDao.queryBuilder();
        // Looks the record up by local id. A missing id returns false and writes nothing. A found
        // record gets isdelete 1 and sync_status 0, so it drops out of the list reads and shows up
        // in getSexUnsynced.
        qb.where(SexDao.Properties.id.eq(sexId)).build();
        List<Sex> sexs = qb.list();
        if (sexs.size() > 0) {
            Sex sex = qb.list().get(0);
            sex.setIsdelete(1);
            sex.setSync_status(0);
            sexDao.insertOrReplace(sex);
            CrazyApplication.getInstance().hasRecordChangedThisTime = true;
            bool = true;
        }
        return bool;
    }

    /**
     * 同步后更新
     */
    public void updateSexForSync(Sex sex) {
        sexDao.insertOrReplace(sex);
    }

    /**
     * 批量更新多条性记录
     */
    public void updateSexList(List<Sex> sexs) {
        sexDao.insertOrReplaceInTx(sexs);
    }

    /**
     * 批量设置性记录的SID，并更新这些记录
     */
    public List<Sex> updateSexSids(List<Sex> sexs, List<Integer> sids) throws Exception {
        int length = sexs.size();
        // Same index pairing and up-front size check as updateOvulationSids. The write goes
        // through updateSexList. No sync status is changed.
        if (length != sids.size()) {
            throw new ArrayIndexOutOfBoundsException(
                    "The entity classes's size is not equals the sids's size !");
        } else {
            for (int i = 0; i < length; i++) {
                Sex sex = sexs.get(i);
                sex.setSid(sids.get(i));
            }
            updateSexList(sexs);
        }
        return sexs;
    }

    /**
     * 获取所有日期的体温值
     */
    public List<Temperature> getTemperatureRecords() {
        // Non-deleted temperatures sorted ascending in memory. The query itself sets no order.
        QueryBuilder<Temperature> qb = temperatureDao.queryBuilder();
        qb.where(TemperatureDao.Properties.isdelete.notEq(1)).build();
        return sortTemperaturesByDate(qb.list());
    }

    /**
     * 按日期升序获取第一条未删除的体温数据
     */
    public Temperature getLatestTemperature() {
        // Ascending order with limit 1 gives the smallest date among non-deleted rows. unique()
        // returns null when nothing matches.
        QueryBuilder<Temperature> qb = temperatureDao.queryBuilder();
        qb.orderAsc(TemperatureDao.Properties.date);
        qb.where(TemperatureDao.Properties.isdelete.notEq(1)).limit(1);
        return qb.unique();
    }

    /**
     * 设置某天的体温值
     *
     * @param date  时间戳，保存其中的日期数据
     * @param value 体温值
     */
    public void saveTemperature(int date, double value) {
        // Loads the non-deleted row for the day, or a new unsaved Temperature at the day start,
        // then sets the value and status 0 and writes it with insertOrReplace. One call therefore
        // both creates and edits.
        Temperature t = getTemperatureForDate(DateUtils.getDayStartSeconds(date));
        t.setTemperature(value);
        t.setSync_status(0);
        temperatureDao.insertOrReplace(t);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 软删除指定日期的体温值记录，设置isdelete为1、sync_status为0
     *
     * @param date 时间戳，保存其中的日期数据
     * @return 有体温值记录则返回true，否则false
     */
    public boolean deleteTemperatureOnDate(int date) {
        boolean isRecordExist = false;
        // Rounded because the lookup below uses an exact match. A row stored at a different second
        // of the same day is not found.
        date = DateUtils.getDayStartSeconds(date);
        QueryBuilder<Temperature> qb = temperatureDao.queryBuilder();
        qb.where(TemperatureDao.Properties.date.eq(date)).build();
        // Only the first match is soft-deleted. update() writes over that existing row by key.
        if (!qb.list().isEmpty()) {
            isRecordExist = true;
            Temperature temperature = qb.list().get(0);
            temperature.setIsdelete(1);
            temperature.setSync_status(0);
            temperatureDao.update(temperature);
            CrazyApplication.getInstance().hasRecordChangedThisTime = true;
        }

        return isRecordExist;
    }

    /**
     * 保存多天的体温数据，为每条记录设置同步状态并将日期转为该天0点
     *
     * @param temperatures 需要进行添加的数据
     */
    public void insertTemperatures(List<Temperature> temperatures) {
        // Mutates each caller object: it sets status 0 and moves the date to the day start, so the
        // exact-match lookup in deleteTemperatureOnDate can find it.
        List<Temperature> data = new ArrayList<Temperature>();
        for (Temperature t : temperatures) {
            t.setSync_status(0);
            t.setDate(DateUtils.getDayStartSeconds(t.getDate()));
            data.add(t);
        }
        // Plain insert in one transaction. A key that is already present makes the batch fail
        // instead of overwriting the row.
        temperatureDao.insertInTx(data);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 获取某天未删除的体温记录，如果为空则新建，不设置同步标志
     *
     * @param date ，某天的数据
     */
    public Temperature getTemperatureForDate(int date) {
        // A new entity returned here is not stored, and its date is the day start.
        int dayStart = DateUtils.getDayStartSeconds(date);
        QueryBuilder<Temperature> qb = temperatureDao.queryBuilder();
        qb.where(TemperatureDao.Properties.date.between(dayStart, dayStart + 86399),
                TemperatureDao.Properties.isdelete.notEq(1)).build();
        return qb.list().size() > 0 ? qb.list().get(0) : new Temperature(dayStart);

    }

    /**
     * 根据本地主键ID获取体温实体
     */
    public Temperature getTemperatureBySid(long sid) {
        // Matches sid against the id column, not a sid column.
        QueryBuilder<Temperature> qb = temperatureDao.queryBuilder();
        qb.where(TemperatureDao.Properties.id.eq(sid)).build();
        List<Temperature> temperatures = qb.list();
        return temperatures.isEmpty() ? null : temperatures.get(0);
    }

    /**
     * 清除同步状态为2的体温数据
     */
    public void markTemperaturesDeleted() {
        // Physical delete of syncStatus 2 rows. Raises the change flag even when nothing matched.
        QueryBuilder<Temperature> qb = temperatureDao.queryBuilder();
        qb.where(TemperatureDao.Properties.syncStatus.eq(2)).build();
        temperatureDao.deleteInTx(qb.list());
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 获取某天的体温记录（包括已删除的），没有则新建
     *
     * @param date 时间戳，保存其中日期数据
     */
    public Temperature getTemperatureOrDefault(int date) {
        // With no isdelete filter, a soft-deleted row for the day comes back as it is, with
        // isdelete still 1.
        int dayStart = DateUtils.getDayStartSeconds(date);
        QueryBuilder<Temperature> qb = temperatureDao.queryBuilder();
        qb.where(TemperatureDao.Properties.date.between(dayStart, dayStart + 86399)).build();
        return qb.list().size() > 0 ? qb.list().get(0) : new Temperature(dayStart);
    }

    /**
     * 获取某天的体温值
     *
     * @param date 时间戳，保存其中的日期数据
     */
    public double getTemperatureValue(int date) {
        // Reads the value through getTemperatureForDate, so a day without a row yields the value
        // of a freshly built Temperature.
        return getTemperatureForDate(DateUtils.getDayStartSeconds(date)).getTemperature();
    }

    /**
     * 获取某天的体温值，没有记录时为0
     */
    public double getTemperature(int date) {
        return getTemperatureValue(date);
    }

    /**
     * 根据date值数组获取体温数据
     */
    public List<Temperature> getTemperaturesBySids(List<Integer> sids) {
        // Treats the values in sids as timestamps and matches them by chunked date range, as in
        // getCalendarsForDays.
        List<Temperature> datas = null;
        if (sids != null && sids.size() > 0) {
            datas = new ArrayList<Temperature>();
            int size = getBatchCount(sids);
            for (int i = 0; i < size; i++) {
                List<Integer> temps = sids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > sids.size() ? sids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<Temperature> qb = temperatureDao.queryBuilder();
                qb.where(TemperatureDao.Properties.date.between(DateUtils.getDayStartSeconds(Collections.min(temps)), DateUtils.getDayStartSeconds(Collections.max(temps)) + 86399)).build();
                datas.addAll(qb.list());
            }
        }
        return datas;
    }

    /**
     * 获取没有同步的体温
     */
    public List<Temperature> getUnsyncedTemperatures() {
        QueryBuilder<Temperature> qb = temperatureDao.queryBuilder();
        qb.where(TemperatureDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    /**
     * 获取从dateFrom到dateTo所有体温，dateFrom和dateTo内部自动转成该天0点时刻。
     *
     * @param dateFrom 开始时间戳
     * @param dateTo   结束时间戳
     */
    public List<Temperature> getTemperaturesInRange(int dateFrom, int dateTo) {
        // Both ends are rounded to day starts and the end is extended by 86399 seconds, so both
        // days are covered in full. No ordering is applied.
        dateFrom = DateUtils.getDayStartSeconds(dateFrom);
        dateTo = DateUtils.getDayStartSeconds(dateTo);
        QueryBuilder<Temperature> qb = temperatureDao.queryBuilder();
        qb.where(TemperatureDao.Properties.date.between(dateFrom, dateTo + 86399),
                TemperatureDao.Properties.isdelete.notEq(1)).build();
        return qb.list();
    }

    /**
     * 取最近三个经期开始日期，获取对应的三组体温值
     *
     * @return 三个体温值数组
     */
    public List<List<Temperature>> getCalendarGroups() {
        // Groups temperatures by the three most recent period starts. With starts on days A after
        // B after C, group one spans A to now, group two B to A, and group three C to B. Each
        // range includes both of its days, so A's and B's temperatures each appear in two groups.
        List<List<Temperature>> groups = new ArrayList<List<Temperature>>();
        List<Temperature> group1 = new ArrayList<Temperature>();
        List<Temperature> group2 = new ArrayList<Temperature>();
        List<Temperature> group3 = new ArrayList<Temperature>();

        QueryBuilder<Calendar> qb = calendarDao.queryBuilder();
        // Takes every periodStart row newest first, with no isdelete filter. Only the first three
        // dates are used.
        qb.where(CalendarDao.Properties.periodStart.eq(1)).orderDesc(CalendarDao.Properties.date);
        List<Calendar> dateGroup = qb.list();

        // A zero date stands for a missing start. Groups two and three stay empty when their start
        // is missing.
        int date0 = 0;
        int date1 = 0;
        int date2 = 0;

        if (dateGroup.size() > 0) {
            date0 = dateGroup.get(0).getDate();
        }
        if (dateGroup.size() > 1) {
            date1 = dateGroup.get(1).getDate();
        }
        if (dateGroup.size() > 2) {
            date2 = dateGroup.get(2).getDate();
        }

        // Group one is queried even when there is no period start at all. date0 then stays 0 and
        // the range runs from getDayStartSeconds(0) to now.
        group1 = getTemperaturesInRange(date0, DateUtils.getNowTimestamp());
        if (date1 != 0) {
            group2 = getTemperaturesInRange(date1, date0);
        }
        if (date2 != 0) {
            group3 = getTemperaturesInRange(date2, date1);
        }

        // The result always holds three lists, ordered newest to oldest, and some may be empty.
        groups.add(group1);
        groups.add(group2);
        groups.add(group3);

        return groups;
    }

    /**
     * Physical delete, unlike the soft delete of deleteTemperatureOnDate.
     */
    public void deleteTemperature(Temperature temperature) {
        temperatureDao.delete(temperature);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 更新一条体温数据，更新前自动设置syncStatus为0
     */
    public void updateTemperatureAndMark(Temperature temperature) {
        temperature.setSync_status(0);
        temperatureDao.insertOrReplace(temperature);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 更新一条体温数据，不进行同步标志的处理
     */
    public void updateTemperature(Temperature temperature) {
        temperatureDao.insertOrReplace(temperature);
    }

    /**
     * 更新多条体温数据，更新前设置syncStatus为0
     */
    public void updateTemperaturesAndMark(List<Temperature> temperatures) {
        // Sets the caller's objects to status 0 before the single-transaction write.
        for (Temperature temperature : temperatures) {
            temperature.setSync_status(0);
        }
        temperatureDao.insertOrReplaceInTx(temperatures);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 更新多条体温数据，不设置数据的同步标志
     */
    public void updateTemperatures(List<Temperature> temperatures) {
        temperatureDao.insertOrReplaceInTx(temperatures);
    }

    public List<Todo> getTodos() {
        QueryBuilder<Todo> qb = todoDao.queryBuilder();
        qb.where(TodoDao.Properties.isdelete.notEq(1)).orderDesc(TodoDao.Properties.clockTime).build();
        return qb.list();
    }

    public long insertTodo(Todo todo) {
        // Returns the row id that greenDAO reports for the insert. No sync status or change flag
        // is set.
        return todoDao.insert(todo);
    }

    /**
     * Looks up rid in IN-clause chunks. Returns null for null or empty input.
     */
    public List<Todo> getTodosByUids(List<String> rids) {
        List<Todo> datas = null;
        if (rids != null && rids.size() > 0) {
            datas = new ArrayList<Todo>();
            int size = getBatchCount(rids);
            for (int i = 0; i < size; i++) {
                List<String> temps = rids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > rids.size() ? rids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<Todo> qb = todoDao.queryBuilder();
                qb.where(TodoDao.Properties.rid.in(temps)).build();
                datas.addAll(qb.list());
            }
        }
        return datas;
    }

    public Todo getTodoByUid(String rid) {
        QueryBuilder<Todo> qb = todoDao.queryBuilder();
        qb.where(TodoDao.Properties.rid.eq(rid)).build();
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    public Todo getTodoBySid(int sid) {
        QueryBuilder<Todo> qb = todoDao.queryBuilder();
        qb.where(TodoDao.Properties.sid.eq(sid)).build();
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    public List<Todo> getUnsyncedTodos() {
        QueryBuilder<Todo> qb = todoDao.queryBuilder();
        qb.where(TodoDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    /**
     * Marks status 0 but, unlike the record tables, does not raise hasRecordChangedThisTime.
     */
    public void updateTodoAndMark(Todo todo) {
        todo.setSync_status(0);
        todoDao.insertOrReplace(todo);
    }

    public void updateTodo(Todo todo) {
        todoDao.insertOrReplace(todo);
    }

    public void updateTodos(List<Todo> todos) {
        todoDao.insertOrReplaceInTx(todos);
    }

    /**
     * Same positional sid pairing and up-front size check as updateOvulationSids. Writes through
     * updateTodos and leaves the sync state as it is.
     */
    public List<Todo> updateTodoSids(List<Todo> todos, List<Integer> sids) throws Exception {
        int length = todos.size();
        if (length != sids.size()) {
            throw new ArrayIndexOutOfBoundsException(
                    "The entity classes's size is not equals the sids's size !");
        } else {
            for (int i = 0; i < length; i++) {
                Todo todo = todos.get(i);
                todo.setSid(sids.get(i));
            }
            updateTodos(todos);
        }
        return todos;
    }

    /**
     * Physical delete that leaves the change flag untouched.
     */
    public void deleteTodo(Todo todo) {
        todoDao.delete(todo);
    }

    public long getDraftPostCount() {
        return draftPostDao.count();
    }

    public List<DraftPost> getDraftPosts() {
        return draftPostDao.loadAll();
    }

    public void deleteDraftPost(long draftId) {
        // Deletes directly in SQL by id. executeDeleteWithoutDetachingEntities leaves any cached
        // DraftPost for that id in the session, so an entity that is already loaded is still held
        // after its row is gone.
        draftPostDao.queryBuilder().where(DraftPostDao.Properties.id.eq(draftId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public DraftPost saveDraftPost(DraftPost draftPost) {
        // Returns the same object that was passed in, now written with insertOrReplace.
        draftPostDao.insertOrReplace(draftPost);
        return draftPost;
    }

    /**
     * Gets a specific draft reply
     */
    public DraftReply getDraftReply(long id) {
        QueryBuilder<DraftReply> qb = draftReplyDao.queryBuilder();
        qb.where(DraftReplyDao.Properties.id.eq(id)).build();
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    /**
     * Saves a draft reply
     */
    public DraftReply saveDraftReply(DraftReply draftReply) {
        draftReplyDao.insertOrReplace(draftReply);
        return draftReply;
    }

    /**
     * Delete a specific draft reply
     */
    public void deleteDraftReply(DraftReply draftReply) {
        // Deletes by the entity's id in SQL without detaching it from the session, like
        // deleteDraftPost.
        draftReplyDao.queryBuilder().where(DraftReplyDao.Properties.id.eq(draftReply.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 将日历条目按照经期时间从小到大排序
     */
    private List<Calendar> sortCalendarsByDate(List<Calendar> calendars) {
        // Compares by date difference. When either date is 0 it returns -1, which places the
        // left-hand row first.
        Collections.sort(calendars, new Comparator<Calendar>() {
            @Override
            public int compare(Calendar lhs, Calendar rhs) {
                if (lhs.getDate() != 0 && rhs.getDate() != 0) {
                    return lhs.getDate() - rhs.getDate();
                }
                return -1;
            }
        });
        return calendars;
    }

    /**
     * 将性记录按照性生活日期从小到大排序
     */
    private List<Sex> sortSexByDate(List<Sex> sexs) {
        // Same comparator rule as sortCalendarsByDate. Collections.sort reorders the passed list
        // in place, and the method returns that same list.
        Collections.sort(sexs, new Comparator<Sex>() {

            @Override
            public int compare(Sex lhs, Sex rhs) {
                if (lhs.getDate() != 0 && rhs.getDate() != 0) {
                    return lhs.getDate() - rhs.getDate();
                }
                return -1;
            }
        });
        return sexs;
    }

    /**
     * 将体温数据按照从小到大的时间顺序排列
     */
    private List<Temperature> sortTemperaturesByDate(List<Temperature> temperatures) {
        // Same in-place sort and zero-date rule as the other two sort helpers.
        Collections.sort(temperatures, new Comparator<Temperature>() {
            @Override
            public int compare(Temperature lhs, Temperature rhs) {
                if (lhs.getDate() != 0 && rhs.getDate() != 0) {
                    return lhs.getDate() - rhs.getDate();
                }
                return -1;
            }
        });
        return temperatures;
    }

    /**
     * 可能存在多条数据，取第一条即可
     */
    public InitPersonal getFirstInitPersonal() {
        // loadAll has no ORDER BY, so the first element is the first row the database returns.
        // Returns null for an empty table.
        List<InitPersonal> datas = initPersonalDao.loadAll();
        return datas != null && !datas.isEmpty() ? datas.get(0) : null;
    }

    /**
     * 得到有效的InitPersonal
     */
    public InitPersonal getValidInitPersonal() {
        InitPersonal initPersonal = getFirstInitPersonal();
        // Valid means present with days above 0. A stored row with days of 0 or less is treated as
        // absent.
        boolean isEffective = initPersonal != null && initPersonal.getDays() > 0;
        return isEffective ? initPersonal : null;
    }

    /**
     * 得到有效的InitPersonal（days大于0），没有则返回null
     */
    public InitPersonal getFate() {
        return getValidInitPersonal();
    }

    public void insertInitPersonal(InitPersonal initPersonal) {
        // Plain insert. Calling saveInitPersonal repeatedly adds more rows, and
        // getFirstInitPersonal reads only the first of them.
        initPersonalDao.insert(initPersonal);
    }

    public void saveInitPersonal(InitPersonal initPersonal) {
        insertInitPersonal(initPersonal);
    }

    public void updateInitPersonal(InitPersonal initPersonal) {
        initPersonalDao.insertOrReplace(initPersonal);
    }

    public void clearInitPersonal() {
        // Removes every InitPersonal row.
        initPersonalDao.deleteAll();
    }

    /**
     * The most values any batched lookup puts into a single IN clause or date-range chunk.
     */
    private final static int DEFAULT_BATCH_COUNT = 999;

    /**
     * 按每批DEFAULT_BATCH_COUNT条计算需要查询的批数
     */
    private <T> int getBatchCount(List<T> lists) {
        // Returns 1 for any list of up to 999 items, empty lists included. Above that it divides
        // and rounds up: 1000 items give 1 + 1 = 2, 1998 give exactly 2, and 1999 give 3.
        int batchCount = 1;
        if (lists.size() > DEFAULT_BATCH_COUNT) {
            batchCount = lists.size() / DEFAULT_BATCH_COUNT
                    + ((lists.size() % DEFAULT_BATCH_COUNT) > 0 ? 1 : 0);
        }
        return batchCount;
    }

    //********************** TestKit **************************

    public void insertTestKit(TestKit testKit) {
        // Same guard as insertOvulation. A kit with neither a location nor an image is logged
        // through the shared errorLog and not stored.
        if (TextUtils.isEmpty(testKit.getLocation()) && TextUtils.isEmpty(testKit.getImage())) {
            errorLog.type = ErrorLog.TYPE_CLIENT;
            errorLog.message = "TestKit.exception : insertNewTestKit  "
                    + CommonUtils.getStackTraceString() + "\n" + testKit.toString();
            CommonUtils.saveErrorLog(appContext, errorLog);
        } else {
            testKit.setSync_status(0);
            testKitDao.insert(testKit);
            CrazyApplication.getInstance().hasRecordChangedThisTime = true;
        }
    }

    /**
     * Looks up rid in IN-clause chunks. Returns null for null or empty input.
     */
    public List<TestKit> getTestKitsByUids(List<String> uids) {
        List<TestKit> testKits = null;
        if (uids != null && uids.size() > 0) {
            testKits = new ArrayList<TestKit>();
            int size = getBatchCount(uids);

            for (int i = 0; i < size; i++) {
                List<String> temps = uids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > uids.size() ? uids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<TestKit> qb = testKitDao.queryBuilder();
                qb.where(TestKitDao.Properties.rid.in(temps)).build();
                testKits.addAll(qb.list());
            }
        }
        return testKits;
    }

    /**
     * 根据 TestKit 条目的 Uid 得到条目对象
     */
    public TestKit getTestKitByUid(String testKitUid) {
        // The lookups by rid, id and sid ignore isdelete and return the first match in database
        // order.
        QueryBuilder<TestKit> qb = testKitDao.queryBuilder();
        qb.where(TestKitDao.Properties.rid.eq(testKitUid)).build();
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    /**
     * 根据TestKit本地主键ID，获取TestKit条目
     */
    public TestKit getTestKitById(long testKitId) {
        QueryBuilder<TestKit> qb = testKitDao.queryBuilder();
        qb.where(TestKitDao.Properties.id.eq(testKitId)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    public TestKit getTestKitBySid(int testKitSid) {
        QueryBuilder<TestKit> qb = testKitDao.queryBuilder();
        qb.where(TestKitDao.Properties.sid.eq(testKitSid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * Every TestKit whose syncStatus is not 1, soft-deleted ones included.
     */
    public List<TestKit> getUnsyncedTestKits() {
        QueryBuilder<TestKit> qb = testKitDao.queryBuilder();
        qb.where(TestKitDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    /**
     * 得到从date起一天内的TestKit数据
     */
    public List<TestKit> getTestKitsOnDate(int date) {
        // The window starts at the raw date with no day rounding. Results are oldest first, and
        // soft-deleted kits are excluded.
        QueryBuilder<TestKit> qb = testKitDao.queryBuilder();
        qb.where(TestKitDao.Properties.date.between(date, date + 86399),
                TestKitDao.Properties.isdelete.notEq(1)).build();
        qb.orderAsc(TestKitDao.Properties.date);
        return qb.list();
    }

    public void deleteTestKit(TestKit testKit) {
        testKitDao.delete(testKit);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * 从数据库中删除多条TestKit记录
     */
    public void deleteTestKits(List<TestKit> testKits) {
        // Null or empty input is a no-op. Otherwise the kits are deleted in one transaction and
        // the change flag is raised.
        if (testKits != null && testKits.size() > 0) {
            testKitDao.deleteInTx(testKits);
            CrazyApplication.getInstance().hasRecordChangedThisTime = true;
        }
    }

    /**
     * 更新一条TestKit记录，更新前设置同步状态为0
     */
    public void updateTestKit(TestKit testKit) {
        // Guarded like insertTestKit. A valid kit is set to status 0 and inserted or overwritten
        // by key.
        if (TextUtils.isEmpty(testKit.getLocation()) && TextUtils.isEmpty(testKit.getImage())) {
            errorLog.type = ErrorLog.TYPE_CLIENT;
            errorLog.message = "TestKit.exception : modifyTestKit  "
                    + CommonUtils.getStackTraceString() + "\n" + testKit.toString();
            CommonUtils.saveErrorLog(appContext, errorLog);
        } else {
            testKit.setSync_status(0);
            testKitDao.insertOrReplace(testKit);
            CrazyApplication.getInstance().hasRecordChangedThisTime = true;
        }
    }

    /**
     * 更新一条TestKit记录，更新同步时使用该方法
     */
    public void updateTestKitForSync(TestKit testKit) {
        // Same guard, but the kit's sync_status and the change flag are left as they are.
        if (TextUtils.isEmpty(testKit.getLocation()) && TextUtils.isEmpty(testKit.getImage())) {
            errorLog.type = ErrorLog.TYPE_CLIENT;
            errorLog.message = "TestKit.exception : modifyTestKitForSync  "
                    + CommonUtils.getStackTraceString() + "\n" + testKit.toString();
            CommonUtils.saveErrorLog(appContext, errorLog);
        } else {
            testKitDao.insertOrReplace(testKit);
        }
    }

    /**
     * 更新TestKit记录，在同步时调用，不更新改变同步状态
     */
    public void updateTestKitsForSync(List<TestKit> testKits) {
        // Copies and filters like updateOvulationsForSync. The caller's list stays intact, invalid
        // kits are logged and left out, and the rest are written in one transaction without status
        // changes.
        List<TestKit> newTestKits = new ArrayList<TestKit>();
        newTestKits.addAll(testKits);
        int length = testKits.size();
        for (int i = 0; i < length; i++) {
            TestKit testKit = testKits.get(i);
            if (TextUtils.isEmpty(testKit.getLocation())
                    && TextUtils.isEmpty(testKit.getImage())) {
                newTestKits.remove(testKit);
                errorLog.type = ErrorLog.TYPE_CLIENT;
                errorLog.message = "TestKit.exception : modifySeriesTestKitsForSync  "
                        + CommonUtils.getStackTraceString() + "\n" + testKit.toString();
                CommonUtils.saveErrorLog(appContext, errorLog);
            }
        }
        testKitDao.insertOrReplaceInTx(newTestKits);
    }

    /**
     * 批量更新某些未同步的TestKit条目的SID，并更新这些条目
     */
    public List<TestKit> updateTestKitSids(List<TestKit> testKits, List<Integer> sids) throws Exception {
        int length = testKits.size();
        if (length != sids.size()) {
            throw new ArrayIndexOutOfBoundsException(
                    "The entity classes's size is not equals the sids's size !");
        } else {
            for (int i = 0; i < length; i++) {
                TestKit testKit = testKits.get(i);
                testKit.setSid(sids.get(i));
            }
            // Invalid kits get their sid in memory only, because updateTestKitsForSync skips
            // storing them.
            updateTestKitsForSync(testKits);
        }
        return testKits;
    }

    //********************** TestKit **************************
    //********************** EarlyPregnancy **************************

    public List<EarlyPregnancy> getEarlyPregnancies() {
        // Newest date first, with ties broken by the higher id.
        QueryBuilder<EarlyPregnancy> qb = earlyPregnancyDao.queryBuilder();
        qb.where(EarlyPregnancyDao.Properties.isdelete.notEq(1)).build();
        qb.orderDesc(EarlyPregnancyDao.Properties.date, EarlyPregnancyDao.Properties.id);
        return qb.list();
    }

    public List<EarlyPregnancy> getEarlyPregnanciesByDate(long date) {
        QueryBuilder<EarlyPregnancy> qb = earlyPregnancyDao.queryBuilder();
        // Non-deleted entries with a non-zero value dated at or before the given timestamp, oldest
        // first.
        qb.where(EarlyPregnancyDao.Properties.isdelete.notEq(1),
                EarlyPregnancyDao.Properties.value.notEq(0),
                EarlyPregnancyDao.Properties.date.le(date)).build();
        qb.orderAsc(EarlyPregnancyDao.Properties.date);
        return qb.list();
    }

    public boolean hasEarlyPregnancyNotes() {
        // True when at least one non-deleted entry still has isNew 1. The other has...Notes
        // methods apply the same test to their own tables.
        QueryBuilder<EarlyPregnancy> qb = earlyPregnancyDao.queryBuilder();
        qb.where(EarlyPregnancyDao.Properties.isdelete.notEq(1),
                EarlyPregnancyDao.Properties.isNew.eq(1)).build();
        return qb.count() > 0;
    }

    public long getEarlyPregnancyCount() {
        QueryBuilder<EarlyPregnancy> qb = earlyPregnancyDao.queryBuilder();
        qb.where(EarlyPregnancyDao.Properties.isdelete.notEq(1)).build();
        return qb.count();
    }

    /**
     * Looks up rid in IN-clause chunks. Returns null for null or empty input.
     */
    public List<EarlyPregnancy> getEarlyPregnanciesByUids(List<String> eprUids) {
        List<EarlyPregnancy> earlyPregnancies = null;
        if (eprUids != null && eprUids.size() > 0) {
            earlyPregnancies = new ArrayList<EarlyPregnancy>();
            int size = getBatchCount(eprUids);
            for (int i = 0; i < size; i++) {
                List<String> temps = eprUids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > eprUids.size() ? eprUids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<EarlyPregnancy> qb = earlyPregnancyDao.queryBuilder();
                qb.where(EarlyPregnancyDao.Properties.rid.in(temps)).build();
                earlyPregnancies.addAll(qb.list());
            }
        }
        return earlyPregnancies;
    }

    public EarlyPregnancy getEarlyPregnancyByUid(String uid) {
        QueryBuilder<EarlyPregnancy> qb = earlyPregnancyDao.queryBuilder();
        qb.where(EarlyPregnancyDao.Properties.rid.eq(uid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    public EarlyPregnancy getEarlyPregnancyBySid(int sid) {
        QueryBuilder<EarlyPregnancy> qb = earlyPregnancyDao.queryBuilder();
        qb.where(EarlyPregnancyDao.Properties.sid.eq(sid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * Every row whose syncStatus is not 1, soft-deleted ones included.
     */
    public List<EarlyPregnancy> getUnsyncedEarlyPregnancies() {
        QueryBuilder<EarlyPregnancy> qb = earlyPregnancyDao.queryBuilder();
        qb.where(EarlyPregnancyDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    /**
     * Plain insert with the change flag raised. sync_status stays as the caller set it.
     */
    public void insertEarlyPregnancy(EarlyPregnancy earlyPregnancy) {
        earlyPregnancyDao.insert(earlyPregnancy);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    public void updateEarlyPregnancyAndMark(EarlyPregnancy earlyPregnancy) {
        earlyPregnancy.setSync_status(0);
        earlyPregnancyDao.insertOrReplace(earlyPregnancy);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    public void updateEarlyPregnancy(EarlyPregnancy earlyPregnancy) {
        earlyPregnancyDao.insertOrReplace(earlyPregnancy);
    }

    public void updateEarlyPregnancies(List<EarlyPregnancy> earlyPregnancies) {
        earlyPregnancyDao.insertOrReplaceInTx(earlyPregnancies);
    }

    /**
     * Positional sid pairing after an up-front size check. Writes through updateEarlyPregnancies
     * with the sync state unchanged.
     */
    public List<EarlyPregnancy> updateEarlyPregnancySids(List<EarlyPregnancy> earlyPregnancies, List<Integer> sids) throws Exception {
        int length = earlyPregnancies.size();
        if (length != sids.size()) {
            throw new ArrayIndexOutOfBoundsException(
                    "The entity classes's size is not equals the sids's size !");
        } else {
            for (int i = 0; i < length; i++) {
                EarlyPregnancy earlyPregnancy = earlyPregnancies.get(i);
                earlyPregnancy.setSid(sids.get(i));
            }
            updateEarlyPregnancies(earlyPregnancies);
        }
        return earlyPregnancies;
    }

    //********************** EarlyPregnancy **************************
    //********************** Hormone **************************

    public List<Hormone> getHormones() {
        // Newest date first, with ties broken by the higher id.
        QueryBuilder<Hormone> qb = hormoneDao.queryBuilder();
        qb.where(HormoneDao.Properties.isdelete.notEq(1)).build();
        qb.orderDesc(HormoneDao.Properties.date, HormoneDao.Properties.id);
        return qb.list();
    }

    public boolean hasHormoneNotes() {
        QueryBuilder<Hormone> qb = hormoneDao.queryBuilder();
        qb.where(HormoneDao.Properties.isdelete.notEq(1),
                HormoneDao.Properties.isNew.eq(1)).build();
        return qb.count() > 0;
    }

    public long getHormoneCount() {
        QueryBuilder<Hormone> qb = hormoneDao.queryBuilder();
        qb.where(HormoneDao.Properties.isdelete.notEq(1)).build();
        return qb.count();
    }

    /**
     * Looks up rid in IN-clause chunks. Returns null for null or empty input.
     */
    public List<Hormone> getHormonesByUids(List<String> hormoneUids) {
        List<Hormone> hormones = null;
        if (hormoneUids != null && hormoneUids.size() > 0) {
            hormones = new ArrayList<Hormone>();
            int size = getBatchCount(hormoneUids);
            for (int i = 0; i < size; i++) {
                List<String> temps = hormoneUids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > hormoneUids.size() ? hormoneUids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<Hormone> qb = hormoneDao.queryBuilder();
                qb.where(HormoneDao.Properties.rid.in(temps)).build();
                hormones.addAll(qb.list());
            }
        }
        return hormones;
    }

    public Hormone getHormoneByUid(String uid) {
        QueryBuilder<Hormone> qb = hormoneDao.queryBuilder();
        qb.where(HormoneDao.Properties.rid.eq(uid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    public Hormone getHormoneBySid(int sid) {
        QueryBuilder<Hormone> qb = hormoneDao.queryBuilder();
        qb.where(HormoneDao.Properties.sid.eq(sid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    public List<Hormone> getUnsyncedHormones() {
        QueryBuilder<Hormone> qb = hormoneDao.queryBuilder();
        qb.where(HormoneDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    public void insertHormone(Hormone hormone) {
        hormoneDao.insert(hormone);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    /**
     * Status 0 plus the change flag. The plain updateHormone below writes without either.
     */
    public void updateHormoneAndMark(Hormone hormone) {
        hormone.setSync_status(0);
        hormoneDao.insertOrReplace(hormone);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    public void updateHormone(Hormone hormone) {
        hormoneDao.insertOrReplace(hormone);
    }

    public void updateHormones(List<Hormone> hormones) {
        hormoneDao.insertOrReplaceInTx(hormones);
    }

    /**
     * Same positional sid pairing and size check as the other Sids methods, stored through
     * updateHormones.
     */
    public List<Hormone> updateHormoneSids(List<Hormone> hormones, List<Integer> sids) throws Exception {
        int length = hormones.size();
        if (length != sids.size()) {
            throw new ArrayIndexOutOfBoundsException(
                    "The entity classes's size is not equals the sids's size !");
        } else {
            for (int i = 0; i < length; i++) {
                Hormone hormone = hormones.get(i);
                hormone.setSid(sids.get(i));
            }
            updateHormones(hormones);
        }
        return hormones;
    }

    //********************** Hormone **************************
    //********************** OvarianReserve **************************

    /**
     * 判断有没有isNew为1的记录
     */
    public boolean hasOvarianReserveNotes() {
        QueryBuilder<OvarianReserve> qb = ovarianReserveDao.queryBuilder();
        qb.where(OvarianReserveDao.Properties.isdelete.notEq(1),
                OvarianReserveDao.Properties.isNew.eq(1)).build();
        return qb.count() > 0;
    }

    /**
     * 获得数量
     */
    public long getOvarianReserveCount() {
        QueryBuilder<OvarianReserve> qb = ovarianReserveDao.queryBuilder();
        qb.where(OvarianReserveDao.Properties.isdelete.notEq(1)).build();
        return qb.count();
    }

    /**
     * 获取所有卵巢年龄
     */
    public List<OvarianReserve> getOvarianReserves() {
        // Non-deleted rows, newest date first, with ties broken by the higher id.
        QueryBuilder<OvarianReserve> qb = ovarianReserveDao.queryBuilder();
        qb.where(OvarianReserveDao.Properties.isdelete.notEq(1)).build();
        qb.orderDesc(OvarianReserveDao.Properties.date, OvarianReserveDao.Properties.id);
        return qb.list();
    }

    public OvarianReserve getOvarianReserveBySid(int sid) {
        QueryBuilder<OvarianReserve> qb = ovarianReserveDao.queryBuilder();
        qb.where(OvarianReserveDao.Properties.sid.eq(sid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    public OvarianReserve getOvarianReserveByUid(String uid) {
        QueryBuilder<OvarianReserve> qb = ovarianReserveDao.queryBuilder();
        qb.where(OvarianReserveDao.Properties.rid.eq(uid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * Pairs sids by position after the size check and writes the whole list in one transaction
     * through updateOvarianReserves.
     */
    public List<OvarianReserve> updateOvarianReserveSids(List<OvarianReserve> ovarianReserves, List<Integer> sids) throws Exception {
        int length = ovarianReserves.size();
        if (length != sids.size()) {
            throw new ArrayIndexOutOfBoundsException(
                    "The entity classes's size is not equals the sids's size !");
        } else {
            for (int i = 0; i < length; i++) {
                OvarianReserve ovarianReserve = ovarianReserves.get(i);
                ovarianReserve.setSid(sids.get(i));
            }
            updateOvarianReserves(ovarianReserves);
        }
        return ovarianReserves;
    }

    public void updateOvarianReserves(List<OvarianReserve> ovarianReserves) {
        ovarianReserveDao.insertOrReplaceInTx(ovarianReserves);
    }

    /**
     * Looks up rid in IN-clause chunks. Returns null for null or empty input.
     */
    public List<OvarianReserve> getOvarianReservesByUids(List<String> ovarianReserveUids) {
        List<OvarianReserve> ovarianReserves = null;
        if (ovarianReserveUids != null && ovarianReserveUids.size() > 0) {
            ovarianReserves = new ArrayList<OvarianReserve>();
            int size = getBatchCount(ovarianReserveUids);
            for (int i = 0; i < size; i++) {
                List<String> temps = ovarianReserveUids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > ovarianReserveUids.size() ? ovarianReserveUids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<OvarianReserve> qb = ovarianReserveDao.queryBuilder();
                qb.where(OvarianReserveDao.Properties.rid.in(temps)).build();
                ovarianReserves.addAll(qb.list());
            }
        }
        return ovarianReserves;
    }

    /**
     * Plain insert that raises the change flag without setting sync_status.
     */
    public void insertOvarianReserve(OvarianReserve ovarianReserve) {
        ovarianReserveDao.insert(ovarianReserve);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    public void updateOvarianReserveAndMark(OvarianReserve ovarianReserve) {
        ovarianReserve.setSync_status(0);
        ovarianReserveDao.insertOrReplace(ovarianReserve);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    public void updateOvarianReserve(OvarianReserve ovarianReserve) {
        ovarianReserveDao.insertOrReplace(ovarianReserve);
    }

    public List<OvarianReserve> getUnsyncedOvarianReserves() {
        QueryBuilder<OvarianReserve> qb = ovarianReserveDao.queryBuilder();
        qb.where(OvarianReserveDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    //******************** OvarianReserve **************************
    //********************** Semen **************************

    /**
     * 判断有没有isNew为1的记录
     */
    public boolean hasSemenNotes() {
        QueryBuilder<Semen> qb = semenDao.queryBuilder();
        qb.where(SemenDao.Properties.isdelete.notEq(1),
                SemenDao.Properties.isNew.eq(1)).build();
        return qb.count() > 0;
    }

    /**
     * 获得数量
     */
    public long getSemenCount() {
        QueryBuilder<Semen> qb = semenDao.queryBuilder();
        qb.where(SemenDao.Properties.isdelete.notEq(1)).build();
        return qb.count();
    }

    /**
     * Non-deleted rows, newest date first, with ties broken by the higher id.
     */
    public List<Semen> getSemens() {
        QueryBuilder<Semen> qb = semenDao.queryBuilder();
        qb.where(SemenDao.Properties.isdelete.notEq(1)).build();
        qb.orderDesc(SemenDao.Properties.date, SemenDao.Properties.id);
        return qb.list();
    }

    public Semen getSemenBySid(int sid) {
        QueryBuilder<Semen> qb = semenDao.queryBuilder();
        qb.where(SemenDao.Properties.sid.eq(sid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    public Semen getSemenByUid(String uid) {
        QueryBuilder<Semen> qb = semenDao.queryBuilder();
        qb.where(SemenDao.Properties.rid.eq(uid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * Pairs sids by position after the size check and writes through updateSemens.
     */
    public List<Semen> updateSemenSids(List<Semen> semens, List<Integer> sids) throws Exception {
        int length = semens.size();
        if (length != sids.size()) {
            throw new ArrayIndexOutOfBoundsException(
                    "The entity classes's size is not equals the sids's size !");
        } else {
            for (int i = 0; i < length; i++) {
                Semen semen = semens.get(i);
                semen.setSid(sids.get(i));
            }
            updateSemens(semens);
        }
        return semens;
    }

    public void updateSemens(List<Semen> semens) {
        semenDao.insertOrReplaceInTx(semens);
    }

    public List<Semen> getSemensByUids(List<String> semenUids) {
        List<Semen> semens = null;
        if (semenUids != null && semenUids.size() > 0) {
            semens = new ArrayList<Semen>();
            int size = getBatchCount(semenUids);
            for (int i = 0; i < size; i++) {
                List<String> temps = semenUids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > semenUids.size() ? semenUids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<Semen> qb = semenDao.queryBuilder();
                qb.where(SemenDao.Properties.rid.in(temps)).build();
                semens.addAll(qb.list());
            }
        }
        return semens;
    }

    /**
     * Physical delete that raises the change flag.
     */
    public void deleteSemen(Semen semen) {
        semenDao.delete(semen);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    public void updateSemenAndMark(Semen semen) {
        semen.setSync_status(0);
        semenDao.insertOrReplace(semen);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    public void updateSemen(Semen semen) {
        semenDao.insertOrReplace(semen);
    }

    public List<Semen> getUnsyncedSemens() {
        QueryBuilder<Semen> qb = semenDao.queryBuilder();
        qb.where(SemenDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    //******************** Semen **************************
    //********************** Thyroid **************************

    /**
     * 判断有没有isNew为1的记录
     */
    public boolean hasThyroidNotes() {
        QueryBuilder<Thyroid> qb = thyroidDao.queryBuilder();
        qb.where(ThyroidDao.Properties.isdelete.notEq(1),
                ThyroidDao.Properties.isNew.eq(1)).build();
        return qb.count() > 0;
    }

    /**
     * 获得数量
     */
    public long getThyroidCount() {
        QueryBuilder<Thyroid> qb = thyroidDao.queryBuilder();
        qb.where(ThyroidDao.Properties.isdelete.notEq(1)).build();
        return qb.count();
    }

    /**
     * 获取所有未删除的甲状腺记录
     */
    public List<Thyroid> getThyroids() {
        // Non-deleted rows, newest date first, with ties broken by the higher id.
        QueryBuilder<Thyroid> qb = thyroidDao.queryBuilder();
        qb.where(ThyroidDao.Properties.isdelete.notEq(1)).build();
        qb.orderDesc(ThyroidDao.Properties.date, ThyroidDao.Properties.id);
        return qb.list();
    }

    /**
     * 得到最新记录，查询条件为isdelete != 1
     */
    public Thyroid getLatestThyroid() {
        // Orders by id alone, so the row with the largest id wins, whatever its date.
        Thyroid thyroid = null;
        QueryBuilder<Thyroid> qb = thyroidDao.queryBuilder();
        qb.where(ThyroidDao.Properties.isdelete.notEq(1)).build();
        qb.orderDesc(ThyroidDao.Properties.id);
        List<Thyroid> list = qb.list();
        if (list.size() > 0) thyroid = list.get(0);
        return thyroid;
    }

    public Thyroid getThyroidBySid(int sid) {
        QueryBuilder<Thyroid> qb = thyroidDao.queryBuilder();
        qb.where(ThyroidDao.Properties.sid.eq(sid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    public Thyroid getThyroidByUid(String uid) {
        QueryBuilder<Thyroid> qb = thyroidDao.queryBuilder();
        qb.where(ThyroidDao.Properties.rid.eq(uid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * Pairs sids by position after the size check and writes through updateThyroids.
     */
    public List<Thyroid> updateThyroidSids(List<Thyroid> thyroids, List<Integer> sids) throws Exception {
        int length = thyroids.size();
        if (length != sids.size()) {
            throw new ArrayIndexOutOfBoundsException(
                    "The entity classes's size is not equals the sids's size !");
        } else {
            for (int i = 0; i < length; i++) {
                Thyroid thyroid = thyroids.get(i);
                thyroid.setSid(sids.get(i));
            }
            updateThyroids(thyroids);
        }
        return thyroids;
    }

    public void updateThyroids(List<Thyroid> thyroids) {
        thyroidDao.insertOrReplaceInTx(thyroids);
    }

    public List<Thyroid> getThyroidsByUids(List<String> thyroidUids) {
        List<Thyroid> thyroids = null;
        if (thyroidUids != null && thyroidUids.size() > 0) {
            thyroids = new ArrayList<Thyroid>();
            int size = getBatchCount(thyroidUids);
            for (int i = 0; i < size; i++) {
                List<String> temps = thyroidUids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > thyroidUids.size() ? thyroidUids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<Thyroid> qb = thyroidDao.queryBuilder();
                qb.where(ThyroidDao.Properties.rid.in(temps)).build();
                thyroids.addAll(qb.list());
            }
        }
        return thyroids;
    }

    /**
     * Physical delete that raises the change flag.
     */
    public void deleteThyroid(Thyroid thyroid) {
        thyroidDao.delete(thyroid);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    public void updateThyroidAndMark(Thyroid thyroid) {
        thyroid.setSync_status(0);
        thyroidDao.insertOrReplace(thyroid);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    public void updateThyroid(Thyroid thyroid) {
        thyroidDao.insertOrReplace(thyroid);
    }

    public List<Thyroid> getUnsyncedThyroids() {
        QueryBuilder<Thyroid> qb = thyroidDao.queryBuilder();
        qb.where(ThyroidDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    //******************** Thyroid **************************
    //******************** RestReport **************************

    public boolean hasRestReportNotes() {
        // True when at least one non-deleted RestReport still has isNew 1.
        QueryBuilder<RestReport> qb = restReportDao.queryBuilder();
        qb.where(RestReportDao.Properties.isdelete.notEq(1),
                RestReportDao.Properties.isNew.eq(1)).build();
        return qb.count() > 0;
    }

    //******************** 化验单新报告标记 **************************

    public boolean hasHormoneReport() {
        // Each report flag delegates to the matching table's isNew check.
        return hasHormoneNotes();
    }

    public boolean hasSemenReport() {
        return hasSemenNotes();
    }

    public boolean hasThyroidReport() {
        return hasThyroidNotes();
    }

    /**
     * TORCH报告没有对应的表，因此没有新报告
     */
    public boolean hasTorchReport() {
        return false;
    }

    /**
     * 免疫报告没有对应的表，因此没有新报告
     */
    public boolean hasImmuneReport() {
        return false;
    }

    /**
     * 其他报告即RestReport
     */
    public boolean hasOtherReport() {
        return hasRestReportNotes();
    }

    public long getRestReportCount() {
        QueryBuilder<RestReport> qb = restReportDao.queryBuilder();
        qb.where(RestReportDao.Properties.isdelete.notEq(1)).build();
        return qb.count();
    }

    /**
     * Non-deleted rows, newest date first, with ties broken by the higher id.
     */
    public List<RestReport> getRestReports() {
        QueryBuilder<RestReport> qb = restReportDao.queryBuilder();
        qb.where(RestReportDao.Properties.isdelete.notEq(1)).build();
        qb.orderDesc(RestReportDao.Properties.date, RestReportDao.Properties.id);
        return qb.list();
    }

    public RestReport getRestReportBySid(int sid) {
        QueryBuilder<RestReport> qb = restReportDao.queryBuilder();
        qb.where(RestReportDao.Properties.sid.eq(sid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    public RestReport getRestReportByUid(String uid) {
        QueryBuilder<RestReport> qb = restReportDao.queryBuilder();
        qb.where(RestReportDao.Properties.rid.eq(uid)).build();
        return qb.list().isEmpty() ? null : qb.list().get(0);
    }

    /**
     * Pairs sids by position after the size check and writes through updateRestReports.
     */
    public List<RestReport> updateRestReportSids(List<RestReport> restReports, List<Integer> sids) throws Exception {
        int length = restReports.size();
        if (length != sids.size()) {
            throw new ArrayIndexOutOfBoundsException(
                    "The entity classes's size is not equals the sids's size !");
        } else {
            for (int i = 0; i < length; i++) {
                RestReport restReport = restReports.get(i);
                restReport.setSid(sids.get(i));
            }
            updateRestReports(restReports);
        }
        return restReports;
    }

    public void updateRestReports(List<RestReport> restReports) {
        restReportDao.insertOrReplaceInTx(restReports);
    }

    public List<RestReport> getRestReportsByUids(List<String> restReportUids) {
        List<RestReport> restReports = null;
        if (restReportUids != null && restReportUids.size() > 0) {
            restReports = new ArrayList<RestReport>();
            int size = getBatchCount(restReportUids);
            for (int i = 0; i < size; i++) {
                List<String> temps = restReportUids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > restReportUids.size() ? restReportUids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<RestReport> qb = restReportDao.queryBuilder();
                qb.where(RestReportDao.Properties.rid.in(temps)).build();
                restReports.addAll(qb.list());
            }
        }
        return restReports;
    }

    /**
     * Physical delete that raises the change flag.
     */
    public void deleteRestReport(RestReport restReport) {
        restReportDao.delete(restReport);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    public void updateRestReportAndMark(RestReport restReport) {
        restReport.setSync_status(0);
        restReportDao.insertOrReplace(restReport);
        CrazyApplication.getInstance().hasRecordChangedThisTime = true;
    }

    public void updateRestReport(RestReport restReport) {
        restReportDao.insertOrReplace(restReport);
    }

    public List<RestReport> getUnsyncedRestReports() {
        QueryBuilder<RestReport> qb = restReportDao.queryBuilder();
        qb.where(RestReportDao.Properties.syncStatus.notEq(1)).build();
        return qb.list();
    }

    //******************** RestReport **************************
    //********************** 消息相关 **************************

    public void sendCommonMessageBroadcast() {
        // Sent through the static appContext, so getInstance must have run. The intent carries
        // only its action.
        Intent itCost = new Intent("com.evnotra.Pregnant1.commonmessage");
        appContext.sendBroadcast(itCost);
    }

    public void sendDetailMessageBroadcast() {
        Intent itCost = new Intent("com.evnotra.Pregnant1.detailmessage");
        appContext.sendBroadcast(itCost);
    }

    /**
     * 保存消息
     */
    public void saveCommonMessages(final List<CommonMessage> messages) {
        // Null input does nothing. Otherwise one transaction saves each message, trims the table
        // to the newest 100 and broadcasts, and an empty list still trims and broadcasts.
        if (messages != null) {
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (CommonMessage message : messages) {
                        // saveCommonMessage merges into an existing row of the same kind instead
                        // of adding a duplicate.
                        saveCommonMessage(message);
                    }
                    syncCommonMessages();
                    // The broadcast is the last step inside the transaction body.
                    sendCommonMessageBroadcast();
                }
            });
        }
    }

    /**
     * 只保留最新的100条消息，删除其余消息及其详细消息
     */
    private void syncCommonMessages() {
        QueryBuilder<CommonMessage> qb = commonMessageDao.queryBuilder();
        // SQLite accepts OFFSET only together with LIMIT, so Integer.MAX_VALUE serves as an
        // unbounded limit. The offset skips the newest 100 by dateline and returns everything
        // older. With 130 stored messages, the 30 oldest are removed.
        qb.limit(Integer.MAX_VALUE).offset(100).orderDesc(CommonMessageDao.Properties.dateline);
        final List<CommonMessage> messages = qb.list();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (CommonMessage message : messages) {
                    // For each message about to be removed, deleteDetailMessagesFor trims that
                    // message's status 0 detail rows beyond its newest 100, together with their
                    // Message and Quote rows.
                    deleteDetailMessagesFor(message);
                }
                commonMessageDao.deleteInTx(messages);
            }
        });
    }

    /**
     * 保存 CommonMessage
     */
    public void saveCommonMessage(CommonMessage message) {
        // findCommonMessage matches post messages by tid and all listed other types by type, so
        // each of those types keeps a single row.
        CommonMessage findMessage = findCommonMessage(message);
        if (findMessage != null) {
            // An act message with the same dateline as the stored one is skipped as a repeat. Any
            // other match takes over the stored id, so insertOrReplace overwrites that row. The
            // type must not be null, because the switch in findCommonMessage already dereferences
            // it.
            if (message.type.equals("act") && message.dateline.equals(findMessage.dateline)) {
                return;
            } else {
                message.setId(findMessage.id);
            }
        }
        commonMessageDao.insertOrReplace(message);
    }

    /**
     * 保存 CommonMessage
     */
    public void insertCommonMessage(CommonMessage msg) {
        // Writes the message as given, with no lookup for an existing row of the same type or tid.
        commonMessageDao.insertOrReplace(msg);
    }

    /**
     * 分页获取除 openim 以外的消息
     *
     * @param page  当前页
     * @param limit 每页数量
     */
    public List<CommonMessage> getCommonMessagesPage(int page, int limit) {
        QueryBuilder<CommonMessage> qb = commonMessageDao.queryBuilder();
        qb.where(CommonMessageDao.Properties.type.notEq("openim"));
        // Pages start at 1: page 3 with a limit of 20 skips 40 rows and returns the next 20,
        // newest dateline first. openim rows are excluded.
        qb.limit(limit).offset((page - 1) * limit);
        qb.orderDesc(CommonMessageDao.Properties.dateline);
        return qb.list();
    }

    /**
     * Returns the first row of that type in database order, or null.
     */
    public CommonMessage getCommonMessageByType(String type) {
        QueryBuilder<CommonMessage> qb = commonMessageDao.queryBuilder();
        qb.where(CommonMessageDao.Properties.type.eq(type));
        List<CommonMessage> messages = qb.list();
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * 根据 sid 查找
     */
    public List<DetailMessage> getDetailMessagesBySids(int chainsid, List<Integer> sids) {
        // Restricts the results to one chainsid and matches sid in IN-clause chunks. Returns null
        // for null or empty input.
        List<DetailMessage> datas = null;
        if (sids != null && sids.size() > 0) {
            datas = new ArrayList<DetailMessage>();
            int size = getBatchCount(sids);
            for (int i = 0; i < size; i++) {
                List<Integer> temps = sids.subList(i * DEFAULT_BATCH_COUNT, (i + 1) * DEFAULT_BATCH_COUNT > sids.size() ? sids.size() : (i + 1) * DEFAULT_BATCH_COUNT);
                QueryBuilder<DetailMessage> qb = detailMessageDao.queryBuilder();
                qb.where(
                        DetailMessageDao.Properties.chainsid.eq(chainsid),
                        DetailMessageDao.Properties.sid.in(temps)
                );
                datas.addAll(qb.list());
            }
        }
        return datas;
    }

    /**
     * 获取某条消息下的所有详细消息
     */
    public List<DetailMessage> getDetailMessagesForMessage(CommonMessage commonMessage) {
        QueryBuilder<DetailMessage> qb = detailMessageDao.queryBuilder();
        // Matches by the message's local id, so the passed message must already be stored with its
        // id set.
        qb.where(DetailMessageDao.Properties.commonMessageId.eq(commonMessage.getId()));
        return qb.list();
    }

    /**
     * 保存消息
     */
    public void saveDetailMessages(final CommonMessage dMessage, final List<DetailMessage> messages) {
        // Returns at once, without touching the database, when either argument is null.
        if (dMessage == null || messages == null) return;
        daoSession.runInTx(new Runnable() {

            // Holds the stored parent found inside the transaction. It is null when no stored
            // CommonMessage matches, and the details are then linked to nothing.
            private CommonMessage findMessage = null;

            @Override
            public void run() {
                findMessage = findCommonMessage(dMessage);
                for (DetailMessage detailMessage : messages) {
                    detailMessage.setCommonMessage(findMessage);
                    // Each detail is inserted before its Message items and Quote are linked to it.
                    detailMessageDao.insert(detailMessage);
                    if (detailMessage.message != null) {
                        for (Message item : detailMessage.message) {
                            item.setDetailMessage(detailMessage);
                            messageDao.insert(item);
                        }
                    }
                    if (detailMessage.quote != null) {
                        detailMessage.quote.setDetailMessage(detailMessage);
                        quoteDao.insert(detailMessage.quote);
                    }
                }
                // Trimming keys on dMessage.getId(), the id of the argument. The detail broadcast
                // is then sent from inside the transaction body.
                deleteDetailMessagesFor(dMessage);
                sendDetailMessageBroadcast();
            }
        });
    }

    /**
     * 只保留该消息下最新的100条status为0的详细消息，删除其余的及其关联数据
     */
    private void deleteDetailMessagesFor(CommonMessage message) {
        QueryBuilder<DetailMessage> qb = detailMessageDao.queryBuilder();
        // Only status 0 details take part. The newest 100 by dateline are kept, older ones are
        // deleted along with their Message and Quote rows, and rows with other status values are
        // never trimmed here.
        qb.where(
                DetailMessageDao.Properties.commonMessageId.eq(message.getId()),
                DetailMessageDao.Properties.status.eq(0)
        ).limit(Integer.MAX_VALUE).offset(100).orderDesc(DetailMessageDao.Properties.dateline);

        final List<DetailMessage> details = qb.list();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (DetailMessage detail : details) {
                    // The children are read through the entity's relation getters and deleted
                    // before their parent rows, in the same transaction.
                    List<Message> messages = detail.getMessage();
                    Quote quotes = detail.getQuote();
                    if (messages != null) {
                        messageDao.deleteInTx(messages);
                    }
                    if (quotes != null) {
                        quoteDao.delete(quotes);
                    }
                }
                detailMessageDao.deleteInTx(details);
            }
        });
    }

    public CommonMessage findCommonMessage(CommonMessage dMessage) {
        QueryBuilder<CommonMessage> qb = commonMessageDao.queryBuilder();
        // Switching on a null type throws NullPointerException, so every message passed here needs
        // a type.
        switch (dMessage.type) {
            case "post":
                // Post messages are matched by tid alone, whatever the stored row's type.
                qb.where(CommonMessageDao.Properties.tid.eq(dMessage.tid));
                break;
            case "system":
                qb.where(CommonMessageDao.Properties.type.eq("system"));
                break;
            case "omnibus":
                qb.where(CommonMessageDao.Properties.type.eq("omnibus"));
                break;
            case "feedback":
                qb.where(CommonMessageDao.Properties.type.eq("feedback"));
                break;
            case "friend":
                qb.where(CommonMessageDao.Properties.type.eq("friend"));
                break;
            case "friendrequest":
                qb.where(CommonMessageDao.Properties.type.eq("friendrequest"));
                break;
            case "mate":
                qb.where(CommonMessageDao.Properties.type.eq("mate"));
                break;
            case "pintu":
                qb.where(CommonMessageDao.Properties.type.eq("pintu"));
                break;
            case "act":
                qb.where(CommonMessageDao.Properties.type.eq("act"));
                break;
            case "xiaofenshu":
                qb.where(CommonMessageDao.Properties.type.eq("xiaofenshu"));
                break;
            case "openim":
                qb.where(CommonMessageDao.Properties.type.eq("openim"));
                break;
            case "reward":
                qb.where(CommonMessageDao.Properties.type.eq("reward"));
                break;
            case "other":
                qb.where(CommonMessageDao.Properties.type.eq("other"));
                break;
            // An unlisted type adds no condition, so the first row of the whole table comes back,
            // if there is one.
            default:
                break;
        }
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    /**
     * 详细消息
     */
    public List<DetailMessage> getDetailMessagesPage(CommonMessage dMessage, int page, int limit) {
        // Pages start at 1, as in getCommonMessagesPage. Returns null, never an empty list, both
        // when no stored parent matches and when the page is empty.
        CommonMessage findMessage = findCommonMessage(dMessage);
        List<DetailMessage> datas = null;
        if (findMessage != null) {
            QueryBuilder<DetailMessage> qb = detailMessageDao.queryBuilder();
            qb.where(DetailMessageDao.Properties.commonMessageId.eq(findMessage.id));
            qb.limit(limit).offset((page - 1) * limit);
            qb.orderDesc(DetailMessageDao.Properties.dateline);
            datas = qb.list().size() > 0 ? qb.list() : null;
        }
        return datas;
    }

    /**
     * 获取该消息下第一条status为1的详细消息
     */
    public DetailMessage getDetailMessageWithStatus(CommonMessage dMessage) {
        // Returns the first status 1 detail under the stored parent, in database order, or null.
        CommonMessage findMessage = findCommonMessage(dMessage);
        if (findMessage != null) {
            QueryBuilder<DetailMessage> qb = detailMessageDao.queryBuilder()
                    .where(DetailMessageDao.Properties.status.eq(1),
                            DetailMessageDao.Properties.commonMessageId.eq(findMessage.id));
            if (qb.list().size() > 0) {
                return qb.list().get(0);
            }
        }
        return null;
    }

    //*************** OpenIMRelation ****************//

    public OpenIMRelation getOpenIMRelation(String uid) {
        // A relation counts only for the current day: its dateline must equal the day start that
        // DateUtils computes for now.
        int today = DateUtils.getDayStartSecondsOf(DateUtils.now());
        QueryBuilder<OpenIMRelation> qb = openIMRelationDao.queryBuilder();
        qb.where(
                OpenIMRelationDao.Properties.userid.eq(uid),
                OpenIMRelationDao.Properties.dateline.eq(today)
        );
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    public void saveOpenIMRelation(OpenIMRelation relation, boolean insertable) {
        // Reusing today's id makes insertOrReplace overwrite that row instead of adding a second
        // one for the day.
        OpenIMRelation findItem = getOpenIMRelation(relation.getUserid());
        if (findItem != null) {
            relation.setId(findItem.getId());
        }
        // With insertable set, every row of this user dated at or before the relation's dateline
        // is deleted first, including today's row found above. The insertOrReplace below then
        // writes the relation with that same id.
        if (insertable) {
            deleteOpenIMRelationsFor(relation);
        }
        openIMRelationDao.insertOrReplace(relation);
    }

    /**
     * 删除该用户dateline不晚于当前记录的关系数据
     */
    private void deleteOpenIMRelationsFor(OpenIMRelation item) {
        QueryBuilder<OpenIMRelation> qb = openIMRelationDao.queryBuilder();
        qb.where(
                OpenIMRelationDao.Properties.userid.eq(item.getUserid()),
                OpenIMRelationDao.Properties.dateline.le(item.getDateline())
        );
        List<OpenIMRelation> items = qb.list();
        openIMRelationDao.deleteInTx(items);
    }

    public long getOpenIMUnreadCount() {
        int today = DateUtils.getDayStartSecondsOf(DateUtils.now());
        QueryBuilder<OpenIMRelation> qb = openIMRelationDao.queryBuilder();
        qb.where(
                OpenIMRelationDao.Properties.dateline.eq(today),
                OpenIMRelationDao.Properties.unreadCount.gt(0)
        );
        // greenDAO joins separate where and whereOr calls with AND, so the count covers today's
        // rows with unreadCount above 0 and a status of 0 or 2.
        qb.whereOr(
                OpenIMRelationDao.Properties.status.eq(0),
                OpenIMRelationDao.Properties.status.eq(2)
        );
        qb.build();
        // Counts matching rows, not the sum of their unreadCount values: three such users with 5
        // unread each give 3.
        return qb.count();
    }

    //*************** OpenIMRelation ****************//
}
