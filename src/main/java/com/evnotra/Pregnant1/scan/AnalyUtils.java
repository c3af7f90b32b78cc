/*
 * Finds two dark vertical bands in a bitmap, pairs them, and turns their brightness into an LH
 * number along with a layout type. getLuaResult copies the bitmap into a row-major grid and finds,
 * in each column, the longest run of pixels darker than a threshold. It groups neighbouring
 * columns with similar run lengths into zones, then filters and pairs those zones. Red-dominant
 * zones then decide the type and the formula, and type 1 readings pass through a history kept with
 * SharedPreferencesUtil. getManualLuaResult works on fixed column slices and falls back to
 * per-column colour averages.
 */
package com.evnotra.Pregnant1.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.evnotra.Pregnant1.entity.DataSet;
import com.evnotra.Pregnant1.entity.LhEntity;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap转化为zone的工具类
 *
 */
public class AnalyUtils {
    public static Bitmap cachedBitmap = null;
    private static final String TAG = AnalyUtils.class.getSimpleName();
    /**
     * Static, so every instance shares it; findZonesByGray overwrites it with each threshold it
     * tries.
     */
    static int grayThreshold = 0;

    // 彩色模式下 R 与 G、B 的默认最小差值
    private static int minLineLength = 10;

    // 判断新版试纸时彩色模式下 R 与 G、B 的最小差值
    private static int minZoneHeight = 50;

    /**
     * While this stays at its initial false, isCZonePair skips its red-versus-green test on the
     * second zone.
     */
    private static boolean skipHeightCheck = false;

    // 两条线段之间的间隔不超过该值时合并
    private static int maxLineGap = 2;

    public static int referenceX = 450;

    /**
     * Null for instances from the no-argument constructor; updateStableLh hands it to
     * SharedPreferencesUtil as it is.
     */
    private Context context = null;

    /**
     * Gray mode: the largest allowed difference between a column's run length and the running
     * average of the zone being built.
     */
    private int lengthTolerance = 10;

    /**
     * The same limit in colour mode, where runs of red-dominant pixels are grouped instead.
     */
    private int wideLengthTolerance = 20;


    public AnalyUtils() {

    }

    /**
     * Keeps the application context rather than the one passed in, so the instance does not hold
     * on to a shorter-lived context.
     */
    public AnalyUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AnalyUtils newInstance() {
        AnalyUtils result = new AnalyUtils();
        return result;
    }

    public static AnalyUtils newInstance(Context context) {
        AnalyUtils result = new AnalyUtils(context);
        return result;
    }

    /**
     * The thresholds are the mean gray of the first 16%, 25% and 50% of the middle row, tried in
     * that order. The first result whose isSuccess is true wins; otherwise the last attempt comes
     * back with its null zones. Example: a 1000-pixel row gives thresholds from its first 160, 250
     * and 500 pixels.
     */
    public AnalyzeResult analyze(Bitmap bitmap) {
        List<List<DataSet>> datasets = toGrid(bitmap);
        int grayMid = grayAtRatio(datasets, 0.5f);
        int gray75 = grayAtRatio(datasets, 0.25f);
        int gray84 = grayAtRatio(datasets, 0.16f);


        AnalyzeResult result = findZonesByGray(datasets, gray84);
        Logger2.error("gray:gray4->" + gray84);
        if (!result.isSuccess()) {
            result = findZonesByGray(datasets, gray75);
            Logger2.error("gray:gray3->" + gray75);
            if (!result.isSuccess()) {
                result = findZonesByGray(datasets, grayMid);
                Logger2.error("gray:gray->" + grayMid);
            }
        }

        // The bitmap is attached whichever threshold ended the search.
        result.setBitmap(bitmap);
        return result;
    }

    /**
     * 识别C线和T线并计算LH值
     */
    public LuaOvResultNew getLuaResult(Bitmap bitmap) {
        // Starts from a zero result that carries the bitmap, so a failed search returns x values
        // and LH of 0. Type 1 uses the center-gray formula plus the stored history; any other type
        // uses calcLuaLh.
        Log.d("test2", "getLuaResult");
        ContinusZone cZone, tZone;
        long startTime = System.currentTimeMillis();

        LuaOvResultNew result = new LuaOvResultNew(0, 0, 0);
        result.setBitmap(bitmap);
        AnalyzeResult analyzeResult = analyze(bitmap);

        Log.d("test2", "time:" + (System.currentTimeMillis() - startTime));
        if (analyzeResult != null && analyzeResult.cZone != null && analyzeResult.tZone != null) {
            cZone = analyzeResult.getcZone();
            tZone = analyzeResult.gettZone();
            // Midpoint column of each zone. For example, a zone from column 120 to 130 gives 125.
            // xRight comes from the zone met first in column order.
            int xRight = cZone.beginL.xOry + (cZone.endL.xOry - cZone.beginL.xOry) / 2;
            int xLeft = tZone.beginL.xOry + (tZone.endL.xOry - tZone.beginL.xOry) / 2;
            result.setxRight(xRight);
            result.setxLeft(xLeft);
            boolean isNewMethod = analyzeResult.type == 1 ? true : false;
            int lh = 0;
            if (isNewMethod) {
                int calcLh = calcLhFromGray(cZone, tZone);
                lh = updateStableLh(context, calcLh);
                // -1 from updateStableLh means no value for this call, so positions and LH are
                // zeroed and the type is left unset.
                if (lh == -1) {
                    result.setxRight(0);
                    result.setxLeft(0);
                    result.setLh(0);
                    return result;
                }
            } else {
                lh = calcLuaLh(cZone, tZone);
            }
            result.setLh(lh);
            result.setType(analyzeResult.type);
            Logger2.error("getResult:" + result.toString());
        }
        return result;
    }

    /**
     * Smooths type-1 readings across calls using three stores: list 1 of recent readings, list 2
     * holding a reading whose level departs from the stored stable value, and the stored stable
     * LH. Returns the value to show and may persist it; -1 means no value for this call.
     */
    private int updateStableLh(final Context context, final int calcLh) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
        List<LhEntity> exist = sp.getLhList(1);
        List<LhEntity> newOne = sp.getLhList(2);


