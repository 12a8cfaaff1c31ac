/*
 * Reads the stored login values, fades the start image in over 2000 ms, then waits 1000 ms more
 * through a handler message. The handler then calls GoOtherActivity, so routing happens about
 * three seconds after launch. onDestroy removes message 0, so a screen closed early does not route
 * afterwards.
 */
package com.belrevio.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.belrevio.client.R;

/**
 * Splash screen: fades the image in, then routes to the guide (which forwards to login after the
 * first run) or the main screen by whether a phone number is stored.
 */
public class Activity_start extends Activity {
     ImageView ima_start;
    AlphaAnimation mAlphaAnimation;
    /**
     * 从本地获取登录信息
     */
    private SharedPreferences sp;
    String tokenMapRG,mPhoneMapRG,webtoken,syntoken,webPhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        sp = getSharedPreferences("login", MODE_PRIVATE);
        // The empty-string default makes a missing phone entry behave the same as a cleared one in
        // GoOtherActivity.
        mPhoneMapRG = sp.getString("mPhone", "");
        tokenMapRG = sp.getString("token", "");
        webPhone = sp.getString("account", "");
        syntoken = sp.getString("syntoken", "");
        webtoken = sp.getString("webtoken", "");
        ima_start=(ImageView) findViewById(R.id.ima_start);
        //创建动画 第一个参数是起点 第二个参数是终点
        mAlphaAnimation=new AlphaAnimation(0.0f,1.0f);
        //设置动画执行的时间
        mAlphaAnimation.setDuration(2000);
        //设置动画完成后保留结果
        mAlphaAnimation.setFillAfter(true);
        //设置动画监听
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //延迟发动
                handler.sendEmptyMessageDelayed(0,1000);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setFillAfter(true) keeps the image fully opaque during the extra one-second wait after
        // the fade ends.
        ima_start.setAnimation(mAlphaAnimation);
        ima_start.startAnimation(mAlphaAnimation);

    }


    void GoOtherActivity()
    {


        // A stored phone of "" counts as not logged in and routes to the guide. Any other value
        // goes straight to MainActivity.
        if (mPhoneMapRG.equals("") || TextUtils.isEmpty(mPhoneMapRG)) {

            //判断是否已经登陆从而得知跳转到哪个Activity，引导页在首次之后转到登录
            startActivity(new Intent(this, GuideActivity.class));


        }  else {
            startActivity(new Intent(this, MainActivity.class));


        }


        // Removes the splash from the back stack, so back from the next screen does not show it
        // again.
        finish();//关闭当前activity
    }


    /**
     * 初始化Handler
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoOtherActivity();

            finish();//记得关闭当前activity
        }
    };


    @Override
    protected void onDestroy() {
        // 如果Handler还有未完成的任务，需要删掉，避免内存泄漏
        handler.removeMessages(0);
        super.onDestroy();
    }
}
