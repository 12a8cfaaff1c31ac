/*
 * Shows a start-up advert with a countdown. A runnable ticks once a second and opens the splash
 * screen when the count reaches zero. Meanwhile a GET fills in the image URL and link. Tapping the
 * image opens the link in WebActivity once a link has arrived, and tapping the skip text opens the
 * splash screen at once. Both early exits remove the runnable first, so the countdown cannot open
 * the splash screen a second time.
 */
package com.belrevio.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.GgEn;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertAc extends BaseActivity implements View.OnClickListener {
    private ImageView advert_img;
    private TextView adtv_pass;
    /**
     * ggHandler.post runs the first tick immediately, so num goes 3 to 2 at once, 1 after one
     * second, and 0 after two seconds, when the splash screen opens.
     */
    private int num=3;
    private String imgurl,weburl;
    private Handler ggHandler=new Handler();
    private Runnable ggRun=new Runnable() {
        @Override
        public void run() {
            num--;
            if(num==0){
                jumpActivity(Activity_start.class);
                finish();
            }
            // The tick keeps rescheduling after the jump until onDestroy removes it. Because num
            // drops below zero afterwards, the zero check cannot fire again.
            ggHandler.postDelayed(this,1000);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        advert_img= (ImageView) findViewById(R.id.advert_img);
        adtv_pass= (TextView) findViewById(R.id.adtv_pass);
        getGgMsg();
        advert_img.setOnClickListener(this);
        adtv_pass.setOnClickListener(this);
        ggHandler.post(ggRun);
    }

    private void getGgMsg() {
        OkHttpUtils.get().url("http://www.app-server.example/index.php?s=/App/Username/getstart")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The code is checked with a plain JSONObject before the Gson parse. A
                            // body that is not JSON throws JSONException, which is caught below,
                            // and the layout's own image stays.
                            if(response!=null&& new JSONObject(response).getString("code").equals("200")){
                                GgEn ggEn=new Gson().fromJson(response,GgEn.class);
                                imgurl=ggEn.getData().getImg();
                                weburl=ggEn.getData().getUrl();
                                try{
                                    if(Util.isOnMainThread()) {
                                        // The placeholder and error image are the same resource,
                                        // so a failed load looks the same as one still in
                                        // progress.
                                        Glide.with(AdvertAc.this).load(imgurl)
                                                .placeholder(R.mipmap.ydy1)
                                                .error(R.mipmap.ydy1)
                                                .into(advert_img);
                                    }
                                }catch (Exception e){
                                    Log.e("Exception",e.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    protected void onDestroy() {
        // 停止倒计时，避免页面关闭后继续执行
        ggHandler.removeCallbacks(ggRun);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.advert_img:
                // weburl stays null until a successful reply. A tap before then does nothing, and
                // the countdown keeps running.
                if(weburl!=null){
                    ggHandler.removeCallbacks(ggRun);
                    Intent intent = new Intent(this,WebActivity.class);
                    intent.putExtra("linkPath",weburl);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.adtv_pass:
                ggHandler.removeCallbacks(ggRun);
                //跳过广告
                jumpActivity(Activity_start.class);

                finish();
                break;
        }
    }
}
