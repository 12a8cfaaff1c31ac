/*
 * Hosts the main screen: a pager that cannot be swiped, with two fragment tabs linked to a
 * TabLayout, plus two header buttons whose targets depend on the tokens that LoginActivity saves
 * in the "login" preferences. The avatar button opens PersonActivity when either token is present
 * and LoginActivity otherwise. The right button opens AdvertisementActivity with a link that
 * carries the saved syntoken and a fresh timestamp when one exists, and a plain link otherwise.
 * Runtime permissions are asked for at startup through CheckPermissionsActivity, and the app only
 * closes after two back presses within 1.5 seconds.
 */
package com.belrevio.client.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrevio.client.R;
import com.belrevio.client.adapter.TableAndPagerAdapter;
import com.belrevio.client.bannerimage.AdvertisementActivity;
import com.belrevio.client.base.CheckPermissionsActivity;
import com.belrevio.client.fragment.NomalLineFragment;
import com.belrevio.client.fragment.OnlyCarFragment;
import com.belrevio.client.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class MainActivity extends CheckPermissionsActivity implements View.OnClickListener {

    LinearLayout mActivityMain;
    NoScrollViewPager mVpMain;
    TabLayout mTabMain;
    TableAndPagerAdapter mAdapter;
    ArrayList<String> titles;
    ArrayList<Fragment> fragments;
    NomalLineFragment nomalLineFragment;
    OnlyCarFragment onlyCarFragment;
    //右上角的客服广告
    RelativeLayout im_right;
    //左上角的人头像
    RelativeLayout im_return;
    String mPhoneMapRG;
    String tokenMapRG;
    String webPhone;

    //返回键
    private boolean isOk = false;
    String syntoken;
    /**
     * Permission set passed to mayRequestPermission at startup; the combined outcome comes back
     * through requestPermissionResult.
     */
    protected String[] needContactsPermissions = new String[]{
            //手机状态
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE


    };
    String webtoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //加载xml
        mActivityMain = (LinearLayout) findViewById(R.id.activity_main);
        mVpMain = (NoScrollViewPager) findViewById(R.id.vp_main);
        mTabMain = (TabLayout) findViewById(R.id.tab_main);
        im_right = (RelativeLayout) findViewById(R.id.im_right);
        // Turns off swiping, so pages change only through the tabs.
        mVpMain.setScanScroll(false);

        //左上角的人头像
        im_return = (RelativeLayout) findViewById(R.id.im_return);

        //拿数据
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        // Read once at creation; onClick reads them again so a login made after this screen opened
        // is still seen.
        mPhoneMapRG = sp.getString("mPhone", "");
        tokenMapRG = sp.getString("token", "");
        webPhone = sp.getString("account", "");
        syntoken = sp.getString("syntoken", "");
        webtoken = sp.getString("webtoken", "");

        im_return.setOnClickListener(this);
        im_right.setOnClickListener(this);
        init();

        requestPermission();
    }

    @Override
    public void onClick(View view) {

        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        mPhoneMapRG = sp.getString("mPhone", "");
        tokenMapRG = sp.getString("token", "");
        syntoken = sp.getString("syntoken", "");
        switch (view.getId()) {
            case R.id.im_return:
                // Either token counts as logged in, so a web-only login, which saves syntoken,
                // also opens PersonActivity.
                if (!(TextUtils.isEmpty(tokenMapRG))||!(TextUtils.isEmpty(syntoken))){
                    jumpActivity(PersonActivity.class);
                }else {
                   jumpActivity(LoginActivity.class);
                }

                break;
            case R.id.im_right:
                //服务
                long timeStampSec = System.currentTimeMillis() / 1000;
                // Same ten-digit seconds format that LoginActivity.webLogin sends, for example
                // 987654321 becomes "0987654321".
                String syntime = String.format("%010d", timeStampSec);
                Intent intent = new Intent(this, AdvertisementActivity.class);
                if (!TextUtils.isEmpty(syntoken)) {
                    // syntoken and syntime are appended as query parameters as they are, with no
                    // URL encoding.
                    intent.putExtra("linkPath", "https://hotel.example/phone/member/login/synlogin?syntoken=" + syntoken + "&syntime=" + syntime);
                    startActivity(intent);
                } else {
                    intent.putExtra("linkPath", "http://hotel.example/phone/");
                    startActivity(intent);
                }

                break;
        }
    }

    private void requestPermission() {
        if (!mayRequestPermission(needContactsPermissions)) {
        } else {
        }
    }

    @Override
    public void requestPermissionResult(boolean allowPermission) {
        if (allowPermission) {
            showToast("权限申请成功");
        } else {
            showToast("请前往设置中心允许定位权限");
        }
    }

    private void init() {
        // titles and fragments line up by index: tab 0 is NomalLineFragment and tab 1 is
        // OnlyCarFragment.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        //加入数据
        titles.add("快车");
        titles.add("专车");
        //实例化
        nomalLineFragment = new NomalLineFragment();
        onlyCarFragment = new OnlyCarFragment();
        fragments.add(nomalLineFragment);
        fragments.add(onlyCarFragment);
        //使用适配器将ViewPager与Fragment绑定到一起
        mAdapter = new TableAndPagerAdapter(getSupportFragmentManager(), fragments, titles);
        /**
         * 设置TabLayout标签的显示模式,MODE_FIXED 所有的Tab标题显示
         * MODE_SCROLLABLE 可以左右滑动，但是Tab标题不能全部显示
         */
        mTabMain.setTabMode(TabLayout.MODE_FIXED);
        mVpMain.setAdapter(mAdapter);
        mTabMain.setTabsFromPagerAdapter(mAdapter);
        //将TabLayout与ViewPager绑定也，这样两个控件就可以联动起来了，点击Tab上的元素可以跳转到对应的Fragment,滑动Fragment可以切换Tab上的元素
        mTabMain.setupWithViewPager(mVpMain);
        // With only two pages, a limit of one keeps both fragments alive while either is shown.
        mVpMain.setOffscreenPageLimit(1);
    }


    /**
     * 网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // 当前网络是连接的
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    // 当前所连接的网络可用
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 监听手机返回键的对应的事件,两次退出程序
     */

    public void onBackPressed() {
        // First press shows a hint, sets isOk, and schedules a reset after 1500 ms on a new Timer
        // thread; a second press before the reset finishes the activity.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                isOk = false;
            }
        };
        Timer timer = new Timer();
        if (!isOk) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            isOk = true;
            timer.schedule(task, 1500);
        } else {
            finish();
        }
    }

}
