/*
 * Fragment base that shows toasts and starts activities through the host activity, checks for
 * empty strings, and splits a millisecond timestamp into calendar fields.
 */
package com.belrevio.client.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Fragment 基类：提示、跳转、判空和按时间戳取年月日时分。
 */
public class BaseFragment extends Fragment {

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void jumpActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Each getter builds a new Calendar in the default time zone, so the results follow the
     * device's zone. The argument is in milliseconds, not seconds.
     */
    private Calendar calendar(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar;
    }

    public int getYearByTimeStamp(long timeStamp) {
        return calendar(timeStamp).get(Calendar.YEAR);
    }

    /** 月份 1-12 */
    public int getMonthByTimeStamp(long timeStamp) {
        // Calendar.MONTH counts from 0, hence the + 1.
        return calendar(timeStamp).get(Calendar.MONTH) + 1;
    }

    public int getDayByTimeStamp(long timeStamp) {
        return calendar(timeStamp).get(Calendar.DAY_OF_MONTH);
    }

    /** 小时 0-23 */
    public int getHourByTimeStamp(long timeStamp) {
        return calendar(timeStamp).get(Calendar.HOUR_OF_DAY);
    }

    public int getMinuteByTimeStamp(long timeStamp) {
        return calendar(timeStamp).get(Calendar.MINUTE);
    }
}
