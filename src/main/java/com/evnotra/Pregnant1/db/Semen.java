/*
 * Holds one semen analysis report as a mutable bean with twenty float measures, several text
 * results, name, gender and age fields, report links, and the sync and delete fields shared with
 * other synced records. Values go in and out through plain accessors with no checks or
 * conversions. The all-fields constructor lets a loader fill an object in one call. The two static
 * choice lists named after aggl1 and appr1 are not enforced anywhere in the class.
 */
package com.evnotra.Pregnant1.db;

/**
 * A semen analysis report.
 * Table SEMEN_DB, see SemenDao.
 */
public class Semen implements IDSyncDataInterface {

    /**
     * Null until the row is inserted and the generated key is written back.
     */
    private Long id;
    private int date;
    /**
     * Float measures default to 0.0f, so a field that was never set cannot be told apart from a
     * recorded zero, and float rounding applies to every stored value.
     */
    private float vol;
    /**
     * Free text: any string or null is kept, even one that is not in AGGL1_ITEMS.
     */
    private String aggl1;
    private String appr1;
    private String qw;
    private float ph;
    private float abstinency;
    private float liquefy;
    private float liquefy_time;
    /**
     * Text rather than a float like the measures around it, so whatever format the caller writes
     * is kept verbatim.
     */
    private String total_sample;
    private float density;
    private float detectedtotal;
    private float abnormalrate;
    private float wbc;
    private float rbc;
    private float msctotal;
    private float msc;
    private float livingrate;
    private float alv;
    private float blv;
    private float clv;
    private float dlv;
    private float funcs;
    private float fsc;
    private float livingindex;
    private int is_new;
    private String name;
    /**
     * No range check: any int is kept for gender and for age.
     */
    private int gender;
    private int age;
    private String report_url;
    private String remarks;
    /**
     * original_report, report_url and remarks are kept as given; this class neither fetches nor
     * checks them.
     */
    private String original_report;
    /**
     * These last five fields back the overridden interface accessors further down.
     */
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    private String rid;

    /** The agglutination grades a report can give; the last one is abnormal. */
    public static final String[] AGGL1_ITEMS = {"无", "-", "±", "+", "++"};
    /** The appearances a report can give: three normal ones, then yellow, then red or brown. */
    public static final String[] APPR1_ITEMS = {"灰白色", "乳白色", "淡黄色", "黄色", "黄绿色", "红色", "褐色"};

    /**
     * Leaves id null and every field at its default, giving an empty report to fill through
     * setters.
     */
    public Semen() {
    }

    /**
     * Only the key is set; every float is 0.0f, every int 0 and every string null.
     */
    public Semen(Long id) {
        this.id = id;
    }

