package cn.egame.terminal.snsforgame.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间计算工具类
 */
public class TimeUtils
{
    /**
     * 指定字符串工具类
     */
    public static class SpecifyString
    {
        public static final String SIZE = "M";
        
        // 时间相关
        public static final String TIME_JUST = "刚刚";
        public static final String TIME_MINUTE = "分钟前";
        public static final String TIME_HOUR = "小时前";
        public static final String TIME_DAY = "天前";
        public static final String TIME_MINUTE_COMPLETED = "分钟前达成";
        public static final String TIME_HOUR_COMPLETED = "小时前达成";
        public static final String TIME_DAY_COMPLETED = "天前达成";
        public static final String ME = "我";
        public static final String HE = "他";
        public static final String SCORE_HOUR = "小时";
        public static final String SCORE_MIN = "分钟";
        public static final String TIME_NEAR_COMPLETED = "近期达成";
    }
    
    private static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    
    private static final SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    private static final Calendar calendar = Calendar.getInstance();
    
    /**
     * 根据时间计算(距离当前时间差)
     * 
     * @param milliseconds 毫秒
     * @return 时间字符串 格式为 1小时前
     */
    public static String computeTimeText(long milliseconds)
    {
        StringBuilder builder = new StringBuilder();
        
        if (milliseconds <= 0)
        {
            return "";
        }
        // 距今经过的毫秒数
        long passedMilliseconds = System.currentTimeMillis() - milliseconds;
        if (passedMilliseconds < 0)
        {
            return SpecifyString.TIME_JUST;
        }
        long days = passedMilliseconds / (1000 * 60 * 60 * 24);
        if (days > 0 && days <= 30)
        {
            return builder.append(days).append(SpecifyString.TIME_DAY).toString();
        }
        // 超过30天，则使用yyyy/mm/dd 格式计算
        if (days > 30)
        {
            calendar.setTimeInMillis(milliseconds);
            return slashDateFormat.format(calendar.getTime());
        }
        long hours = passedMilliseconds % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        if (hours > 0)
        {
            return builder.append(hours).append(SpecifyString.TIME_HOUR).toString();
        }
        long minutes = passedMilliseconds % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60);
        if (minutes > 0)
        {
            return builder.append(minutes).append(SpecifyString.TIME_MINUTE).toString();
        }
        return SpecifyString.TIME_JUST;
    }
    
    /**
     * 计算年龄(单位：岁)
     * 
     * @param dateStr 生日
     * @return 年龄，解析失败时为0
     */
    public static int computeAge(String dateStr)
    {
        Date nowDate = new Date();
        Date birthDate = null;
        try
        {
            birthDate = dashDateFormat.parse(dateStr);// yyyy-MM-dd
        }
        catch (ParseException e)
        {
            return 0;
        }
        
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(birthDate);
        int passedYears = Calendar.getInstance().get(Calendar.YEAR) - birthday.get(Calendar.YEAR); // 年
        birthday.add(Calendar.YEAR, passedYears);
        return birthday.getTime().after(nowDate) ? passedYears - 1 : passedYears;
    }
    
    /**
     * 判断给定时间是否为今日
     * 
     * @param milliseconds 毫秒数
     * @return 是否为同一天
     */
    public static boolean isToday(long milliseconds)
    {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        
        calendar.setTimeInMillis(milliseconds);
        int givenYear = calendar.get(Calendar.YEAR);
        int givenDay = calendar.get(Calendar.DAY_OF_YEAR);
        
        return currentYear == givenYear && currentDay == givenDay;
    }
}
