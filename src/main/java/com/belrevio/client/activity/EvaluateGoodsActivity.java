/*
 * Shows one item's title and image taken from the launching intent's extras, and accepts a star
 * rating and an optional comment. These are posted with the item identifiers to the evaluation
 * endpoint. onCreate reads every extra before any view is used, so the extras must be present.
 * onClick checks the rating and calls sendEvaluate, whose callback reports success to the caller
 * with RESULT_OK and closes the screen.
 */
package com.belrevio.client.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.RegiYZMCG;
import com.belrevio.client.network.Constant;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 商品评价：由商城 JS 的 evaluateGoods 打开（extras recId、goodsId、mobile、title、imgUrl），
 * 提交评分和评论后返回，商城随即 relaods()。
 */
public class EvaluateGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * recId, goodsId and mobile are copied from the extras once and sent unchanged with every
     * submission.
     */
    private String recId;
    private String goodsId;
    private String mobile;
    private RatingBar ratingGoods;
    private EditText edComment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_goods);
        Bundle extras = getIntent().getExtras();
        recId = extras.getString("recId");
        goodsId = extras.getString("goodsId");
        mobile = extras.getString("mobile");

        ((TextView) findViewById(R.id.teGoodsTitle)).setText(extras.getString("title"));
        // Glide loads the image URL asynchronously and centre-crops it into the item image view.
        Glide.with(this).load(extras.getString("imgUrl")).centerCrop().into((ImageView) findViewById(R.id.imGoods));
        ratingGoods = (RatingBar) findViewById(R.id.ratingGoods);
        edComment = (EditText) findViewById(R.id.edComment);
        ((Button) findViewById(R.id.btnEvaluate)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.mReturnActivity)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mReturnActivity:
                finish();
                break;
            case R.id.btnEvaluate:
                // The rating is truncated toward zero, so 3.5 stars is sent as 3. Any rating below
                // 1, such as 0.5, is rejected before a request is made.
                int score = (int) ratingGoods.getRating();
                if (score < 1) {
                    showToast("请为商品评分!");
                } else {
                    // The comment may be empty; only the score is required.
                    sendEvaluate(score, edComment.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * 提交商品评价
     */
    private void sendEvaluate(int score, String comment) {
        OkHttpUtils.post()
                .addParams("recId", recId)
                .addParams("goodsId", goodsId)
                .addParams("mobile", mobile)
                .addParams("score", String.valueOf(score))
                .addParams("comment", comment)
                .url(Constant.EVALUATEGOODSPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw server reply is logged under the tag "tag" before it is parsed.
                        Log.e("tag", "商品评价" + response);
                        RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                        if (regiYZMCG.getCode().trim().equals("200")) {
                            showToast("评价成功");
                            // Only a successful reply sets RESULT_OK. After a failure or the back
                            // button the caller receives Android's default cancelled result.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast("评价失败!");
                        }
                    }
                });
    }
}
