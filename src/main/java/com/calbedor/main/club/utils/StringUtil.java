/*
 * Groups stateless static helpers for display text and request signing. They shorten titles, turn
 * publish times and video durations into short forms, format and parse counts in units of ten
 * thousand, compare dates and build a session id. Each method works only on its arguments plus the
 * current clock, device id or default locale, and the class fields are all constants. The helpers
 * that format or parse dates create a new SimpleDateFormat or Calendar on each call. addSign
 * passes selected URL query values to SignHelper and returns the signature it produces.
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 字符串工具类
 * 
 */

public class StringUtil {

    /** 论坛标题限制长度 **/
    public static final int BBS_LENGTH = 12;

    public static final int NAVAGATION_TITLE_LENGTH = 10;

    private static final String TAG = StringUtil.class.getSimpleName();
    /**
     * This pattern is used by getCurrentTime; isDateArea takes its own pattern through a parameter
     * of the same name, which hides this field inside that method.
     */
    private static final String DATE_TYPE = "yyyy-MM-dd";

    public static String addSign(String originalUrl) {
        Uri uriBro = Uri.parse(originalUrl);

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Signs only the p, pm, go and cont query values plus ourl, in that order; a parameter
        // missing from the URL is still added, with a null value.
        params.add(new BasicNameValuePair("p", uriBro.getQueryParameter("p")));
        params.add(new BasicNameValuePair("pm", uriBro.getQueryParameter("pm")));
        params.add(new BasicNameValuePair("go", uriBro.getQueryParameter("go")));
        params.add(new BasicNameValuePair("cont", uriBro.getQueryParameter("cont")));
        try {

            String ourl = uriBro.getQueryParameter("ourl");
            // ourl is URL-encoded as UTF-8 and then lowercased, so its percent escapes also become
            // lowercase; it is left out entirely when absent or empty.
            String ourlParam = ourl == null ? null : URLEncoder.encode(ourl, "UTF-8");
            if (!TextUtils.isEmpty(ourlParam)) {
                params.add(new BasicNameValuePair("ourl", ourlParam.toLowerCase()));
            }

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset, so this catch is not expected to run; if it did, the
            // signature would be computed without ourl.
            e.printStackTrace();
        }
        String sign = SignHelper.getInterfaceSign(params);
        return sign;
    }

    /**
     * 获取播放设备统计数据需要的SessionId
     *
     * @param context 上下文
     * @param videoId 播放的Video Id
     * @return 格式化的SessionId
     */
    public static String getSessionId(Context context, String videoId) {
        // Joins the video id, the current time in milliseconds and the device id with no
        // separator; trim strips whitespace only at the two ends, and a null videoId appears as
        // the text null.
        return (videoId + System.currentTimeMillis() + AHDeviceUtils.getDeviceId(context)).trim();
    }
    
    /**
     * 超出指定长度 用...显示
     *
     * @param string
     * @param limitLength
     * @return String
     */
    public static String getLimitString(String string, int limitLength) {
        String title = string;
        if (!TextUtils.isEmpty(string)) {
            // Length is checked on the trimmed text but the cut is made on the original, which is
            // at least as long, so substring cannot overrun. For example, a 15-character title
            // with limit 12 becomes its first 12 characters plus "...". Null or empty input is
            // returned unchanged.
            if (string.trim().length() > limitLength) {
                title = string.substring(0, limitLength).concat("...");
            }
        }
        return title;
    }

