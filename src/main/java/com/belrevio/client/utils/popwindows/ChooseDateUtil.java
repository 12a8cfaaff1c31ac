/*
 * Shows a five-wheel date and time picker in a plain Dialog and hands the chosen values back
 * through ChooseDateInterface. createDialog must run first: it builds the wheels, and after that
 * the year and month wheels call onChanged, which resizes the day wheel. The year wheel offers
 * only the starting year and the next one, so a year is always minYear plus the wheel index.
 */
package com.belrevio.client.utils.popwindows;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.belrevio.client.R;
import com.belrevio.client.utils.wheel.NumericWheelAdapter;
import com.belrevio.client.utils.wheel.OnWheelChangedListener;
import com.belrevio.client.utils.wheel.WheelView;

/**
 * 选择时间的对话框：年（今年、明年）、月、日、时、分五个滚轮。年或月变了，日的个数按
 * DateUtil.getNumberOfDays 重算；确定时把 {年, 月, 日, 时, 分} 交给 ChooseDateInterface.sure
 */
public class ChooseDateUtil implements View.OnClickListener, OnWheelChangedListener {

    public interface ChooseDateInterface {
        void sure(int[] newDateArray);
    }

    private Dialog dialog;
    private ChooseDateInterface chooseDateInterface;
    private WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;
    private int minYear;

    /**
     * @param oldDateArray 初始的 {年, 月, 日, 时, 分}，月从 1 起
     */
    public void createDialog(Context context, int[] oldDateArray, ChooseDateInterface chooseDateInterface) {
        this.chooseDateInterface = chooseDateInterface;
        minYear = oldDateArray[0];
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_date);
        wvYear = (WheelView) dialog.findViewById(R.id.wv_year);
        wvMonth = (WheelView) dialog.findViewById(R.id.wv_month);
        wvDay = (WheelView) dialog.findViewById(R.id.wv_day);
        wvHour = (WheelView) dialog.findViewById(R.id.wv_hour);
        wvMinute = (WheelView) dialog.findViewById(R.id.wv_minute);
        wvYear.setAdapter(new NumericWheelAdapter(minYear, minYear + 1, "%d年"));
        wvMonth.setAdapter(new NumericWheelAdapter(1, 12, "%d月"));
        wvHour.setAdapter(new NumericWheelAdapter(0, 23, "%02d时"));
        wvMinute.setAdapter(new NumericWheelAdapter(0, 59, "%02d分"));
        wvMonth.setCyclic(true);
        wvHour.setCyclic(true);
        wvMinute.setCyclic(true);
        // Adapters are set before current items so indices are clamped against real counts. The
        // month is chosen before updateDays so the day count fits the starting month. Listeners
        // are added only afterwards, so this setup triggers no onChanged calls.
        wvMonth.setCurrentItem(oldDateArray[1] - 1);
        updateDays();
        wvDay.setCyclic(true);
        wvDay.setCurrentItem(oldDateArray[2] - 1);
        wvHour.setCurrentItem(oldDateArray[3]);
        wvMinute.setCurrentItem(oldDateArray[4]);
        wvYear.addChangingListener(this);
        wvMonth.addChangingListener(this);
        dialog.findViewById(R.id.tv_date_ok).setOnClickListener(this);
        dialog.findViewById(R.id.tv_date_cancel).setOnClickListener(this);
        dialog.show();
    }

    /** 年或月变了 */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateDays();
    }

    /** 日滚轮的个数跟着所选年月走，原来的日超过月末时落到月末 */
    private void updateDays() {
        int days = DateUtil.getNumberOfDays(minYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1);
        // Replacing the adapter keeps the day index, clamped to the new count. For example, day 31
        // (index 30) moved to a month for which DateUtil returns 28 lands on index 27, the 28th.
        wvDay.setAdapter(new NumericWheelAdapter(1, days, "%d日"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date_ok) {
            chooseDateInterface.sure(new int[]{minYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1,
                    wvDay.getCurrentItem() + 1, wvHour.getCurrentItem(), wvMinute.getCurrentItem()});
        }
        // Cancel and OK both end here, so the dialog closes even when no date is reported.
        dialog.dismiss();
    }
}
