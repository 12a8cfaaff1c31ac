/*
 * CountDownTimer bound to one TextView, which it locks while running and unlocks when done.
 */
package com.belrevio.client.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * "获取验证码"按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字。
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;
    private final CharSequence mOriginalText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        // Captured once at construction, so text changed afterwards is lost when the timer
        // finishes.
        mOriginalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setClickable(false);
        // Rounds up to whole seconds: 59001 ms left shows 60 and 59000 shows 59, so the count
        // never reads 0 while time remains.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mOriginalText);
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
    }
}
