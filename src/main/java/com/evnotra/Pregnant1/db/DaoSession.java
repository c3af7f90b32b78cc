/*
 * Builds one greenDAO session over an open SQLiteDatabase, owning a DAO for each of the 22 entity
 * types. The constructor works in three passes. First it copies each DAO's DaoConfig from the
 * supplied map and gives the copy an identity scope of the requested type. Then it builds each DAO
 * from its copy and this session. Finally it registers each DAO under its entity class. After
 * construction the session is only read: the getters hand out the same DAO instances for the
 * session's lifetime, each tied to this session's own config copy.
 */
package com.evnotra.Pregnant1.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of all entities.
 */
public class DaoSession extends AbstractDaoSession {

	/**
	 * Per-session config copies taken from the constructor's map; each holds the identity scope
	 * created here for this session, not the one on the map's entry.
	 */
	private final DaoConfig calendarDaoConfig;
	private final DaoConfig bscanDaoConfig;
	private final DaoConfig ovulationDaoConfig;
	private final DaoConfig todoDaoConfig;
	private final DaoConfig temperatureDaoConfig;
	private final DaoConfig sexDaoConfig;
	private final DaoConfig draftReplyDaoConfig;
	private final DaoConfig draftPostDaoConfig;
	private final DaoConfig initPersonalDaoConfig;
	private final DaoConfig earlyPregnancyDaoConfig;
	private final DaoConfig hormoneDaoConfig;
	private final DaoConfig testKitDaoConfig;
	private final DaoConfig commonMessageDaoConfig;
	private final DaoConfig detailMessageDaoConfig;
	private final DaoConfig messageDaoConfig;
	private final DaoConfig quoteDaoConfig;
	private final DaoConfig openIMRelationDaoConfig;
	private final DaoConfig pregnancyDaoConfig;
	private final DaoConfig restReportDaoConfig;
	private final DaoConfig ovarianReserveDaoConfig;
	private final DaoConfig semenDaoConfig;
	private final DaoConfig thyroidDaoConfig;

	/**
	 * One DAO per entity, created once in the constructor and returned unchanged by the matching
	 * getter; each is built from the config field with the same prefix.
	 */
	private final CalendarDao calendarDao;
	private final BscanDao bscanDao;
	private final OvulationDao ovulationDao;
	private final TodoDao todoDao;
	private final TemperatureDao temperatureDao;
	private final SexDao sexDao;
	private final DraftReplyDao draftReplyDao;
	private final DraftPostDao draftPostDao;
	private final InitPersonalDao initPersonalDao;
	private final EarlyPregnancyDao earlyPregnancyDao;
	private final HormoneDao hormoneDao;
	private final TestKitDao testKitDao;
	private final CommonMessageDao commonMessageDao;
	private final DetailMessageDao detailMessageDao;
	private final MessageDao messageDao;
	private final QuoteDao quoteDao;
	private final OpenIMRelationDao openIMRelationDao;
	private final PregnancyDao pregnancyDao;
	private final RestReportDao restReportDao;
	private final OvarianReserveDao ovarianReserveDao;
	private final SemenDao semenDao;
	private final ThyroidDao thyroidDao;

	/**
	 * The map must hold an entry keyed by every one of the 22 DAO classes below; a missing key
	 * makes get return null and the following clone call throw NullPointerException, so no session
	 * is built. The same type is applied to every config's identity scope.
	 */
	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		// Gives the base session the database that its generic, class-keyed operations run
		// against.
		super(db);

		// The config is cloned before initIdentityScope so the scope is set on this session's copy
		// and the map's entry, which other sessions may also clone, is left as it was; the same
		// two steps repeat for every config below.
		calendarDaoConfig = daoConfigMap.get(CalendarDao.class).clone();
		calendarDaoConfig.initIdentityScope(type);

		bscanDaoConfig = daoConfigMap.get(BscanDao.class).clone();
		bscanDaoConfig.initIdentityScope(type);

		ovulationDaoConfig = daoConfigMap.get(OvulationDao.class).clone();
		ovulationDaoConfig.initIdentityScope(type);

