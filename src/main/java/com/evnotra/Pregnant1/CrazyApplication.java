/*
 * Application object that, outside the TCMS service process, sets up the app's SDKs, image loader,
 * Lua interpreter and time zone in onCreate, then serves as a process-wide hub reached through
 * getInstance. It caches state loaded on demand (cycle data, server config, location service) and
 * keeps those caches consistent through update and clear methods. Ad lists set from outside are
 * filtered by the current pregnancy status, then by place and forum id, before being handed to
 * scrolling displayers. It also counts pending record lists and stops the sync service together
 * with its alarm.
 */
package com.evnotra.Pregnant1;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.mobileim.FeedbackAPI;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.Environment;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.trade.TradeConfigs;
import com.alibaba.wxlib.util.SysUtil;
import com.evnotra.Pregnant1.db.Bscan;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.EarlyPregnancy;
import com.evnotra.Pregnant1.db.Hormone;
import com.evnotra.Pregnant1.db.OvarianReserve;
import com.evnotra.Pregnant1.db.Ovulation;
import com.evnotra.Pregnant1.db.Pregnancy;
import com.evnotra.Pregnant1.db.RestReport;
import com.evnotra.Pregnant1.db.Semen;
import com.evnotra.Pregnant1.db.Sex;
import com.evnotra.Pregnant1.db.Temperature;
import com.evnotra.Pregnant1.db.Thyroid;
import com.evnotra.Pregnant1.db.Todo;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.AdList;
import com.evnotra.Pregnant1.entity.Advertise;
import com.evnotra.Pregnant1.entity.AdvertiseType;
import com.evnotra.Pregnant1.entity.ConfigEntry;
import com.evnotra.Pregnant1.entity.CrazyPushMessage;
import com.evnotra.Pregnant1.entity.PoMenses;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.location.LocationService;
import com.evnotra.Pregnant1.push.PushHelper;
import com.evnotra.Pregnant1.sync.NewSyncService;
import com.evnotra.Pregnant1.utils.PoMensesUtil;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.ReminderAlarmUtil;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.CipherUtil;
import com.evnotra.Pregnant1.utils.ImageFileUtil;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;
import com.evnotra.Pregnant1.views.AutoScrollADDisplayer;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import hirondelle.date4j.DateTime;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

@SuppressWarnings({"unused"})
public class CrazyApplication extends MultiDexApplication {
    
    protected static final String TAG = "CrazyApplication";
    // Set in onCreate only when not in the TCMS service process, so getInstance returns null in
    // that process and before onCreate runs.
    public static CrazyApplication mApplication;

	final String APP_KEY = "YOUR_APP_KEY";
    
    /**
     * 默认的中国时区id
     */
    public static final String DEFAULT_CHINA_TIME_ZONE_ID = "Asia/Shanghai";

    /**
     * 我的用户id
     */
    
    public String userId = "";


private SharedPreferencesUtil preferencesUtil;

    private PoMenses poMenses;
    AdList adList;
    private ConfigEntry crazyConfig;

    private boolean hasNewVersion = false;

    private LocationService locationService;

    public HashSet<Activity> taskActivitys = new HashSet<Activity>();
    
    public boolean hasRecordChangedThisTime = false;

