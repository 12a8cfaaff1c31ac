/*
 * Base for every screen. onCreate registers a receiver for the "exit_app" action and onDestroy
 * unregisters it, so every open screen finishes when that broadcast is sent. The class also offers
 * helpers to start an activity by class, show short toasts, and show or hide a spinning loading
 * icon.
 */
package com.belrevio.client.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 所有界面的基类：跳转、提示、加载动画；收到退出登录广播 "exit_app" 时关闭自己。
 */
public class BaseActivity extends AppCompatActivity {

    /** 微信支付来源：1001 订单支付，1002 钱包充值（WXPayEntryActivity 据此处理结果） */
    public static int wechatFlag;

    //退出登录时 SetCenterActivity / WebActivity 用 sendBroadcast 发出
    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("exit_app");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Subclasses that override onCreate must call super so this call matches a registration;
        // otherwise unregisterReceiver throws IllegalArgumentException.
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    public void jumpActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示（转动）或隐藏加载图标
     */
    public void refreshUi(boolean show, ImageView loading) {
        if (show) {
            loading.setVisibility(View.VISIBLE);
            // The pivot sits at half the view's own width and height, so the icon spins about its
            // centre, one full turn per 1000 ms, repeated without end at constant speed.
            RotateAnimation rotate = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            loading.startAnimation(rotate);
        } else {
            loading.clearAnimation();
            loading.setVisibility(View.GONE);
        }
    }
}