		todoDaoConfig = daoConfigMap.get(TodoDao.class).clone();
		todoDaoConfig.initIdentityScope(type);

		temperatureDaoConfig = daoConfigMap.get(TemperatureDao.class).clone();
		temperatureDaoConfig.initIdentityScope(type);

		sexDaoConfig = daoConfigMap.get(SexDao.class).clone();
		sexDaoConfig.initIdentityScope(type);

		draftReplyDaoConfig = daoConfigMap.get(DraftReplyDao.class).clone();
		draftReplyDaoConfig.initIdentityScope(type);

		draftPostDaoConfig = daoConfigMap.get(DraftPostDao.class).clone();
		draftPostDaoConfig.initIdentityScope(type);

		initPersonalDaoConfig = daoConfigMap.get(InitPersonalDao.class).clone();
		initPersonalDaoConfig.initIdentityScope(type);

		earlyPregnancyDaoConfig = daoConfigMap.get(EarlyPregnancyDao.class).clone();
		earlyPregnancyDaoConfig.initIdentityScope(type);

		hormoneDaoConfig = daoConfigMap.get(HormoneDao.class).clone();
		hormoneDaoConfig.initIdentityScope(type);

		testKitDaoConfig = daoConfigMap.get(TestKitDao.class).clone();
		testKitDaoConfig.initIdentityScope(type);

		commonMessageDaoConfig = daoConfigMap.get(CommonMessageDao.class).clone();
		commonMessageDaoConfig.initIdentityScope(type);

		detailMessageDaoConfig = daoConfigMap.get(DetailMessageDao.class).clone();
		detailMessageDaoConfig.initIdentityScope(type);

		messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
		messageDaoConfig.initIdentityScope(type);

		quoteDaoConfig = daoConfigMap.get(QuoteDao.class).clone();
		quoteDaoConfig.initIdentityScope(type);

		openIMRelationDaoConfig = daoConfigMap.get(OpenIMRelationDao.class).clone();
		openIMRelationDaoConfig.initIdentityScope(type);

		pregnancyDaoConfig = daoConfigMap.get(PregnancyDao.class).clone();
		pregnancyDaoConfig.initIdentityScope(type);

		restReportDaoConfig = daoConfigMap.get(RestReportDao.class).clone();
		restReportDaoConfig.initIdentityScope(type);

		ovarianReserveDaoConfig = daoConfigMap.get(OvarianReserveDao.class).clone();
		ovarianReserveDaoConfig.initIdentityScope(type);

		semenDaoConfig = daoConfigMap.get(SemenDao.class).clone();
		semenDaoConfig.initIdentityScope(type);

		thyroidDaoConfig = daoConfigMap.get(ThyroidDao.class).clone();
		thyroidDaoConfig.initIdentityScope(type);

		// DAOs are built only after all configs have their identity scopes, because each DAO takes
		// its config at construction; passing this gives each DAO its session before the
		// constructor has finished.
		calendarDao = new CalendarDao(calendarDaoConfig, this);
		bscanDao = new BscanDao(bscanDaoConfig, this);
		ovulationDao = new OvulationDao(ovulationDaoConfig, this);
		todoDao = new TodoDao(todoDaoConfig, this);
		temperatureDao = new TemperatureDao(temperatureDaoConfig, this);
		sexDao = new SexDao(sexDaoConfig, this);
		draftReplyDao = new DraftReplyDao(draftReplyDaoConfig, this);
		draftPostDao = new DraftPostDao(draftPostDaoConfig, this);
		initPersonalDao = new InitPersonalDao(initPersonalDaoConfig, this);
		earlyPregnancyDao = new EarlyPregnancyDao(earlyPregnancyDaoConfig, this);
		hormoneDao = new HormoneDao(hormoneDaoConfig, this);
		testKitDao = new TestKitDao(testKitDaoConfig, this);
		commonMessageDao = new CommonMessageDao(commonMessageDaoConfig, this);
		detailMessageDao = new DetailMessageDao(detailMessageDaoConfig, this);
		messageDao = new MessageDao(messageDaoConfig, this);
		quoteDao = new QuoteDao(quoteDaoConfig, this);
		openIMRelationDao = new OpenIMRelationDao(openIMRelationDaoConfig, this);
		pregnancyDao = new PregnancyDao(pregnancyDaoConfig, this);
		restReportDao = new RestReportDao(restReportDaoConfig, this);
		ovarianReserveDao = new OvarianReserveDao(ovarianReserveDaoConfig, this);
		semenDao = new SemenDao(semenDaoConfig, this);
		thyroidDao = new ThyroidDao(thyroidDaoConfig, this);