    /**
     * 发布时间转换成 月-日 或 年-月-日
     * 
     * @param publishTime
     * @return M-d 或 yyyy-M-d
     */
    public static String checkoutPublishTime(String publishTime) {
        String time = "";
        // Null or empty input gives an empty result.
        if (!TextUtils.isEmpty(publishTime)) {
            if (publishTime.contains(":")) {
                // A value with a clock part is cut to the text before the first space, so the
                // hyphen split below sees only the date.
                String[] timeSplit = publishTime.split(" ");
                if (timeSplit.length > 1) {
                    publishTime = timeSplit[0];
                }
            }

            if (publishTime.contains("-")) {
                String[] timeSplit = publishTime.split("-");

                // 月-日
                if (timeSplit.length == 2) {
                    int mMonth = NumberFormatUtil.parseInt(timeSplit[0]);
                    int mDay = NumberFormatUtil.parseInt(timeSplit[1]);
                    // The parsed values are printed as ints, so no leading zero from the text
                    // appears in the output.
                    time = mMonth + "-" + mDay;
                } else if (timeSplit.length == 3) {
                    /**
                     * 今年的直接显示 月日，其他的年显示年月日
                     * 2015-12-20
                     */
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    int mYear = NumberFormatUtil.parseInt(timeSplit[0]);
                    int mMonth = NumberFormatUtil.parseInt(timeSplit[1]);
                    int mDay = NumberFormatUtil.parseInt(timeSplit[2]);

                    if (mYear < year) {// 计算是否超过一年
                        Calendar calendar = Calendar.getInstance();
                        long currentTime = calendar.getTimeInMillis();
                        LogUtil.v(TAG, "qiao=====year=" + calendar.get(Calendar.YEAR) + "  ,moun = " + calendar.get(Calendar.MONTH)
                                + "  ,day=" + calendar.get(Calendar.DAY_OF_MONTH));
                        int currentYear = calendar.get(Calendar.YEAR);
                        // Calendar months run from 0 to 11, hence the +1 to compare with the
                        // parsed 1-based month; the set call below subtracts 1 for the same
                        // reason.
                        int currentMonth = calendar.get(Calendar.MONTH) + 1;
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                        // A date exactly one year ago always shows its year; without this check
                        // the day count below would be only 365 when no leap day falls in between,
                        // which is not greater than 365.
                        if (currentYear - mYear == 1 && currentMonth == mMonth && currentDay == mDay) {
                            time = mYear + "-" + mMonth + "-" + mDay;
                        } else {
                            // clear() resets the time fields, so beforeTime is midnight of the
                            // parsed date in the default time zone; the difference is truncated to
                            // whole days before abs is applied.
                            calendar.clear();
                            calendar.set(mYear, mMonth - 1, mDay);
                            long beforeTime = calendar.getTimeInMillis();
                            long days = Math.abs((currentTime - beforeTime) / (1000 * 60 * 60 * 24));
                            // More than 365 whole days back shows the year; for example, a date
                            // from last year that is 200 days ago shows only month-day.
                            if (days > 365) {
                                time = mYear + "-" + mMonth + "-" + mDay;
                            } else {
                                time = mMonth + "-" + mDay;
                            }

                            LogUtil.v(
                                    TAG,
                                    "====currentTime=" + currentTime + "  ,mYear=" + mYear + "   ,mMonth=" + mMonth + "  ,mDay=" + mDay
                                            + "  ,beforeTime=" + beforeTime + "  ,days=" + days);
                        }
                    } else {
                        // A year equal to or after the current year always shows month-day.
                        time = mMonth + "-" + mDay;
                    }
                }
            } else {
                // Text with no hyphen is returned as is.
                time = publishTime;
            }
        }
        return time;
    }

    /**
     * 替换掉tag信息中的换行符
     * 
     * @param str
     * @return
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (!TextUtils.isEmpty(str)) {
            // Removes every line feed and carriage return but keeps spaces and tabs; null or empty
            // input gives an empty string, never null.
            Pattern p = Pattern.compile("\n|\r");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 直播标题的显示内容
     * 
     * @param liveTopicEntity
     * @param ifBackLive 为1时显示"直播中"
     * @return
     */
    public static String getLiveText(TopicEntity liveTopicEntity, int ifBackLive) {
        String txt;
        if (liveTopicEntity == null) {
            txt = "";
        } else {
            // Codes 0 and 2 map to fixed labels; every other code falls to the live label, whose
            // wording depends on ifBackLive being exactly 1. A null entity gives an empty string.
            switch (liveTopicEntity.getLiveStatusCode()) {
            case 0:
                txt = "预告";
                break;
            case 2:
                txt = "重播";
                break;
            default:
                txt = ifBackLive == 1 ? "直播中" : "直播";
                break;
            }
        }

        return txt;
    }

