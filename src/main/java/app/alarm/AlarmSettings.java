/*
 * Contract that DailyAlarmManager relies on to read the start time and the hour, minute and second
 * the alarm fires at, to reset empty settings, and to get the PendingIntent it registers or
 * cancels.
 */
package app.alarm;

import android.app.PendingIntent;

// 闹钟设置接口，定义了闹钟相关的一系列方法
public interface AlarmSettings {

    // 重置闹钟设置，在设置为空时调用
    void reset();

    // 保存闹钟的开始时间
    void saveStartTime(int hour, int minute);

    // 设置闹钟的开始时间
    void setStartTime(int hour, int minute);

    // 获取闹钟的开始小时
    int getStartHour();

    // 获取闹钟的开始分钟
    int getStartMinute();

    // 判断闹钟是否为空（即未设置）
    boolean isEmpty();

    void setRequestCode(int requestCode);

    // 获取闹钟的小时时间
    int getHour();

    // 获取闹钟的分钟时间
    int getMinute();

    // 获取闹钟的秒数
    int getSecond();

    // 获取与闹钟关联的PendingIntent
    PendingIntent getPendingIntent();

    void setEnabled(int enabled);
}