    public String lastPregPeoples = "";

    
    @Override
    public void onCreate() {
        super.onCreate();
        SysUtil.setApplication(this);
        // Everything below, including setting mApplication, runs only outside the TCMS service
        // process; in that process the application is left mostly uninitialized.
        if (!SysUtil.isTCMSServiceProcess(this)) {
        	YWAPI.init(this, APP_KEY);
        	// Feedback setup is further limited to the main process; the extra info attached is a
        	// fixed version label plus the channel reported by DeviceUtils.
        	if (SysUtil.isMainProcess()) {
        		FeedbackAPI.initFeedback(this, APP_KEY,"意见反馈",null);
        		HashMap<String, String> map = new HashMap<String, String>();
        		map.put("版本号", "1.0.1");
        		map.put("渠道",DeviceUtils.getUmengChannel(this));
        		JSONObject extInfo = new JSONObject(map);
        		FeedbackAPI.setAppExtInfo(extInfo);
            }
            // Must be assigned before initImageLoader, whose downloader is built with mApplication
            // as its context.
            mApplication = this;

            preferencesUtil = new SharedPreferencesUtil(this);

PushHelper.init(mApplication);
   
        initImageLoader(getApplicationContext());
    	AppInitializer.getInstance().init(this);
    	// Created during startup, so getLuaState returns null before this runs and in the TCMS
    	// process.
    	initLuaState();
    	ShareSDK.initSDK(this);
    	// The offset and zone id are read and stored before the default zone is overridden, so
    	// they reflect the device's own zone; after the override, every default-zone date
    	// computation in this process uses Asia/Shanghai.
    	int timeZoneOffset = DateUtils.getTimeZoneOffsetHours();
    	//存储时区偏移小时值
    	preferencesUtil.setTimeZoneOffset(timeZoneOffset);
    	//记录时区id
    	preferencesUtil.setDefaultTimeZoneId(TimeZone.getDefault().getID());
    	//初始化为中国上海时区
    	TimeZone.setDefault(TimeZone.getTimeZone(DEFAULT_CHINA_TIME_ZONE_ID));
        //初始化淘宝SDK
        initTaoBao();

		initStetho();
		initOpenIM();

        initLv(); //初始化LetvCloud
        }

    }
    
    
    // Initializes the player SDK only when the current process name equals the package name. A
    // null name from getProcessName fails the equals check, so init is skipped. Exceptions are
    // printed and startup continues.
    private void initLv() {
        int pid = android.os.Process.myPid();
        String processName = getProcessName(this, pid);
        if (getApplicationInfo().packageName.equals(processName)) {
            //初始化sdk，仅在主进程中调用
            try {
            	LeCloudPlayerConfig.init(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Scans the running app processes for the given pid and returns that process's name; returns
    // null when the system gives no list or no entry matches.
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    private LuaState mLuaState;
	private Boolean isMiUi6;
    
    private void initStetho() {
	}
    
    @SuppressWarnings({ "deprecation" })
	private void initLuaState(){
    	mLuaState = LuaStateFactory.newLuaState();
    	mLuaState.openLibs();
    	mLuaState.openMath();
    	String data1 = CipherUtil.decrypt(ImageFileUtil.readRawResource(this, R.raw.data1), "1234567890abcdef");
        mLuaState.LdoString(data1);
    }
    
    public LuaState getLuaState() {
    	return mLuaState;
    }

    public static CrazyApplication getInstance() {
        return mApplication;
    }

    // Loads cycle data on the first call and pushes it into PregnancyStageManager; later calls
    // return the cached object until cleanPoMenses or updatePoMenses replaces it.
    public PoMenses getPoMenses() {
        if (poMenses == null) {
            poMenses = PoMensesUtil.loadPoMenses();
            PregnancyStageManager.getInstance().update(poMenses);
        }
        return poMenses;
    }

    public void setAdList(AdList adList) {
        this.adList = adList;
    }

    public LocationService getLocationService() {
        if (locationService == null) {
            locationService = new LocationService(this);
        }
        return locationService;
    }

    public PoMenses updatePoMenses() {
        DateTime oldFirstDay = null;
        if (poMenses != null && DateTime.isParseable(poMenses.first_day)) {
            oldFirstDay = new DateTime(poMenses.first_day);
        }
        poMenses = PoMensesUtil.loadPoMenses();
        PregnancyStageManager.getInstance().update(poMenses);
        DateTime newFirstDay = null;
        if (poMenses != null && DateTime.isParseable(poMenses.first_day)) {
            newFirstDay = new DateTime(poMenses.first_day);
        }
        boolean isBleeding = newFirstDay != null && oldFirstDay != null && newFirstDay.isSameDayAs(oldFirstDay);
        if (!isBleeding)
			ReminderAlarmUtil.resetMensesTodoAlarms(this, newFirstDay, oldFirstDay);
        return poMenses;
    }

    // Drops the cache so the next getPoMenses reloads the data and updates PregnancyStageManager
    // again.
    public void cleanPoMenses() {
        poMenses = null;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    // Parses the config JSON from preferences on first access and caches the result;
    // clearCrazyConfig forces a re-parse on the next call.
    public ConfigEntry getCrazyConfig() {
        if (crazyConfig == null) {
        	crazyConfig = ConfigEntry.fromJsonStr(preferencesUtil.getConfigJson());
        }
        return crazyConfig;
    }

    public void clearCrazyConfig() {
        crazyConfig = null;
    }
    
    // Returns null for a null or empty type list. Otherwise it picks 1 when the current day status
    // is pregnant and 0 when not. It then takes the ads of the first type whose pregnancyType
    // equals that value or is 2 and whose array is non-null; later matching types are ignored. For
    // example, types [0 with ads A, 2 with ads B] while not pregnant yield only A. The result may
    // be empty.
    private List<Advertise> getCorrespondingAdvertises(List<AdvertiseType> adTypes) {
    	List<Advertise> addata=new ArrayList<Advertise>();
		if(null==adTypes||adTypes.size()==0)return null;
		int type=PregnancyStageManager.getInstance().computeDayStatus().isPregnant()?1:0;//看看当前情况是不是妊娠期
		for (AdvertiseType adv : adTypes) {
			if ((adv.pregnancyType==type||adv.pregnancyType==2) && adv.advertiseArray!=null) {//妊娠期广告|全部广告（两者结合）
				addata.addAll(adv.advertiseArray);
				break;
			}
		}
    	return addata;
	}

    // Picks the first filtered ad that matches both place and fid and has an empty title, then
    // sets up the displayer with that ad or with a fallback for the place. Returns the ad, or null
    // when none matched or displayer is null; place must not be null.
    public Advertise showAdvertise(AutoScrollADDisplayer displayer, String place, int fid) {
        Advertise add = null;
        if (null != displayer) {
            if (adList != null) {
            	//用语广告类型过滤广告
            	List<Advertise> adv = getCorrespondingAdvertises(adList.getData());
            	if (adv != null && adv.size() > 0) {
            		for (Advertise ad : adv) {
            			if (place.equals(ad.place)) {
            				if (fid == ad.fid) {
            					if (!TextUtils.isEmpty(ad.title)) {
									continue;    //带有title属性的广告， 滚屏不考虑
            					}
            					add = ad;
            					break;
            				}
            			}
            		}
            	}
            }
            
            Logger2.debug("test", "add is null?"+(add==null));
            // For the home_topPregnancy place the displayer's visibility is left unchanged; every
            // other place hides the displayer when no ad was found.
            if (!place.equals("home_topPregnancy"))
				displayer.setVisibility(add == null ? View.GONE : View.VISIBLE);

            // The tag records which case was chosen: 1 when an ad was found, 2 when the fallback
            // is shown.
            if (add == null)
				displayer.setTag(2);
            else
				displayer.setTag(1);

            if (add != null) {
            	//已有广告，替换
            	displayer.setAdvertise(add);
            } else {
            	//没有广告替换成幸运
				displayer.setLuckPregnancyAdvertise(place);
            }
        }

        return add;
    }

    // Unlike showAdvertise, this collects every filtered ad for the place, including titled ones,
    // and ignores fid. It returns an empty list when no ads are set or none match.
    public ArrayList<Advertise> getAdvertisesByPlace(String place) {
        ArrayList<Advertise> advs = new ArrayList<Advertise>();
        if (adList != null) {
        	List<Advertise> adv = getCorrespondingAdvertises(adList.getData());
        	if (adv != null && adv.size() > 0) {
        		for (Advertise ad : adv) {
        			if (place.equals(ad.place)) {
        				advs.add(ad);
        			}
        		}
        	}
        }
        return advs;
    }

    // Configures the global ImageLoader with three threads, an MD5-named 50 MB disk cache, newest
    // tasks processed first, and a downloader that adds a Referer header to each HTTP connection.
    // Debug logging is on for every server type other than 3. Reads mApplication, so it must run
    // after that field is set.
    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(10)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new BaseImageDownloader(mApplication) {
                    @Override
                    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                    	 HttpURLConnection connection = super.createConnection(url, extra);
	                     connection.addRequestProperty("Referer", "http://forum.example/");
	                     return connection;
                    }
                });

        if (ApiUrls.getServerType() != 3) {
            config.writeDebugLogs();
        }

        ImageLoader.getInstance().init(config.build());
    }





    public int checkSync() {
        RecordDbManager dbManager = RecordDbManager.getInstance(this);

        List<Calendar> calUnsynced = dbManager.getDeletedCalendars();
        List<Temperature> tempUnsynced = dbManager.getUnsyncedTemperatures();
        List<Bscan> deletedBscans = dbManager.getDeletedBscans();
        List<Ovulation> ovulationUnsynced = dbManager.getOvulations();
        List<Todo> todoUnsynced = dbManager.getUnsyncedTodos();
        List<Sex> sexUnsynced = dbManager.getSexUnsynced();
        List<Hormone> unsyncedHormones = dbManager.getUnsyncedHormones();
        List<EarlyPregnancy> unsyncedEarlyPregs = dbManager.getUnsyncedEarlyPregnancies();
        List<Pregnancy> pregnancys = dbManager.getPregnancies();
        List<OvarianReserve> unsyncedOvarianReserves = dbManager.getUnsyncedOvarianReserves();
        List<Semen> unsyncedSemens = dbManager.getUnsyncedSemens();
        List<Thyroid> unsyncedThyroids = dbManager.getUnsyncedThyroids();
        List<RestReport> unsyncedRestReports = dbManager.getUnsyncedRestReports();

        int size = (calUnsynced == null ? 0 : calUnsynced.size()) +
                (tempUnsynced == null ? 0 : tempUnsynced.size()) +
                (deletedBscans == null ? 0 : deletedBscans.size()) +
                (ovulationUnsynced == null ? 0 : ovulationUnsynced.size()) +
                (todoUnsynced == null ? 0 : todoUnsynced.size()) +
                (sexUnsynced == null ? 0 : sexUnsynced.size()) +
                (unsyncedHormones == null ? 0 : unsyncedHormones.size()) +
                (unsyncedEarlyPregs == null ? 0 : unsyncedEarlyPregs.size()) +
                (pregnancys == null ? 0 : pregnancys.size()) +
        		(unsyncedOvarianReserves == null ? 0 : unsyncedOvarianReserves.size()) +
        		(unsyncedSemens == null ? 0 : unsyncedSemens.size()) +
				(unsyncedThyroids == null ? 0 : unsyncedThyroids.size()) +
				(unsyncedRestReports == null ? 0 : unsyncedRestReports.size());

        return size;
    }

    // Cancels the alarm with id 12020 first, then stops NewSyncService.
    public void stopSync() {
        ReminderAlarmUtil.cancelAlarm(12020);
        Intent syncIntent = new Intent(this, NewSyncService.class);
        stopService(syncIntent);
    }

    // Queries DeviceUtils once and caches the answer; the Boolean stays null until the first call.
    public boolean isMiui6() {
        if (null == isMiUi6)
            isMiUi6 = DeviceUtils.isMiui();
        return isMiUi6;
    }

    // Sets the item detail webview type before starting async init in the online environment. Init
    // failures are only logged, and exceptions thrown here are swallowed so startup continues.
    private void initTaoBao(){

        try{
            TradeConfigs.defaultItemDetailWebViewType = "baichuanH5";
            AlibabaSDK.setEnvironment(Environment.ONLINE);
            AlibabaSDK.asyncInit(this, new InitResultCallback() {
                @Override
                public void onSuccess() {

                }
                @Override
                public void onFailure(int code, String msg) {
                    Log.w("devuser","初始化异常，code = " + code + ", info = " + msg);
                }
            });
        }catch(Exception e){
        }
    }

    // Registers the application with SysUtil again, repeats the TCMS process check, and
    // initializes OpenImHelper only outside that process.
    private void initOpenIM() {
        if (!mustRunFirstInsideApplicationOnCreate()) {
            com.evnotra.Pregnant1.openim.OpenImHelper.init(this);
        }
    }

    private boolean mustRunFirstInsideApplicationOnCreate() {
        SysUtil.setApplication(this);
        return SysUtil.isTCMSServiceProcess(getApplicationContext());
    }


    // Static, so the flag is shared across the process; it starts as true until setBabySoLoadRight
    // changes it.
    private static boolean babySoLoadRight = true;
	public void setBabySoLoadRight(boolean isSoException) {
		CrazyApplication.babySoLoadRight = isSoException;
	}
	public boolean isBabySoLoadRight(){
		return babySoLoadRight;
	}
	public CrazyPushMessage pushMsg;
}