    /**
     * 
     * @param time yyyy-MM-dd HH:mm
     * @return M-d HH:mm
     */
    public static String getTime(String time) {
        StringBuilder result = new StringBuilder();
        if (TextUtils.isEmpty(time)) {
            result = new StringBuilder("");
        } else if (time.length() != 16) {
            LogUtil.e("chents", "------日期格式长度为" + time.length());
            result = new StringBuilder("");
        } else {// yyyy-MM-dd HH:mm

            String[] yd = time.split(" ");
            String[] md = yd[0].split("-");
            if (md[1].startsWith("0")) {
                md[1] = md[1].substring(1);// 移除月份中开始部分的0,如05变成5
            }
            // The day loses one leading zero the same way, while the HH:mm part is appended
            // untouched, so an input ending in 05-07 09:30 yields 5-7 09:30.
            if (md[2].startsWith("0")) {
                md[2] = md[2].substring(1);
            }
            result.append(md[1] + "-" + md[2] + " ");// MM-dd
            result.append(yd[1]);// HH:mm
        }
        return result.toString();
    }
    
    /**
     * 获取当前日期
     * 
     * @return
     */
    public static String getCurrentTime(){
        // Formats with the default locale and time zone; each call builds its own formatter, so no
        // SimpleDateFormat instance is shared across calls.
        SimpleDateFormat simepleDateFormat = new SimpleDateFormat(DATE_TYPE);
        String currentTime = simepleDateFormat.format(new Date(System.currentTimeMillis()));
        return currentTime;
    }

    /**
     * 获取当前时间(精确到秒)
     *
     * @return
     */
    public static String getCurrentYMDTime() {
        // Same as getCurrentTime but adds the time of day to the second, on the 24-hour clock.
        SimpleDateFormat simepleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = simepleDateFormat.format(new Date(System.currentTimeMillis()));
        return currentTime;
    }
    /**
     * 格式化显示的时间，大于1小时显示前面多一个小时位<br/>
     * 如果总时长为1小时内，格式为**:**; 如果超过1小时，格式为*:**:**
     *
     * @param time
     * @return
     */
    public static String formatTime(int time) {

        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Under 10 gives 00:0s and under 60 gives 00:ss; under 3600 gives mm:ss, and anything
        // larger gives hh:mm:ss, with each field zero-padded to two digits. For example, 5 gives
        // 00:05, 125 gives 02:05 and 3725 gives 01:02:05. Hours of 100 or more print all their
        // digits.
        if (time < 10) {
            timeStr = "00:0" + time;
        } else {
            if (time < 60) {  // 不到一分钟
                timeStr = "00:" + time;
            } else if (time < 3600) {  // 不到一小时
                minute = time / 60;
                // Subtracting the whole minutes leaves the remaining seconds, the same value as
                // time % 60.
                second = time - minute * 60;
                if (minute < 10) {
                    if (second < 10) {
                        timeStr = "0" + minute + ":0" + second;
                    } else {
                        timeStr = "0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        timeStr = minute + ":0" + second;
                    } else {
                        timeStr = minute + ":" + second;
                    }
                }
            } else {  // 超过一小时
                hour = time / 3600;
                // For 3725: hour = 1, minute = (3725 - 3600) / 60 = 2, second = 3725 - 3600 - 120
                // = 5.
                minute = (time - hour * 3600) / 60;
                second = time - (hour * 3600) - (minute * 60);
                if (hour < 10) {
                    if (minute < 10) {
                        if (second < 10) {
                            timeStr = "0" + hour + ":0" + minute + ":0" + second;
                        } else {
                            timeStr = "0" + hour + ":0" + minute + ":" + second;
                        }
                    } else {
                        if (second < 10) {
                            timeStr = "0" + hour + ":" + minute + ":0" + second;
                        } else {
                            timeStr = "0" + hour + ":" + minute + ":" + second;
                        }
                    }
                } else {
                    if (minute < 10) {
                        if (second < 10) {
                            timeStr = hour + ":0" + minute + ":0" + second;
                        } else {
                            timeStr = hour + ":0" + minute + ":" + second;
                        }
                    } else {
                        if (second < 10) {
                            timeStr = hour + ":" + minute + ":0" + second;
                        } else {
                            timeStr = hour + ":" + minute + ":" + second;
                        }
                    }
                }
            }
        }
        return timeStr;
    }