    /**
     * Takes all 38 fields in declaration order. Many neighbouring parameters are float, so
     * swapping two arguments still compiles and silently stores values in the wrong fields.
     */
    public Semen(Long id, int date, float vol, String aggl1, String appr1, String qw, float ph,
            float abstinency, float liquefy, float liquefy_time, String total_sample,
            float density, float detectedtotal, float abnormalrate, float wbc, float rbc,
            float msctotal, float msc, float livingrate, float alv, float blv, float clv,
            float dlv, float funcs, float fsc, float livingindex, int is_new, String name,
            int gender, int age, String report_url, String remarks, String original_report,
            int isdelete, int sync_time, int sync_status, int sid, String rid) {
        this.id = id;
        this.date = date;
        this.vol = vol;
        this.aggl1 = aggl1;
        this.appr1 = appr1;
        this.qw = qw;
        this.ph = ph;
        this.abstinency = abstinency;
        this.liquefy = liquefy;
        this.liquefy_time = liquefy_time;
        this.total_sample = total_sample;
        this.density = density;
        this.detectedtotal = detectedtotal;
        this.abnormalrate = abnormalrate;
        this.wbc = wbc;
        this.rbc = rbc;
        this.msctotal = msctotal;
        this.msc = msc;
        this.livingrate = livingrate;
        this.alv = alv;
        this.blv = blv;
        this.clv = clv;
        this.dlv = dlv;
        this.funcs = funcs;
        this.fsc = fsc;
        this.livingindex = livingindex;
        this.is_new = is_new;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.report_url = report_url;
        this.remarks = remarks;
        this.original_report = original_report;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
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

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    /**
     * The getters and setters from here on return and store fields unchanged, with no unit
     * conversion or validation.
     */
    public float getVol() {
        return vol;
    }

    public void setVol(float vol) {
        this.vol = vol;
    }

    /**
     * May return null or a string that is not in AGGL1_ITEMS; callers that compare against the
     * array should handle both.
     */
    public String getAggl1() {
        return aggl1;
    }

    public void setAggl1(String aggl1) {
        this.aggl1 = aggl1;
    }

    public String getAppr1() {
        return appr1;
    }

    public void setAppr1(String appr1) {
        this.appr1 = appr1;
    }

    public String getQw() {
        return qw;
    }

    public void setQw(String qw) {
        this.qw = qw;
    }

    public float getPh() {
        return ph;
    }

    public void setPh(float ph) {
        this.ph = ph;
    }

    public float getAbstinency() {
        return abstinency;
    }

    public void setAbstinency(float abstinency) {
        this.abstinency = abstinency;
    }

    public float getLiquefy() {
        return liquefy;
    }

    public void setLiquefy(float liquefy) {
        this.liquefy = liquefy;
    }

    public float getLiquefy_time() {
        return liquefy_time;
    }

    public void setLiquefy_time(float liquefy_time) {
        this.liquefy_time = liquefy_time;
    }

    public String getTotal_sample() {
        return total_sample;
    }

    public void setTotal_sample(String total_sample) {
        this.total_sample = total_sample;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getDetectedtotal() {
        return detectedtotal;
    }

    public void setDetectedtotal(float detectedtotal) {
        this.detectedtotal = detectedtotal;
    }

    public float getAbnormalrate() {
        return abnormalrate;
    }

    public void setAbnormalrate(float abnormalrate) {
        this.abnormalrate = abnormalrate;
    }

    public float getWbc() {
        return wbc;
    }

    public void setWbc(float wbc) {
        this.wbc = wbc;
    }

    public float getRbc() {
        return rbc;
    }

    public void setRbc(float rbc) {
        this.rbc = rbc;
    }

    public float getMsctotal() {
        return msctotal;
    }

    public void setMsctotal(float msctotal) {
        this.msctotal = msctotal;
    }

    public float getMsc() {
        return msc;
    }

    public void setMsc(float msc) {
        this.msc = msc;
    }

    public float getLivingrate() {
        return livingrate;
    }

    public void setLivingrate(float livingrate) {
        this.livingrate = livingrate;
    }

    public float getAlv() {
        return alv;
    }

    public void setAlv(float alv) {
        this.alv = alv;
    }

    public float getBlv() {
        return blv;
    }

    public void setBlv(float blv) {
        this.blv = blv;
    }

    public float getClv() {
        return clv;
    }

    public void setClv(float clv) {
        this.clv = clv;
    }

    public float getDlv() {
        return dlv;
    }

    public void setDlv(float dlv) {
        this.dlv = dlv;
    }

    public float getFuncs() {
        return funcs;
    }

    public void setFuncs(float funcs) {
        this.funcs = funcs;
    }

    public float getFsc() {
        return fsc;
    }

    public void setFsc(float fsc) {
        this.fsc = fsc;
    }

    public float getLivingindex() {
        return livingindex;
    }

    public void setLivingindex(float livingindex) {
        this.livingindex = livingindex;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the raw int set on the object; its code values are not defined in this class.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Nullable, like every other String field here.
     */
    public String getOriginal_report() {
        return original_report;
    }

    public void setOriginal_report(String original_report) {
        this.original_report = original_report;
    }

    @Override
    public int getIsdelete() {
        return isdelete;
    }

    @Override
    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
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
    public int getSync_status() {
        return sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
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

    /**
     * rid is a String while sid is an int, so the two identifiers are set and compared
     * differently.
     */
    @Override
    public void setRid(String rid) {
        this.rid = rid;
    }
}