        LhEntity current = new LhEntity(calcLh, System.currentTimeMillis());
        Logger2.error("stable:current-" + current.toString());
        Logger2.error("stable:exist-" + sp.getLhListString(1));
        Logger2.error("stable:new-" + sp.getLhListString(2));
        boolean needUpdate = false;
        // Defaults to the stored stable value, which any branch that picks nothing else returns,
        // subject to the one-step rule further down.
        int returnLh = sp.getStableLh();
        if (exist == null || exist.size() == 0) {
            sp.addLh(current, 1);
            needUpdate = true;
            returnLh = calcLh;
        } else {
            LhEntity first = exist.get(0);
            // 9 * 60 * 1000 = 540000 ms. Once the oldest entry in list 1 is more than nine minutes
            // old, both lists restart from this reading.
            if (System.currentTimeMillis() - first.timestamp > 9 * 60 * 1000) {
                sp.clearLhList(1);
                sp.clearLhList(2);
                sp.addLh(current, 1);
                needUpdate = true;
                returnLh = calcLh;
            } else {
                int size = exist.size();
                // Only sizes 1 to 3 are handled; a list of any other size leaves returnLh at the
                // stored value.
                switch (size) {
                    case 1:
                        LhEntity first2 = exist.get(0);
                        // A reading at the same level as the single entry is added twice, any
                        // other reading once. Either way returnLh stays the stored value here.
                        if (current.getLevel() == first2.getLevel()) {
                            sp.addLh(current, 1);
                            sp.addLh(current, 1);
                        } else {
                            sp.addLh(current, 1);
                        }
                        break;
                    // The four checks are mutually exclusive, so exactly one of them adds the
                    // reading. Matching only the second entry returns the mean of the two, e.g. lh
                    // 30 and 34 give 32. Matching neither restarts from calcLh and sets
                    // needUpdate.
                    case 2:
                        LhEntity first3 = exist.get(0);
                        LhEntity last1 = exist.get(1);
                        if (current.getLevel() == first3.getLevel() && current.getLevel() == last1.getLevel()) {
                            sp.addLh(current, 1);
                        }
                        if (current.getLevel() == first3.getLevel() && current.getLevel() != last1.getLevel()) {
                            sp.addLh(current, 1);
                        }
                        if (current.getLevel() != first3.getLevel() && current.getLevel() == last1.getLevel()) {
                            sp.addLh(current, 1);
                            returnLh = (last1.lh + current.lh) / 2;
                        }
                        if (current.getLevel() != first3.getLevel() && current.getLevel() != last1.getLevel()) {
                            sp.addLh(current, 1);
                            needUpdate = true;
                            returnLh = calcLh;
                        }
                        break;
                    case 3:
                        // With three entries, a reading at the level of the stored stable value
                        // discards whatever is parked in list 2.
                        if (current.getLevel() == LhEntity.getLevel(sp.getStableLh())) {
                            sp.clearLhList(2);
                        } else {
                            // A first departing reading is parked in list 2 and -1 is returned, so
                            // the caller shows nothing for this call.
                            if (newOne == null || newOne.size() == 0) {
                                sp.addLh(current, 2);
                                needUpdate = true;
                                returnLh = -1;
                            } else {
                                LhEntity first4 = newOne.get(0);
                                // A second departing reading at the parked reading's level
                                // confirms the change. The result is the mean of the two, e.g. 20
                                // and 26 give 23, and list 1 is rebuilt from the parked reading
                                // plus this one twice. A level mismatch only discards the parked
                                // reading.
                                if (current.getLevel() == first4.getLevel()) {
                                    returnLh = (first4.lh + calcLh) / 2;
                                    sp.clearLhList(1);
                                    sp.addLh(first4, 1);
                                    sp.addLh(current, 1);
                                    sp.addLh(current, 1);
                                    sp.clearLhList(2);
                                    needUpdate = true;
                                } else {
                                    sp.clearLhList(2);
                                    needUpdate = false;
                                }
                            }
                        }
                        break;
                }
            }
        }