    /**
     * 判断日期是否在范围内
     *
     * @param startDate
     * @param endDate
     * @param currDate
     * @param DATE_TYPE 日期格式
     * @return
     */
    public static boolean isDateArea(String startDate, String endDate, String currDate, String DATE_TYPE) {
        try {
            DateFormat dateFormat = new SimpleDateFormat(DATE_TYPE);
            Date sDate = dateFormat.parse(startDate);
            Date eDate = dateFormat.parse(endDate);
            Date cDate = dateFormat.parse(currDate);
            // Both bounds are inclusive, so a currDate equal to startDate or endDate counts as
            // inside; a start later than the end never matches.
            if (sDate.getTime() <= cDate.getTime() && cDate.getTime() <= eDate.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            // Any string that fails to parse with the given pattern prints the stack trace and
            // falls through to false.
            e.printStackTrace();
        }
        return false;
    }
    /**
     * <p>功能描述：int 类型的数值转String</p>
     * <p>如果大于9999 改为　x.x万</p>
     *
     * @return
     */
    public static String formatNumber(int num) {
        String result;
        // Values above 9999 are divided by 10000 and shown with one decimal plus the 万 suffix, so
        // 12345 gives 1.2万 and 10000 gives 1.0万; the default locale decides the decimal separator.
        // 9999 and below, including negatives, print as plain integers.
        if (num > 9999) {
            double topic = (num * 1.0) / 10000;
            result = String.format(Locale.getDefault(), "%.1f", topic).concat("万");
        } else {
            result = String.valueOf(num);
        }
        return result;
    }

    /**
     * 格式化播放量
     *
     * @param num 数量
     * @return 格式化后的 数量+ w
     */
    public static String forNumber(int num) {
        String result;
        // Uses the same scaling with w as the suffix, so 15000 gives 1.5w.
        if (num > 9999) {
            double topic = (num * 1.0) / 10000;
            result = String.format(Locale.getDefault(), "%.1f", topic).concat("w");

            // Above 999998 the suffix becomes w+; 999999 gives 100.0w+ because 99.9999 rounds up
            // to 100.0.
            if (num > 999998) {
                result = String.format(Locale.getDefault(), "%.1f", topic).concat("w+");
            }
        } else {
            result = String.valueOf(num);
        }
        return result;
    }

    /**
     * <p>功能描述：将字符串的数值转换为int 型的数值</p>
     * <p>例如: x万 改为 x*10000</p>
     *
     * @param v
     * @return
     */
    public static int formatStringNumber(String v) {
        int newNumber = 0;
        if (!TextUtils.isEmpty(v)) {
            // For text ending in 万, the part before the unit is parsed, with 0 passed as the
            // fallback argument, and multiplied by 10000; a lone 万 splits into zero parts and
            // stays 0. Other text is parsed with -1 as the fallback, and null or empty text gives
            // 0.
            if (v.endsWith("万")) {
                String[] numbers = v.split("万");
                if (numbers.length > 0) {
                    newNumber = 10000 * NumberFormatUtil.parseInt(numbers[0], 0);
                }
            } else {
                newNumber = NumberFormatUtil.parseInt(v, -1);
            }
        }
        return newNumber;
    }

    /**
     * 比较两个日期的年月日
     *
     * @param currentDate
     * @param oldDate
     * @return false 不大于一天，true 大于一天
     */
    public static boolean getDateBiggerOneDay(Date currentDate, Date oldDate) {
        boolean ifGreater = false;
        // Compares calendar fields, not elapsed time. Date.getYear counts from 1900 and getMonth
        // from 0, but both sides share those offsets, so the comparison is unaffected.
        int cYear = currentDate.getYear();
        int oYear = oldDate.getYear();

        int cMouth = currentDate.getMonth();
        int oMouth = oldDate.getMonth();

        int cDay = currentDate.getDate();
        int oDay = oldDate.getDate();
        LogUtil.e("======getDateBiggerOneDay cYear " + cYear + " oYear " + oYear + " cMouth " + cMouth + " oMouth " + oMouth + " cDay "
                + cDay + " oDay " + oDay);

        // A later year returns true, otherwise a later month returns true; only when year and
        // month match does a later day decide, so 23:59 on one day and 00:01 on the next count as
        // bigger.
        if (cYear > oYear) {
            ifGreater = true;
        } else if (cMouth > oMouth) {
            ifGreater = true;
        } else if (cYear == oYear && cMouth == oMouth) {
            if (cDay > oDay) {
                ifGreater = true;
            }
        }
        return ifGreater;
    }

    /*** VIP 不显示级别  **/
    public static final int VIP_NONE = 0;

    /*** VIP 一级 **/
    public static final int VIP_FRIST_LEVEL = 1;

    /*** VIP 二级 **/
    public static final int VIP_SECOND_LEVEL = 2;

    /*** VIP 三级 **/
    public static final int VIP_THIRD_LEVEL = 3;
}
