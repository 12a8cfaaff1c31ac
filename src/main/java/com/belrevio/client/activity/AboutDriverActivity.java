/*
 * Lets the user rate a trip from one to five stars, add optional text, and send both to the server
 * for the id passed in the launching intent. The five star images and the submit button share one
 * click handler. Each star tap repaints all five stars and stores the score in a string field.
 * Submit reads the text box and calls sendPinJia, which posts the score, text and id. A reply code
 * of "200" returns the user to the main screen.
 */
package com.belrevio.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.PingJia;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AboutDriverActivity extends BaseActivity implements View.OnClickListener {
    Button btnUp;
    EditText edSuggest;
    ImageView imOne, imTwo, imThree, imFour, imFive;
    /**
     * Kept as a string because it is sent straight as a form parameter. It starts at "1", so
     * submitting without tapping a star sends a one-star rating.
     */
    String comment_score = "1";//评分参数1-5，1是一个星
    String comment_content;//评论内容
    String ids;//发送给后台的id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_driver);
        //接收传过来的id，作为评价
        Intent intent=getIntent();
        // Read once here and sent unchanged as the "id" parameter. getStringExtra yields null when
        // the launcher put no "ids" extra.
        ids=intent.getStringExtra("ids");
        initView();

    }

    private void initView() {
        btnUp=(Button) findViewById(R.id.btnUp);
        edSuggest=(EditText)findViewById(R.id.edSuggest);
        imFive=(ImageView) findViewById(R.id.imFive);
        imFour=(ImageView) findViewById(R.id.imFour);
        imThree=(ImageView) findViewById(R.id.imThree);
        imTwo=(ImageView) findViewById(R.id.imTwo);
        imOne=(ImageView) findViewById(R.id.imOne);

        //给星星绑定监听
        imOne.setOnClickListener(this);
        imTwo.setOnClickListener(this);
        imThree.setOnClickListener(this);
        imFour.setOnClickListener(this);
        imFive.setOnClickListener(this);
        btnUp.setOnClickListener(this);
    }

    /**
     * 跳转到首页
     */
    public void jumPActivity(View view) {
        jumpActivity(MainActivity.class);
    }


    @Override
    public void onBackPressed() {
        // Opens the main screen before super.onBackPressed() closes this one, so leaving by back
        // lands on MainActivity rather than the previous screen.
        jumpActivity(MainActivity.class);
        super.onBackPressed();
    }

    /**
     * 此方法给各种控件的点击事件进行编辑，当星星点击不同星星时分数不同
     * @param v
     */
    @Override
    public void onClick(View v) {
        // All five stars are reset to white first so that lowering a rating clears the higher
        // stars. For example, tapping imThree after imFive leaves only the first three yellow.
        imOne.setImageResource(R.mipmap.starwhite);
        imTwo.setImageResource(R.mipmap.starwhite);
        imThree.setImageResource(R.mipmap.starwhite);
        imFour.setImageResource(R.mipmap.starwhite);
        imFive.setImageResource(R.mipmap.starwhite);

        switch (v.getId()){
            case R.id.imOne:
                comment_score="1";
                imOne.setImageResource(R.mipmap.starye);
                break;
            case R.id.imTwo:
                comment_score="2";
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                break;
            case R.id.imThree:
                comment_score="3";

                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                break;
            case R.id.imFour:
                comment_score="4";
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                imFour.setImageResource(R.mipmap.starye);
                break;
            case R.id.imFive:
                comment_score="5";
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                imFour.setImageResource(R.mipmap.starye);
                imFive.setImageResource(R.mipmap.starye);
                break;

            case R.id.btnUp:
                // The text is read only at submit time and trimmed, so a box holding only spaces
                // is sent as an empty comment.
                comment_content=edSuggest.getText().toString().trim();
                sendPinJia();

                break;


        }
    }

    /**
     * 此方法作用是向后台发送一个评价，其中包括id，分数（1-5）和评论内容
     */
    public void sendPinJia() {

        if(TextUtils.isEmpty(comment_score)) {
            comment_score="5";
        }

        if(TextUtils.isEmpty(comment_content)) {
            comment_content="";

        }
        // Form-encoded POST with id, score and content. The reply arrives later on the callback,
        // not in this method.
        OkHttpUtils
                .post()
                .url(Constant.USERPINGJIA)
                .addParams("id", ids)
                .addParams("comment_score", comment_score)
                .addParams("comment_content", comment_content)
                .build()
                .execute(new StringCallback() {
                    // A failure shows a toast and the screen stays open.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("tag","发送的评价内容"+response);
                        // Only a code of "200" acts. Any other code leaves the screen open with no
                        // message, so the user can change the rating and submit again.
                        PingJia pingJia=new Gson().fromJson(response, PingJia.class);

                        if (pingJia.getCode().equals("200")) {
                            showToast("评价成功");
                            jumpActivity(MainActivity.class);
                            // Finishing after starting MainActivity keeps the rating screen off
                            // the back stack, so a second rating for the same id cannot be sent by
                            // pressing back.
                            AboutDriverActivity.this.finish();

                        }
                    }
                });
    }
}
