/*
 * Turns date strings into short month-day text for display. formateDate parses a yyyy-MM-dd string
 * to epoch milliseconds through dateToUnixTimestamp, then formats that instant with a month-day
 * pattern. Null or empty input is returned unchanged.
 */
package com.calbedor.main.club.advert.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AdvertDateUtil {

    public static final String FORMAT_DEFAULT = "yyyy-MM-dd";

    public static String formateDate(String dateString){
        String simpleDateString = dateString;
        if(!TextUtils.isEmpty(dateString)){
            // If parsing fails the helper returns 0, so the text shown is the month and day of the
            // epoch instant, not of the input.
            long milis = AdvertDateUtil.dateToUnixTimestamp(dateString,"yyyy-MM-dd");
            Date data = new Date(milis);
            SimpleDateFormat df;
            if(data.getMonth()<10&&data.getDay()<10){
                df = new SimpleDateFormat("M-d", Locale.CHINA);
            }else if(data.getMonth()<10&&data.getDay()>=10){
                df = new SimpleDateFormat("M-dd", Locale.CHINA);
            }else if(data.getMonth()>=10&&data.getDay()>=10){
                df = new SimpleDateFormat("MM-dd", Locale.CHINA);
            }else if(data.getMonth()>=10&&data.getDay()<10){
                df = new SimpleDateFormat("MM-d", Locale.CHINA);
            }else{
                df = new SimpleDateFormat("MM-dd", Locale.CHINA);
            }
            simpleDateString = df.format(data);
        }
        return simpleDateString;
    }

    /**
     * Parses in the GMT+8 zone, so a day string yields midnight of that day in GMT+8, whatever the
     * device zone is. On a ParseException the trace is printed and 0 is returned.
     */
    public static long dateToUnixTimestamp(String dateTime,String timeFormat) {
        long timeStamp = 0;
        try {
            SimpleDateFormat sd = new SimpleDateFormat(timeFormat, Locale.CHINA);
            sd.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            timeStamp = sd.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
}