        // last is the stored value, read after the list updates. Unless a branch set needUpdate,
        // the shown value moves at most one step toward calcLh per call, replacing any value
        // picked above, including the two-entry mean. Example: stored 30 and calcLh 45 return 31.
        // A stored -1 skips the step, and a calcLh equal to the stored value keeps the earlier
        // pick.
        int last = sp.getStableLh();
        if (returnLh != -1) {
            if (!needUpdate && last != -1) {
                if (calcLh > last) {
                    returnLh = last + 1;
                } else if (calcLh < last) {
                    // Downward steps stop at 1: a stored 1 keeps the earlier pick instead of
                    // dropping to 0.
                    if (last - 1 > 0) {
                        returnLh = last - 1;
                    }
                }
            }
        }
        // Only a real value that differs from the stored one is written back.
        if (returnLh != -1) {
            if (returnLh != last) {
                sp.setStableLh(returnLh);
            }
        }
        return returnLh;
    }

    //按行读取像素，生成二维数据。
    private List<List<DataSet>> toGrid(Bitmap bitmap) {
        // Row-major: result.get(y).get(x), with each DataSet tagged with its row y. The grid holds
        // one object per pixel, and getPixel is called once per channel.
        List<List<DataSet>> result = new ArrayList<List<DataSet>>();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int i = 0; i < height; i++) {
            List<DataSet> row = new ArrayList<DataSet>();
            for (int j = 0; j < width; j++) {
                int r = Color.red(bitmap.getPixel(j, i));
                int g = Color.green(bitmap.getPixel(j, i));
                int b = Color.blue(bitmap.getPixel(j, i));

                DataSet dataSet = new DataSet(i, r, g, b);
                row.add(dataSet);
            }
            result.add(row);
        }
        return result;
    }

    /**
     * 计算中间一行前 ratio 部分像素的平均灰度值
     */
    private int grayAtRatio(List<List<DataSet>> datas, float ratio) {
        // Here width holds the row count and height the pixels per row. The mean covers columns 0
        // to clip-1 of the middle row; e.g. 800 pixels per row at ratio 0.25 averages the first
        // 200. clip must be at least 1 because the sum is divided by it. Null or empty input
        // returns 0.
        int result = 0;
        if (datas != null && datas.size() != 0) {
            int width = datas.size();
            int height = datas.get(width / 2).size();
            int clip = (int) (height * ratio);
            List<DataSet> row = datas.get(width / 2);
            for (int i = 0; i < clip; i++) {
                DataSet dataSet = row.get(i);
                // toGray reads no instance state, so the new instance gives the same value as
                // this.toGray.
                int gray = AnalyUtils.newInstance().toGray(dataSet.r, dataSet.g, dataSet.b);
                result = result + gray;
            }
            result = result / clip;
        }
        return result;
    }

    /**
     * Returns null only for a null or empty grid; otherwise it always returns an AnalyzeResult,
     * whose zones stay null when no pair qualifies. height here is the pixels per row, i.e. the
     * column count. Zones arrive in column order, and the first zone to pair with its successor or
     * with the one after ends the search.
     */
    private AnalyzeResult findZonesByGray(List<List<DataSet>> datas, int gray) {
        if (datas == null || datas.size() == 0) {
            return null;
        } else {
            // Set before searching, so it keeps the last threshold tried even when that attempt
            // fails.
            grayThreshold = gray;
            int height = datas.get(0).size();
            List<ContinusZone> continusZones = findContinusZones(datas, gray, height);

            StringBuffer sb = new StringBuffer("");
            List<ContinusZone> filter = filterZones(continusZones, sb);
            AnalyzeResult result = new AnalyzeResult(null, null, null);
            if (filter != null && filter.size() > 1) {
                for (int i = 0; i < filter.size() - 1; i++) {
                    ContinusZone cZone = filter.get(i);
                    ContinusZone tZone = filter.get(i + 1);
                    ContinusZone tZone2 = null;
                    if ((i + 2) < filter.size()) {
                        tZone2 = filter.get(i + 2);
                    }
                    boolean isPair = isCZonePair(datas, cZone, tZone, height, gray);
                    if (isPair) {
                        Logger2.error("相邻两条！");
                        sb.append("C线:x:" + tZone.beginL.xOry + "-横向:" + (tZone.endL.xOry - tZone.beginL.xOry) + "-纵向:" + ((tZone.beginL.length + tZone.endL.length) / 2) + "\n");
                        sb.append("T线:x:" + cZone.beginL.xOry + "-横向:" + (cZone.endL.xOry - cZone.beginL.xOry) + "-纵向:" + ((cZone.beginL.length + cZone.endL.length) / 2) + "\n");
                        result = new AnalyzeResult(cZone, tZone, null);
                        break;
                    } else {
                        // Testing the zone two places on lets a pair match across a single stray
                        // band lying between them.
                        if (tZone2 != null) {
                            isPair = isCZonePair(datas, cZone, tZone2, height, gray);
                            if (isPair) {
                                Logger2.error("间隔一个！");
                                sb.append("C线:x:" + tZone2.beginL.xOry + "-横向:" + (tZone2.endL.xOry - tZone2.beginL.xOry) + "-纵向:" + ((tZone2.beginL.length + tZone2.endL.length) / 2) + "\n");
                                sb.append("T线:x:" + cZone.beginL.xOry + "-横向:" + (cZone.endL.xOry - cZone.beginL.xOry) + "-纵向:" + ((cZone.beginL.length + cZone.endL.length) / 2) + "\n");
                                result = new AnalyzeResult(cZone, tZone2, null);
                                break;
                            }
                        }
                    }
                }
            }
            // type becomes 1 only when both zones were found and isValidPair accepts them;
            // otherwise it is 0.
            boolean isNewMethod = false;
            if (result.cZone != null && result.tZone != null) {
                isNewMethod = isValidPair(datas, result.cZone, result.tZone);
            }
            int avg = averageRed(result.cZone);
            int avg2 = averageGreen(result.cZone);
            int red_green = (avg - avg2);
            result.type = isNewMethod ? 1 : 0;
            return result;
        }
    }

    // 根据彩色区域判断是否为新版试纸
    private boolean isValidPair(List<List<DataSet>> datas, ContinusZone cZone, ContinusZone tZone) {
        // Colour mode counts a pixel when its red exceeds both green and blue by more than
        // minLineLength (10), and groups zones with the wider tolerance of 20. count tallies
        // colour zones that start after cZone's last column; ten or more rule out type 1 whichever
        // test follows.
        boolean isNewMethod = false;
        if (datas == null || cZone == null || tZone == null) {
            isNewMethod = false;
        } else {
            int height = datas.get(0).size();
            List<ContinusZone> hZones2 = findContinusZones(datas, 0, height, true);
            float maxWidth = maxZoneLength(hZones2);
            ContinusZone hZone = null;
            int count = 0;
            for (ContinusZone temp : hZones2) {
                if (temp.beginL.xOry > cZone.endL.xOry) {
                    count++;
                }
            }
            List<ContinusZone> validHZones = new ArrayList<ContinusZone>();
            for (ContinusZone temp : hZones2) {
                float ratio = (float) temp.getHeight() / temp.getWidth();
                if (temp.getWidth() > 2 && ratio >= 1 && ratio <= 3 && temp.getHeight() > maxWidth / 2) {
                    // Let d be cZone's end column minus tZone's begin column; a candidate must
                    // begin strictly between cZone's end plus d and cZone's end plus 3d. Example:
                    // end 100 and begin 80 give d = 20, so candidates start at 121 through 159.
                    // Kept zones also need a width over 2, a height 1 to 3 times the width, and a
                    // height above half the longest zone length.
                    if ((temp.beginL.xOry > (cZone.endL.xOry + (cZone.endL.xOry - tZone.beginL.xOry))) &&
                            (temp.beginL.xOry < (cZone.endL.xOry + (cZone.endL.xOry - tZone.beginL.xOry) * 3))) {
                        validHZones.add(temp);
                    }
                }
            }
            if (validHZones.size() > 0) {
                // Only the first kept zone in column order is used.
                hZone = validHZones.get(0);
            }

            boolean isRightNotAll = count < 10 ? true : false;
            if (hZone != null && isRightNotAll) {
                isNewMethod = true;
            } else {
                // Fallback: the last colour zone in column order qualifies when three things hold.
                // Its height must exceed half the longest zone length. It must be wider than tall
                // yet narrower than half the column count. Its mean red must exceed its mean green
                // by more than 40.
                ContinusZone rightMost = hZones2.size() > 0 ? hZones2.get(hZones2.size() - 1) : null;

                int rightMostRedGreen = rightMost == null ? -1 : (averageRed(rightMost) - averageGreen(rightMost));

                boolean isLastValid = rightMost != null && (rightMost.getHeight() > maxWidth / 2 && rightMost.getWidth() > rightMost.getHeight() && rightMost.getWidth() < height / 2 && rightMostRedGreen > 40);
                if (isLastValid && isRightNotAll) {
                    isNewMethod = true;
                } else {
                    isNewMethod = false;
                }
            }
        }
        return isNewMethod;
    }

    //处理过滤的线段。
    private List<ContinusZone> filterZones(List<ContinusZone> zones, StringBuffer sb) {
        // Keeps zones, in input order, that are more than 4 wide, taller than wide, and taller
        // than a third of the longest length from maxZoneLength. Example: a longest length of 60
        // requires a height above 20. sb only gathers log text.
        List<ContinusZone> result = new ArrayList<ContinusZone>();
        int maxZoneWidth = maxZoneLength(zones);
        for (int i = 0, count = zones.size(); i < count; i++) {
            ContinusZone zone = zones.get(i);
            int zoneWidth = zone.getWidth();
            int zoneHeight = zone.getHeight();
            if (zoneWidth > 4 && zoneHeight > (maxZoneWidth / 3) && zoneHeight > zoneWidth) {
                result.add(zone);
                sb.append("x:" + zone.beginL.xOry + "-横向:" + (zone.endL.xOry - zone.beginL.xOry) + "-纵向:" + ((zone.beginL.length + zone.endL.length) / 2) + "\n");
            }
        }
        return result;
    }

    /**
     * A zone's length is the integer mean of its first and last line lengths, e.g. 40 and 45 give
     * 42. Returns the largest such length, or 0 for null or empty input.
     */
    private int maxZoneLength(List<ContinusZone> zones) {
        int result = 0;
        if (zones != null && zones.size() != 0) {
            int zoneWidth = 0;
            ContinusZone max = zones.get(0);
            zoneWidth = (max.beginL.length + max.endL.length) / 2;
            result = zoneWidth;
            for (ContinusZone temp : zones) {
                int tempWidth = (temp.beginL.length + temp.endL.length) / 2;
                result = tempWidth > result ? tempWidth : result;
            }
        }
        return result;
    }

    /**
     * Callers pass the pixels per row as height, so every column is scanned in gray mode.
     */
    private List<ContinusZone> findContinusZones(List<List<DataSet>> datas, int threshold, int height) {
        return findContinusZones(datas, threshold, height, false);
    }

    /**
     * Colour mode here uses minLineLength as the red-dominance margin.
     */
    private List<ContinusZone> findContinusZones(List<List<DataSet>> datas, int threshold, int width, boolean isColorMode) {
        return findContinusZones(datas, threshold, width, isColorMode, minLineLength);
    }

    /**
     * Walks columns 0 to width-1 and groups consecutive columns while isLineLengthMatch accepts
     * each column's longest run. A column with no run is skipped without closing the group, so a
     * zone can span such columns. Returns null for null or empty input, and an empty list when no
     * column has a run.
     */
    private List<ContinusZone> findContinusZones(List<List<DataSet>> datas, int threshold, int width, boolean isColorMode, int colorDiff) {
        List<ContinusZone> result = null;

        if (datas == null || datas.size() == 0) {
            result = null;
        } else {
            List<ContinusLine> buffer = new ArrayList<ContinusLine>();
            result = new ArrayList<ContinusZone>();
            ContinusLine bufferFirst = null;
            for (int i = 0; i < width; i++) {
                ContinusLine line = findLongestLine(datas, i, threshold, isColorMode, colorDiff);
                if (line != null) {
                    if (bufferFirst == null) {
                        bufferFirst = line;
                        buffer.add(line);
                    } else {
                        if (isLineLengthMatch(buffer, line, isColorMode)) {
                            buffer.add(line);
                        } else {
                            ContinusLine bufferLast = buffer.get(buffer.size() - 1);
                            // The buffer is copied before being cleared for reuse, so each zone
                            // keeps its own line list.
                            List<ContinusLine> temp = new ArrayList<ContinusLine>();
                            temp.addAll(buffer);
                            ContinusZone zone = new ContinusZone(bufferFirst, bufferLast, temp);
                            result.add(zone);
                            buffer.clear();
                            bufferFirst = line;
                            buffer.add(line);
                        }
                    }
                }
            }
            // The group still open after the last column becomes the final zone.
            if (buffer.size() > 0) {
                ContinusLine bufferLast = buffer.get(buffer.size() - 1);
                List<ContinusLine> temp = new ArrayList<ContinusLine>();
                temp.addAll(buffer);
                ContinusZone zone = new ContinusZone(bufferFirst, bufferLast, temp);
                result.add(zone);
            }
        }
        return result;
    }

    /**
     * h is the column count; a zone starting past 66% of it is rejected, e.g. with 600 columns any
     * start above 396.
     */
    private boolean isCZonePair(List<List<DataSet>> datas, ContinusZone cZone, ContinusZone tZone, int h, int gray) {
        boolean result = false;
        if ((cZone.beginL.xOry > h * 0.66) || (tZone.beginL.xOry > h * 0.66)) {
            return false;
        }
        boolean isNewMethod = true;
        if (skipHeightCheck) {
            isNewMethod = (averageRed(tZone) - averageGreen(tZone)) >= 0;
        }
        if (isNewMethod) {
            // Each length is the mean of a zone's first and last line lengths, and the two must
            // differ by at most 5. The gap from cZone's end to tZone's start must lie strictly
            // between 0.8 and 2 times the longer length. Example: lengths 40 and 43 allow gaps
            // from 35 to 85.
            int distance = tZone.beginL.xOry - cZone.endL.xOry;
            int vSize1 = (cZone.beginL.length + cZone.endL.length) / 2;
            int vSize2 = (tZone.beginL.length + tZone.endL.length) / 2;
            boolean condition2 = Math.abs(vSize1 - vSize2) <= 5;
            if (condition2) {
                int maxWidth = vSize1 > vSize2 ? vSize1 : vSize2;
                boolean condition3 = distance > maxWidth * 0.8 && distance < maxWidth * 2;
                if (condition3) {
                    //如果两侧标杆没有变白，就略过
                    if (!checkSidesWhite(datas, tZone, cZone, gray)) {
                        Logger2.error("two sides not right!!");
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    private boolean isManualPair(List<List<DataSet>> datas, ContinusZone cZone, ContinusZone tZone, int h, int gray) {
        boolean result = false;
        // Unlike isCZonePair, this check sets no position limit and no side check. Instead it
        // requires widths within 5 of each other, integer height-to-width ratios, and a gap window
        // of 0.5 to 2 times the longer length.
        int distance = tZone.beginL.xOry - cZone.endL.xOry;
        int vSize1 = (cZone.beginL.length + cZone.endL.length) / 2;
        int vSize2 = (tZone.beginL.length + tZone.endL.length) / 2;
        boolean condition2 = Math.abs(vSize1 - vSize2) <= 5;
        if (condition2) {
            boolean conditionH = Math.abs(cZone.getWidth() - tZone.getWidth()) <= 5;
            if (conditionH) {
                // Integer division: height 30 and width 8 give 3, which fails the cZone minimum of
                // 4 even though the true ratio is 3.75.
                boolean conditionHWidth = cZone.getHeight() / cZone.getWidth() >= 4 &&
                        tZone.getHeight() / tZone.getWidth() <= 10;
                if (conditionHWidth) {
                    int maxWidth = vSize1 > vSize2 ? vSize1 : vSize2;
                    boolean condition3 = distance > maxWidth * 0.5 && distance < maxWidth * 2;
                    if (condition3) {
                        result = true;
                    } else {
                        Logger2.error("manual-C线和T线的距离不对");
                    }
                } else {
                    Logger2.error("manual-C线和T线的长宽比例不对-");
                }
            } else {
                Logger2.error("manual-C线和T线的宽度差大于5");
            }
        } else {
            Logger2.error("manual-C线和T线的长度差大于5");
        }
        return result;
    }

    /**
     * For each zone, samples one row through the middle of its last line on the right side and one
     * through the middle of its first line on the left side. It counts pixels darker than gray
     * within half the zone height; e.g. height 40 scans 19 columns per side. A side passes with at
     * most 5 dark pixels, each check runs only after the previous one passes, and all four must
     * pass. The right-side scans need those columns to exist in the grid.
     */
    private boolean checkSidesWhite(List<List<DataSet>> datas, ContinusZone cZone, ContinusZone tZone, int gray) {
        boolean result = false;
        int cHeight = cZone.getHeight();
        int rectHeight = cZone.endL.begin + (cZone.endL.length / 2);
        int cRightWidthAll = cHeight / 2;
        int cRightWidthWhite = cHeight / 2;
        StringBuilder sb = new StringBuilder("");
        sb.append("\n" + "sides:" + "cRightWidthAll:" + cRightWidthAll);
        for (int i = cZone.endL.xOry + 1; i < cZone.endL.xOry + cHeight / 2; i++) {
            DataSet dataSet = datas.get(rectHeight).get(i);

            int temp = toGray(dataSet.r, dataSet.g, dataSet.b);

            if (temp < gray) {
                cRightWidthWhite--;
            }
        }
        sb.append("-cRightWidthWhite:" + cRightWidthWhite);
        //检测第一条线右侧是否为白色，误差不超过5个像素
        if (Math.abs(cHeight / 2 - cRightWidthWhite) <= 5) {
            int cLeftWidthAll = cHeight / 2;
            int cLeftWidthWhite = cHeight / 2;
            rectHeight = cZone.beginL.begin + (cZone.beginL.length / 2);
            sb.append("-cLeftWidthAll:" + cLeftWidthAll);
            // On the left side, column 0 and anything before it are not sampled, and those
            // positions count as light.
            for (int i = cZone.beginL.xOry - 1; i > cZone.beginL.xOry - cHeight / 2; i--) {
                if (i > 0) {
                    DataSet dataSet = datas.get(rectHeight).get(i);
                    int temp = toGray(dataSet.r, dataSet.g, dataSet.b);
                    if (temp < gray) {
                        cLeftWidthWhite--;
                    }
                }
            }
            sb.append("-cLeftWidthWhite:" + cLeftWidthWhite);
            //检测第一条线左侧是否为白色，误差不超过5个像素
            if (Math.abs(cHeight / 2 - cLeftWidthWhite) <= 5) {
                int tHeight = tZone.getHeight();
                rectHeight = tZone.endL.begin + (tZone.endL.length / 2);
                int tRightWidthAll = tHeight / 2;
                int tRightWidthWhite = tHeight / 2;
                sb.append("-tRightWidthAll:" + tRightWidthAll);
                for (int i = tZone.endL.xOry + 1; i < tZone.endL.xOry + tHeight / 2; i++) {
                    DataSet dataSet = datas.get(rectHeight).get(i);
                    int temp = toGray(dataSet.r, dataSet.g, dataSet.b);
                    if (temp < gray) {
                        tRightWidthWhite--;
                    }
                }
                sb.append("-tRightWidthWhite:" + tRightWidthWhite);
                //检测第二条线右侧是否为白色，误差不超过5个像素
                if (Math.abs(tHeight / 2 - tRightWidthWhite) <= 5) {
                    int tLeftWidthAll = tHeight / 2;
                    int tLeftWidthWhite = tHeight / 2;
                    rectHeight = tZone.beginL.begin + (tZone.beginL.length / 2);
                    sb.append("-tLeftWidthAll:" + tLeftWidthAll);
                    for (int i = tZone.beginL.xOry - 1; i > tZone.beginL.xOry - tHeight / 2; i--) {
                        if (i > 0) {
                            DataSet dataSet = datas.get(rectHeight).get(i);
                            int temp = toGray(dataSet.r, dataSet.g, dataSet.b);
                            if (temp < gray) {
                                tLeftWidthWhite--;
                            }
                        }
                    }
                    sb.append("-tLeftWidthWhite:" + tLeftWidthWhite);
                    //检测第二条线左侧是否为白色，误差不超过5个像素
                    result = Math.abs(tHeight / 2 - tLeftWidthWhite) <= 5;
                }
            }

        }
        return result;
    }


    /**
     * 根据cZone和tZone的中部平均灰度计算lh：
     * 如果 tg - cg <= 40，则 lh = 60 - (tg - cg)；否则 lh = (cg + 20) / (tg - 20) * 20。
     * 结果限制在 1~99 之间。
     */
    int calcLuaLh(ContinusZone cZone, ContinusZone tZone) {
        // Examples: cg 100 and tg 120 give 60 - 20 = 40. cg 80 and tg 180 give 100 / 160 * 20 =
        // 12.5, floored to 12. A tg below cg pushes past 60, e.g. a difference of -50 gives 110,
        // clamped to 99.
        int result = 0;
        int cg = averageGrayCenter(cZone);
        int tg = averageGrayCenter(tZone);
        Logger2.error("cg:" + cg + "-" + "tg:" + tg);
        int temp = 0;
        if (tg - cg <= 40) {
            temp = (60 - (tg - cg));
            result = (int) Math.floor(temp);
        } else {
            cg = cg + 20;
            tg = tg - 20;
            result = (int) Math.floor((float) cg / tg * 20);
        }
        if (result < 1) {
            result = 1;
        }
        if (result > 99) {
            result = 99;
        }
        return result;
    }

    /**
     * Uses the same center-gray inputs as calcLuaLh but maps them through calcLhFromGrayDiff.
     */
    private int calcLhFromGray(ContinusZone cZone, ContinusZone tZone) {
        int cg = averageGrayCenter(cZone);
        int tg = averageGrayCenter(tZone);

        return calcLhFromGrayDiff(cg, tg);
    }

    /**
     * 根据灰度差计算lh，结果限制在 5~65 之间
     *
     * @param cg C线的灰度值
     * @param tg T线的灰度值
     */
    private int calcLhFromGrayDiff(int cg, int tg) {
        // Examples: cg 120 and tg 140 give -20, in the middle band, so 25. cg 140 and tg 145 give
        // -5 + 60 = 55. cg 100 and tg 150 give -10, clamped to 5. The bands jump: -30 maps to 10
        // but -29 to 16, and -11 maps to 34 but -10 to 50.
        int result = 0;
        int diff = cg - tg;
        Logger2.error("cg:" + cg + "-" + "tg:" + tg);
        if (diff <= -30) {

            diff = diff + 40;
        } else if (diff >= -10) {

            diff = diff + 60;

        } else {
            diff = diff + 45;
        }
        result = diff;
        if (result < 5) {
            result = 5;
        }
        if (result > 65) {
            result = 65;
        }
        return result;
    }

    /**
     * Compares against the integer mean length of the whole buffer, not just its last line.
     * Example: lengths 30, 32 and 34 average 32. In gray mode a 41 matches and a 43 does not,
     * while wide mode allows up to 52. A null or empty buffer never matches.
     */
    private boolean isLineLengthMatch(List<ContinusLine> buffer, ContinusLine line, boolean isWide) {
        boolean result = false;
        if (buffer == null || buffer.size() == 0) {
            result = false;
        } else {
            int size = buffer.size();
            int bufferSum = 0;
            for (int i = 0; i < size; i++) {
                int itemLength = buffer.get(i).length;
                bufferSum = bufferSum + itemLength;
            }
            int bufferAvgLen = bufferSum / (buffer.size());
            result = Math.abs(line.length - bufferAvgLen) <= (isWide ? wideLengthTolerance : lengthTolerance);
        }
        return result;
    }

    /**
     * Weighted sum of the channels, truncated to int, in roughly 0 to 255; pure red (255, 0, 0)
     * gives 76.
     */
    int toGray(int r, int g, int b) {
        return (int) ((float) r * 0.299 + (float) g * 0.587 + (float) b * 0.114);
    }

    /**
     * Examples: cd 100 and td 80 give 60 - 20 = 40. cd 150 and td 50 give (70 * 20) / 130 = 10 in
     * integer arithmetic, so the floor changes nothing.
     */
    private int calcLhFromColorDiff(int cd, int td) {
        int result = 0;
        int temp = 0;
        if (cd - td <= 40) {
            temp = (60 - (cd - td));
            result = (int) Math.floor(temp);
        } else {
            result = (int) Math.floor((td + 20) * 20 / (cd - 20));
        }
        if (result < 1) {
            result = 1;
        }
        if (result > 99) {
            result = 99;
        }
        return result;
    }

    /**
     * rectWidth is the column index. Scans that column top to bottom for runs of qualifying
     * pixels: darker than gray in gray mode, or red above both green and blue by more than
     * colorDiff in colour mode. It merges runs whose gaps fit mergeLines and returns the longest
     * line, the topmost winning ties; the result is null when no pixel qualifies.
     */
    private ContinusLine findLongestLine(List<List<DataSet>> datas, int rectWidth, int gray, boolean isColorMode, int colorDiff) {
        int height = datas.size();
        int lineFirst = -1;
        int length = 0;
        List<ContinusLine> tempLines = new ArrayList<ContinusLine>();
        List<DataSet> dataSetBuffer = new ArrayList<DataSet>();
        for (int i = 0; i < height; i++) {
            DataSet dataSetCurrent = datas.get(i).get(rectWidth);
            int grayCurrent = toGray(dataSetCurrent.r, dataSetCurrent.g, dataSetCurrent.b);
            boolean condition1 = isColorMode ? (dataSetCurrent.r - dataSetCurrent.g) > colorDiff && (dataSetCurrent.r - dataSetCurrent.b) > colorDiff
                    : grayCurrent < gray;
            if (condition1) {
                if (lineFirst == -1) {
                    lineFirst = i;
                }
                length++;
                dataSetBuffer.add(dataSetCurrent);
            } else {
                if (length != 0) {
                    // Copied because dataSetBuffer is cleared and reused for the next run.
                    List<DataSet> temp = new ArrayList<DataSet>();
                    temp.addAll(dataSetBuffer);
                    ContinusLine cline = new ContinusLine(lineFirst, rectWidth, length, temp);
                    tempLines.add(cline);
                }
                lineFirst = -1;
                length = 0;
                dataSetBuffer.clear();
            }
        }
        if (length != 0) { // 如果到底时候，是黑色，就加入
            List<DataSet> temp = new ArrayList<DataSet>();
            temp.addAll(dataSetBuffer);
            ContinusLine cline = new ContinusLine(lineFirst, rectWidth, length, temp);
            tempLines.add(cline);
        }
        List<ContinusLine> temp2 = new ArrayList<ContinusLine>();
        //这里会对线段进行有条件的合并
        if (tempLines.size() > 1) {
            int tempLineSize = tempLines.size();
            ContinusLine line0 = tempLines.get(0);
            // line0 accumulates, so chains merge: runs at rows 10-19, 22-26 and 28-30 become one
            // line from row 10 with length 21.
            for (int i = 1; i < tempLineSize; i++) {
                ContinusLine l2 = tempLines.get(i);
                ContinusLine merge = mergeLines(line0, l2);
                if (merge != null) {
                    line0 = merge;
                } else {
                    temp2.add(line0);
                    line0 = l2;
                }
            }
            temp2.add(line0);
        } else {
            temp2.addAll(tempLines);
        }

        ContinusLine result = null;

        if (temp2.size() > 0) {
            result = temp2.get(0);
            for (int i = 1; i < temp2.size(); i++) {
                if (temp2.get(i).length > result.length) {
                    result = temp2.get(i);
                }
            }
        }
        return result;
    }

    /**
     * The gap is max.begin minus the row just after min ends, and merging needs a gap of at most
     * maxLineGap (2). The merged length counts the gap rows, but datasets holds only the two runs'
     * pixels. Example: begin 10 length 10 and begin 22 length 5 give a gap of 2 and length 17; a
     * start at 23 is not merged. Returns null when there is no merge.
     */
    private ContinusLine mergeLines(ContinusLine min, ContinusLine max) {
        ContinusLine result = null;
        int first = min.begin;
        int last = min.length + first;
        //　舍弃的白线的长度
        int discardedWhiteLinesLength = max.begin - last;
        if (discardedWhiteLinesLength < maxLineGap || discardedWhiteLinesLength == maxLineGap) {
            List<DataSet> datasets = new ArrayList<DataSet>();
            datasets.addAll(min.datasets);
            datasets.addAll(max.datasets);
            result = new ContinusLine(min.begin, min.xOry, discardedWhiteLinesLength + min.length + max.length, datasets);
        }
        return result;
    }

    /**
     * Averages gray over pixels whose row lies strictly inside each line's middle half, across
     * every line of the zone. Example: a line at row 10 with length 20 uses rows 16 to 24. Returns
     * 0 for a null zone, or when no pixel falls inside, as with lines of length 2 or less.
     */
    private int averageGrayCenter(ContinusZone zone) {
        int result = 0;
        if (zone != null) {
            List<ContinusLine> lineList = zone.lineList;
            if (lineList != null && lineList.size() != 0) {
                int total = 0;
                int skipCount = 0;
                for (ContinusLine line : lineList) {
                    int ll = line.begin;

                    //只统计线段中间一半的像素
                    int start = ll + line.length / 4;
                    int end = ll + line.length * 3 / 4;
                    List<DataSet> datasets = line.datasets;
                    if (datasets != null && datasets.size() > 0) {
                        for (int i = 0; i < datasets.size(); i++) {
                            DataSet dataSet = datasets.get(i);
                            if (dataSet.y > start && dataSet.y < end) {
                                int gray = toGray(dataSet.r, dataSet.g, dataSet.b);
                                total = total + gray;
                                skipCount++;
                            }
                        }
                    }
                }
                if (skipCount != 0) {
                    result = total / skipCount;
                }
            }
        }
        return result;
    }

    /**
     * Integer mean of red over every pixel of every line in the zone; 0 for a null or empty zone.
     */
    private int averageRed(ContinusZone zone) {
        int result = 0;
        if (zone != null) {
            List<ContinusLine> lineList = zone.lineList;
            if (lineList != null && lineList.size() != 0) {
                int total = 0;
                int skipCount = 0;
                for (ContinusLine line : lineList) {
                    List<DataSet> hLines = line.datasets;
                    if (hLines != null && hLines.size() > 0) {
                        for (int i = 0; i < hLines.size(); i++) {
                            DataSet dataSet = hLines.get(i);
                            int g = dataSet.r;
                            total = total + g;
                            skipCount++;
                        }
                    }
                }
                if (skipCount != 0) {
                    result = total / skipCount;
                }
            }
        }
        return result;
    }

    /**
     * Same as averageRed but for green; callers use the two as a red-minus-green margin.
     */
    private int averageGreen(ContinusZone zone) {
        int result = 0;
        if (zone != null) {
            List<ContinusLine> lineList = zone.lineList;
            if (lineList != null && lineList.size() != 0) {
                int total = 0;
                int skipCount = 0;
                for (ContinusLine line : lineList) {
                    List<DataSet> hLines = line.datasets;
                    if (hLines != null && hLines.size() > 0) {
                        for (int i = 0; i < hLines.size(); i++) {
                            DataSet dataSet = hLines.get(i);
                            int g = dataSet.g;
                            total = total + g;
                            skipCount++;
                        }
                    }
                }
                if (skipCount != 0) {
                    result = total / skipCount;
                }
            }
        }
        return result;
    }

    //获取 左方的。
    private static List<List<DataSet>> sliceLeftGrid(Bitmap bitmap) {
        // Transposed, unlike toGrid: each inner list is one column x from 286 to 383, holding rows
        // 50 to 77 top to bottom, so the grid is 98 lists of 28 pixels. The bitmap must be at
        // least 384 wide and 78 tall.
        List<List<DataSet>> result = new ArrayList<List<DataSet>>();
        int maxWidth = 384;
        int maxHeight = 78;
        for (int i = 286; i < maxWidth; i++) {
            List<DataSet> row = new ArrayList<DataSet>();
            for (int j = 50; j < maxHeight; j++) {
                int r = Color.red(bitmap.getPixel(i, j));
                int g = Color.green(bitmap.getPixel(i, j));
                int b = Color.blue(bitmap.getPixel(i, j));
                DataSet ds = new DataSet(j, r, g, b);
                row.add(ds);
            }
            result.add(row);
        }
        return result;
    }

    //去获得中间的。
    private static List<List<DataSet>> sliceMiddleGrid(Bitmap bitmap) {
        // Row-major like toGrid but limited to columns 286 to 403, so index k in a row is bitmap
        // column 286 + k. It needs a bitmap at least 404 wide.
        int height = bitmap.getHeight();
        List<List<DataSet>> result = new ArrayList<List<DataSet>>();

        int maxWidth = 384 + 20;
        for (int i = 0; i < height; i++) {
            List<DataSet> row = new ArrayList<DataSet>();
            for (int j = 286; j < maxWidth; j++) {
                int r = Color.red(bitmap.getPixel(j, i));
                int g = Color.green(bitmap.getPixel(j, i));
                int b = Color.blue(bitmap.getPixel(j, i));
                DataSet ds = new DataSet(i, r, g, b);
                row.add(ds);
            }
            result.add(row);
        }
        return result;
    }

    /**
     * Row-major slice from column 384 to the right edge, so index k is bitmap column 384 + k. A
     * bitmap 384 wide or narrower yields empty rows.
     */
    private static List<List<DataSet>> sliceRightGrid(Bitmap bitmap) {
        Logger2.error("manual:" + bitmap.getWidth() + "x" + bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        List<List<DataSet>> result = new ArrayList<List<DataSet>>();

        int maxWidth = 384;
        for (int i = 0; i < height; i++) {
            List<DataSet> row = new ArrayList<DataSet>();
            for (int j = maxWidth; j < width; j++) {
                int r = Color.red(bitmap.getPixel(j, i));
                int g = Color.green(bitmap.getPixel(j, i));
                int b = Color.blue(bitmap.getPixel(j, i));
                DataSet ds = new DataSet(i, r, g, b);
                row.add(ds);
            }
            result.add(row);
        }
        return result;
    }

    /**
     * Mirrors findZonesByGray with isManualPair as the test, and neither sets grayThreshold nor
     * assigns a type. Returns null for a null or empty grid; otherwise the zones stay null when no
     * pair is found.
     */
    private AnalyzeResult findZonesManual(List<List<DataSet>> datas, int gray) {
        AnalyzeResult result = null;
        if (datas == null || datas.size() == 0) {
            return null;
        } else {
            int height = datas.get(0).size();
            List<ContinusZone> continusZones = findContinusZones(datas, gray, height, false);

            StringBuffer sb = new StringBuffer("");
            List<ContinusZone> filter = filterZones(continusZones, sb);
            result = new AnalyzeResult(null, null, null);
            if (filter != null && filter.size() > 1) {
                for (int i = 0; i < filter.size() - 1; i++) {
                    ContinusZone cZone = filter.get(i);
                    ContinusZone tZone = filter.get(i + 1);
                    ContinusZone tZone2 = null;
                    if ((i + 2) < filter.size()) {
                        tZone2 = filter.get(i + 2);
                    }
                    boolean isPair = isManualPair(datas, cZone, tZone, height, gray);
                    if (isPair) {
                        Logger2.error("相邻两条！");
                        result = new AnalyzeResult(cZone, tZone, null);
                        break;
                    } else {
                        if (tZone2 != null) {
                            isPair = isManualPair(datas, cZone, tZone2, height, gray);
                            if (isPair) {
                                Logger2.error("间隔一个！");
                                result = new AnalyzeResult(cZone, tZone2, null);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public LuaOvResultNew getManualLuaResult(Bitmap cachedBitmap) {
        // The parameter shadows the static cachedBitmap field. The type comes from the right slice
        // and the zones from the middle slice. Middle-slice columns are shifted by 286 into bitmap
        // coordinates, e.g. a zone from slice column 40 to 50 gives 331.
        LuaOvResultNew result = new LuaOvResultNew(0, 0, 0);
        AnalyzeResult analyzeResult = findZonesManualGrid(cachedBitmap);
        boolean isNewMethod = isNewMethodLayout(cachedBitmap);
        int lh = 0;
        if (analyzeResult.isSuccess()) {
            Logger2.error("manual-通过新方法定位的--------------------");
            lh = isNewMethod ? calcLhFromGray(analyzeResult.cZone, analyzeResult.tZone) : calcLuaLh(analyzeResult.cZone, analyzeResult.tZone);
            int cCenter = analyzeResult.cZone.beginL.xOry + 286 + (analyzeResult.cZone.endL.xOry - analyzeResult.cZone.beginL.xOry) / 2;
            int tCenter = analyzeResult.tZone.beginL.xOry + 286 + (analyzeResult.tZone.endL.xOry - analyzeResult.tZone.beginL.xOry) / 2;
            result.setxLeft(tCenter);
            result.setxRight(cCenter);
        } else {
            // Fallback using per-column colour averages. Type 1 passes tGray as
            // calcLhFromGrayDiff's cg argument. Otherwise both groups must have a column, because
            // a start of 0 means none qualified, and that gives LH 0. These starts are already
            // bitmap x values; xLeft gets the first group, the reverse of the zone branch.
            int[] datas = locateEdgeColumns(cachedBitmap);
            int cMin = datas[0];
            int cStart = datas[1];
            int cGray = datas[2];
            int tMin = datas[3];
            int tStart = datas[4];
            int tGray = datas[5];
            Logger2.error("manual-通过老方法定位的xxxxxxxxxxxxxxxxxxxx");
            lh = isNewMethod ? calcLhFromGrayDiff(tGray, cGray) : (cStart != 0 && tStart != 0 ? calcLhFromColorDiff(cMin, tMin) : 0);
            result.setxLeft(cStart);
            result.setxRight(tStart);
        }
        result.setLh(lh);
        result.setType(isNewMethod ? 1 : 0);
        return result;
    }

    //这个方法是判断新的还是不是新的版本。
    private boolean isNewMethodLayout(Bitmap bitmap) {
        // Finds colour zones in the right slice with the stricter margin minZoneHeight (50);
        // height here is the slice's column count. Type 1 follows from one zone narrower than half
        // that, or from two to six zones whose first starts past the halfway column. Otherwise
        // hasTwoEdgeZones decides. A null bitmap gives false.
        if (bitmap != null) {
            List<List<DataSet>> gridDatas = sliceRightGrid(bitmap);
            int height = gridDatas.get(0).size();
            List<ContinusZone> hZones = findContinusZones(gridDatas, 0, height, true, minZoneHeight);
            boolean isHitMode2 = false;
            if (hZones != null && hZones.size() > 0) {
                if (hZones.size() == 1) {
                    ContinusZone hZone = hZones.get(0);
                    isHitMode2 = hZone.getWidth() < height / 2;
                } else if (hZones.size() < 7 && hZones.get(0).beginL.xOry > height / 2) {
                    isHitMode2 = true;
                } else {
                    isHitMode2 = false;
                }
            }
            if (!isHitMode2) {
                isHitMode2 = hasTwoEdgeZones(gridDatas);
            }
            return isHitMode2;
        } else {
            return false;
        }
    }

    // 看看是不是有两个边缘线
    private boolean hasTwoEdgeZones(List<List<DataSet>> gridDatas) {
        // Repeats the search with the default margin of 10 and keeps zones that start past the
        // slice's halfway column. Kept zones are also more than 2 wide, 1 to 3 times as tall as
        // wide, and taller than half the longest zone length. Exactly one or two kept zones give
        // true.
        boolean result = false;
        if (gridDatas != null) {
            int height = gridDatas.get(0).size();
            List<ContinusZone> hZones2 = findContinusZones(gridDatas, 0, height, true);
            float maxWidth = maxZoneLength(hZones2);
            List<ContinusZone> validHZones = new ArrayList<ContinusZone>();
            for (ContinusZone temp : hZones2) {
                float ratio = (float) temp.getHeight() / temp.getWidth();
                if (temp.beginL.xOry > (height / 2) && temp.getWidth() > 2 && ratio >= 1 && ratio <= 3 && temp.getHeight() > maxWidth / 2) {
                    validHZones.add(temp);
                }
            }
            result = (validHZones.size() == 1 || validHZones.size() == 2);
        }
        return result;
    }

    //获取二维数组。
    private AnalyzeResult findZonesManualGrid(Bitmap bitmap) {
        // Thresholds are the mean gray of the rows at 1/2, 1/6 and 5/6 of the slice height, tried
        // in that order until one finds a pair. Example: a 600-row slice uses rows 300, 100 and
        // 500.
        AnalyzeResult result = null;

        List<List<DataSet>> dataset = sliceMiddleGrid(bitmap);
        int gray50 = grayAtRow(dataset, 0.5f);
        int gray33 = grayAtRow(dataset, 1f / 6f);
        int gray66 = grayAtRow(dataset, 5f / 6f);

        result = findZonesManual(dataset, gray50);
        if (!result.isSuccess()) {
            result = findZonesManual(dataset, gray33);
            if (!result.isSuccess()) {
                result = findZonesManual(dataset, gray66);
            }
        }
        return result;
    }

    //定位C线和T线所在的列。
    private int[] locateEdgeColumns(Bitmap testBitmap) {
        // Each list from sliceLeftGrid is a column, so currentRow holds that column's bitmap x. A
        // column qualifies when its mean red exceeds its mean green and the variance of its grays
        // is under 500. Qualifying columns up to 360 form the first group and 361 to 383 the
        // second. Each group keeps the lowest mean green, with later columns winning ties. A group
        // with no qualifying column keeps 255, 0 and 0.
        int cMin = 255;
        int cStart = 0;
        int cGray = 0;
        int tMin = 255;
        int tStart = 0;
        int tGray = 0;
        List<List<DataSet>> dataSetGrid = sliceLeftGrid(testBitmap);
        for (int i = 0; i < dataSetGrid.size(); i++) {
            int currentRow = 286 + i;
            List<Integer> rowPiexls = new ArrayList<Integer>();
            List<DataSet> datas = dataSetGrid.get(i);
            int sumR = 0;
            int sumG = 0;
            int sumB = 0;
            int sumGray = 0;
            for (int j = 0; j < datas.size(); j++) {
                DataSet dataSet = datas.get(j);
                int gray = toGray(dataSet.r, dataSet.g, dataSet.b);
                sumR = sumR + dataSet.r;
                sumG = sumG + dataSet.g;
                sumB = sumB + dataSet.b;
                sumGray += gray;
                rowPiexls.add(gray);
            }
            int avgR = sumR / datas.size();
            int avgG = sumG / datas.size();
            int avgB = sumB / datas.size();
            int avgGray = sumGray / datas.size();
            // 这里是看 R 大于 G
            int variance = variance(rowPiexls);
            if ((avgR - avgG) > 0 && variance < 500) {
                // 286 + 360 - 286 evaluates to 360.
                if (currentRow <= 286 + 360 - 286) {
                    if (avgG <= cMin) { // 寻找左侧绿色分量最小的列。
                        cMin = avgG;
                        cStart = currentRow;
                        cGray = avgGray;

                    }
                } else {
                    if (avgG <= tMin) {
                        tMin = avgG;
                        tStart = currentRow;
                        tGray = avgGray;
                    }
                }
            }
        }
        return new int[]{cMin, cStart, cGray, tMin, tStart, tGray};
    }

    /**
     * 计算检片部分的平均灰度
     */
    private int grayAtRow(List<List<DataSet>> datas, float ratio) {
        // Averages gray across the whole row found at ratio times the row count. ratio must stay
        // below 1 to keep that index in range. Null or empty input returns 0.
        int result = 0;
        if (datas != null && datas.size() != 0) {
            int height = (int) (datas.size() * ratio);
            int width = datas.get(0).size();
            List<DataSet> row = datas.get(height);
            for (int i = 0; i < width; i++) {
                DataSet dataSet = row.get(i);
                int gray = toGray(dataSet.r, dataSet.g, dataSet.b);
                result = result + gray;
            }
            result = result / width;
        }
        return result;
    }

    /**
     * Population variance with an integer mean and truncation. Example: values 10, 20 and 30 have
     * mean 20, squared deviations 100 + 0 + 100 = 200, and 200 / 3 = 66. The limit of 500 in
     * locateEdgeColumns allows a spread of about 22 gray levels.
     */
    private int variance(List<Integer> data) {
        int result = 0;
        if (data != null && data.size() != 0) {
            int avg = 0;
            int sum = 0;
            for (int i = 0; i < data.size(); i++) {
                sum = sum + data.get(i);
            }
            avg = sum / data.size();

            int v = 0;
            for (int i = 0; i < data.size(); i++) {
                v = (int) (v + Math.pow((double) (avg - data.get(i)), 2));
            }
            result = v / (data.size());
        }
        return result;
    }

}