		// Registration maps each entity class to its DAO so the base session's class-keyed
		// methods, such as insert(entity) or load(Class, key), find the right DAO; an entity class
		// with no entry here cannot go through those methods.
		registerDao(Calendar.class, calendarDao);
		registerDao(Bscan.class, bscanDao);
		registerDao(Ovulation.class, ovulationDao);
		registerDao(Todo.class, todoDao);
		registerDao(Temperature.class, temperatureDao);
		registerDao(Sex.class, sexDao);
		registerDao(DraftReply.class, draftReplyDao);
		registerDao(DraftPost.class, draftPostDao);
		registerDao(InitPersonal.class, initPersonalDao);
		registerDao(EarlyPregnancy.class, earlyPregnancyDao);
		registerDao(Hormone.class, hormoneDao);
		registerDao(TestKit.class, testKitDao);
		registerDao(CommonMessage.class, commonMessageDao);
		registerDao(DetailMessage.class, detailMessageDao);
		registerDao(Message.class, messageDao);
		registerDao(Quote.class, quoteDao);
		registerDao(OpenIMRelation.class, openIMRelationDao);
		registerDao(Pregnancy.class, pregnancyDao);
		registerDao(RestReport.class, restReportDao);
		registerDao(OvarianReserve.class, ovarianReserveDao);
		registerDao(Semen.class, semenDao);
		registerDao(Thyroid.class, thyroidDao);
	}

	/**
	 * The getters only return fields assigned in the constructor, so they never create a DAO and
	 * never return null.
	 */
	public CalendarDao getCalendarDao() {
		return calendarDao;
	}

	public BscanDao getBscanDao() {
		return bscanDao;
	}

	public OvulationDao getOvulationDao() {
		return ovulationDao;
	}

	public TodoDao getTodoDao() {
		return todoDao;
	}

	public TemperatureDao getTemperatureDao() {
		return temperatureDao;
	}

	public SexDao getSexDao() {
		return sexDao;
	}

	public DraftReplyDao getDraftReplyDao() {
		return draftReplyDao;
	}

	public DraftPostDao getDraftPostDao() {
		return draftPostDao;
	}

	public InitPersonalDao getInitPersonalDao() {
		return initPersonalDao;
	}

	public TestKitDao getTestKitDao() {
		return testKitDao;
	}

	public EarlyPregnancyDao getEarlyPregnancyDao() {
		return earlyPregnancyDao;
	}

	public HormoneDao getHormoneDao() {
		return hormoneDao;
	}

	public CommonMessageDao getCommonMessageDao() {
		return commonMessageDao;
	}

	public DetailMessageDao getDetailMessageDao() {
		return detailMessageDao;
	}

	public MessageDao getMessageDao() {
		return messageDao;
	}

	public QuoteDao getQuoteDao() {
		return quoteDao;
	}

	public OpenIMRelationDao getOpenIMRelationDao() {
		return openIMRelationDao;
	}

	public PregnancyDao getPregnancyDao() {
		return pregnancyDao;
	}

	public RestReportDao getRestReportDao() {
		return restReportDao;
	}

	public OvarianReserveDao getOvarianReserveDao() {
		return ovarianReserveDao;
	}

	public SemenDao getSemenDao() {
		return semenDao;
	}

	public ThyroidDao getThyroidDao() {
		return thyroidDao;
	}

}
