/*
 * Shows one trip order's details, taken from the Intent that opened the screen and, for the fare
 * breakdown, from a server request. onCreate binds the views, then getIntentData picks a path by
 * Intent action. On "wholeOrder" each field is its own string extra, and on "Ordered" a serialized
 * Ordered list comes in a Bundle with a row position. When an order id is present, getOrderInfo
 * posts it and writes the returned fare lines into the price rows. setIcon paints the two
 * five-star rows, and the pay button passes the order number, id and price on to PayActivity.
 */
package com.belrevio.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.OrderLiCheng;
import com.belrevio.client.entity.Ordered;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class OrderDetailsActivity extends BaseActivity {

    private TextView mOrderNum;
    private TextView mStartDetails;
    private TextView mEndDetails;
    private TextView mTimeDetails;
    private TextView mIsPay;
    private TextView teType;
    String ids;
    /**
     * getIntentData copies these order fields from the Intent; price is set only on the
     * "wholeOrder" path, and nmber, ids and price go to PayActivity.
     */
    String nmber, addresses, down, gotime, price, rid, status, zu, overtime;
    /**
     * The rating texts and star counts, as strings "1" to "5", feed the rating panel and setIcon.
     */
    String comment_content, comment_u, comment_score, score_u;
    LinearLayout li_show_ping;
    TextView teStartInfo, teNomalPrice, teAllPrice, teTimePrice, teTime, teDisPrice, teDistance,
            teLongDistance, teLongDistancePrice, teNight, teNightPrice,nightIntroduce,distanceIntroduce;
    Button payOk;
    TextView tesi, tewo;
    /**
     * The him* stars show setIcon's driver argument and the im* stars its user argument.
     */
    ImageView himFive, himFour, himThree, himTwo, himOne, imFive, imFour, imThree, imTwo, imOne;
    private TextView teStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        teAllPrice = (TextView) findViewById(R.id.teAllPrice);
        teTimePrice = (TextView) findViewById(R.id.teTimePrice);
        teTime = (TextView) findViewById(R.id.teTime);
        teDisPrice = (TextView) findViewById(R.id.teDisPrice);
        teDistance = (TextView) findViewById(R.id.teDistance);
        teNomalPrice = (TextView) findViewById(R.id.teNomalPrice);
        teStartInfo = (TextView) findViewById(R.id.teStartInfo);
        teLongDistance = (TextView) findViewById(R.id.teLongDistance);
        teLongDistancePrice = (TextView) findViewById(R.id.teLongDistancePrice);
        teNight = (TextView) findViewById(R.id.teNight);
        teNightPrice = (TextView) findViewById(R.id.teNightPrice);
        nightIntroduce = (TextView) findViewById(R.id.nightIntroduce);
        distanceIntroduce = (TextView) findViewById(R.id.distanceIntroduce);
        // These are placeholders, which getIntentData overwrites when it finds order data.
        teLongDistancePrice.setText("0.00元");
        teNightPrice.setText("0.00元");

        himFive = (ImageView) findViewById(R.id.himFive);
        himFour = (ImageView) findViewById(R.id.himFour);
        himThree = (ImageView) findViewById(R.id.himThree);
        himTwo = (ImageView) findViewById(R.id.himTwo);
        himOne = (ImageView) findViewById(R.id.himOne);

        imFive = (ImageView) findViewById(R.id.imFive);
        imFour = (ImageView) findViewById(R.id.imFour);
        imThree = (ImageView) findViewById(R.id.imThree);
        imTwo = (ImageView) findViewById(R.id.imTwo);
        imOne = (ImageView) findViewById(R.id.imOne);

        mOrderNum = (TextView) findViewById(R.id.orderNum);
        mStartDetails = (TextView) findViewById(R.id.startDetails);
        mEndDetails = (TextView) findViewById(R.id.endDetails);
        mTimeDetails = (TextView) findViewById(R.id.timeDetails);
        mIsPay = (TextView) findViewById(R.id.isPay);

        teType = (TextView) findViewById(R.id.teType);

        teStatus = (TextView) findViewById(R.id.teStatu);
        li_show_ping = (LinearLayout) findViewById(R.id.li_show_ping);

        tesi = (TextView) findViewById(R.id.tesi);
        tewo = (TextView) findViewById(R.id.tewo);

        payOk = (Button) findViewById(R.id.payOK);

        // This must come after the findViewById calls because it writes straight into those views;
        // it also sets ids, which decides whether the fare request runs.
        getIntentData();

        // The fare request runs only when the Intent carried an order id; without one the price
        // rows keep their laid-out text.
        if (!TextUtils.isEmpty(ids)) {
            getOrderInfo();
        }


        // These extra keys ("nummber", "ids", "prices") are what the pay screen receives; on the
        // "Ordered" path price is still null here.
        payOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivity.this, PayActivity.class);
                intent.putExtra("nummber", nmber);
                intent.putExtra("ids", ids);
                intent.putExtra("prices", price);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the order id to the trip-detail endpoint; a failure is ignored and the fare rows stay
     * unchanged.
     */
    public void getOrderInfo() {
        OkHttpUtils
                .post()
                .url(Constant.ORDERLICHENG)
                .addParams("id", ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "订单详情" + response);
                        OrderLiCheng orderLiCheng = new Gson().fromJson(response, OrderLiCheng.class);
                        // Only the first element of data is used, and a code other than "200"
                        // leaves the rows untouched; values are shown as received with 元 appended,
                        // e.g. distance "12.5" and distance_m "8" give 里程费(12.5公里) and 8元.
                        if (orderLiCheng.getCode().equals("200")) {
                            OrderLiCheng.DataBean dataBean = orderLiCheng.getData().get(0);
                            String actual_time = dataBean.getActual_time();//时长
                            String distance = dataBean.getDistance();
                            String distance_m = dataBean.getDistance_m();//加价总金额
                            String hj = dataBean.getHj();//总的
                            String star = dataBean.getStar();//起步价
                            String star_mileage = dataBean.getStar_mileage();//包含里程
                            String star_mileage_m = dataBean.getStar_mileage_m();//时间加价的总额
                            String star_minute = dataBean.getStar_minute();//包含时间

                            teAllPrice.setText(hj + "元");
                            teTimePrice.setText(star_mileage_m + "元");
                            teTime.setText("时间(" + actual_time + "分钟)");
                            teDisPrice.setText(distance_m + "元");
                            teDistance.setText("里程费(" + distance + "公里)");
                            teNomalPrice.setText(star + "元");
                            // With star_minute "10" and star_mileage "3", this reads
                            // 起步价(包含10分钟3公里).
                            teStartInfo.setText("起步价(包含" + star_minute + "分钟" + star_mileage + "公里)");

                        }
                    }
                });

    }

    /**
     * The Intent's action picks how the order arrives; any other action leaves every view at its
     * default.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // On this path zu, ctf, nightf and status are used directly, so the sender must supply
            // each of them as a string extra.
            if (action.equals("wholeOrder")) {
                nmber = intent.getStringExtra("nummber");
                addresses = intent.getStringExtra("addresses");
                down = intent.getStringExtra("down");
                gotime = intent.getStringExtra("gotime");
                price = intent.getStringExtra("price");
                rid = intent.getStringExtra("rid");
                status = intent.getStringExtra("status");
                zu = intent.getStringExtra("zu");
                overtime = intent.getStringExtra("overtime");
                ids = intent.getStringExtra("ids");
                comment_content = intent.getStringExtra("Comment_content");
                comment_u = intent.getStringExtra("Comment_u");
                comment_score = intent.getStringExtra("comment_score");
                score_u = intent.getStringExtra("score_u");
                Log.e("tag1111111111111111111","comment_score"+comment_score+"score_u"+score_u);
                // zu "pt" labels the ride 快车 and "zu" labels it 专车; any other value leaves teType
                // as laid out.
                if (zu.equals("pt")) {
                    teType.setText("快车");
                } else if (zu.equals("zu")) {
                    teType.setText("专车");
                }
                String ctf = getIntent().getStringExtra("ctf");
                String nightf = getIntent().getStringExtra("nightf");
                String ctfsm = getIntent().getStringExtra("ctfsm");
                String nightfsm = getIntent().getStringExtra("nightfsm");

                // An empty surcharge shows as 0元; otherwise 元 is appended, so "15" becomes 15元.
                teLongDistancePrice.setText(ctf.equals("") ? "0元" : ctf + "元");
                teNightPrice.setText(nightf.equals("") ? "0元" : nightf + "元");
                nightIntroduce.setText(nightfsm);
                distanceIntroduce.setText(ctfsm);

                mStartDetails.setText(addresses);
                mEndDetails.setText(down);
                mOrderNum.setText(nmber);
                mTimeDetails.setText(gotime);

                // The rating panel is hidden first and is shown again only for status 4.
                li_show_ping.setVisibility(View.GONE);

                // status is parsed as an integer: 4 means finished and paid, with ratings shown
                // and the pay button hidden; 5 means unpaid, with the pay button shown; 9 means
                // cancelled. Any other number changes neither the status text nor the pay button.
                switch (Integer.parseInt(status)) {
                    case 4:
                            li_show_ping.setVisibility(View.VISIBLE);
                            tewo.setText("司机对我的评价：" + comment_u);
                            tesi.setText("我对司机的评价：" + comment_content);
                        teStatus.setText("已完成");
                        mIsPay.setText("合计(已支付)");
                        payOk.setVisibility(View.GONE);
                        setIcon(score_u, comment_score);

                        break;
                    case 5:
                        mIsPay.setText("合计(待支付)");
                        teStatus.setText("未完成");
                        payOk.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        teStatus.setText("已取消");
                        mIsPay.setText("合计(已取消)");
                        payOk.setVisibility(View.GONE);
                        break;
                }

            } else if (action.equals("Ordered")) {
                // This path takes the whole Ordered list from the "bundle" extra and the tapped
                // row's index under "position", and each shown field comes from
                // data.get(position); ids still arrives as its own extra.
                Bundle bundleed = intent.getBundleExtra("bundle");
                Ordered orderingEntityed = (Ordered) bundleed.getSerializable("wholeOrderEntity");
                ids = intent.getStringExtra("ids");
                int i = bundleed.getInt("position");
                if (orderingEntityed != null) {
                    List<Ordered.DataBean> dataed = orderingEntityed.getData();
                    if (!(dataed instanceof List)) {
                        return;
                    }
                    mOrderNum.setText(dataed.get(i).getNmber());
                    mStartDetails.setText(dataed.get(i).getAddresses());
                    mEndDetails.setText(dataed.get(i).getDown());
                    mTimeDetails.setText(dataed.get(i).getGotime());

                    String flaged = dataed.get(i).getZu();

                    comment_u = dataed.get(i).getComment_u();
                    comment_content = dataed.get(i).getComment_content();

                    teNightPrice.setText(dataed.get(i).getNightf().equals("") ? "0元" : dataed.get(i).getNightf() + "元");
                    teLongDistancePrice.setText(dataed.get(i).getCtf().equals("") ? "0元" : dataed.get(i).getCtf() + "元");
                    nightIntroduce.setText(dataed.get(i).getNightfsm());
                    distanceIntroduce.setText(dataed.get(i).getCtfsm());
                    // Orders on this path are shown as finished and paid, with the rating panel
                    // visible and no pay button; the row's status is not read.
                    li_show_ping.setVisibility(View.VISIBLE);
                    tewo.setText("司机对我的评价：" + comment_u);
                    tesi.setText("我对司机的评价：" + comment_content);
                    teStatus.setText("已完成");
                    mIsPay.setText("合计(已支付)");
                    payOk.setVisibility(View.GONE);
                    score_u = dataed.get(i).getScore_u();
                    comment_score = dataed.get(i).getComment_score();
                    setIcon(score_u, comment_score);

                    if (flaged.equals("pt")) {
                        teType.setText("快车");
                    } else if (flaged.equals("zu")) {
                        teType.setText("专车");
                    }

                    mIsPay.setText("合计(已支付)");
                    teStatus.setText("已完成");
                    payOk.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * Resetting all ten stars to the empty image first means a lower score keeps no stars from an
     * earlier call. Then the first N stars of each row are filled for a score "1" to "5", so
     * driver "3" lights himOne to himThree. Any other string, such as "0" or "", leaves that row
     * empty.
     */
    public void setIcon(String user, String driver) {
        imOne.setImageResource(R.mipmap.starwhite);
        imTwo.setImageResource(R.mipmap.starwhite);
        imThree.setImageResource(R.mipmap.starwhite);
        imFour.setImageResource(R.mipmap.starwhite);
        imFive.setImageResource(R.mipmap.starwhite);
        himOne.setImageResource(R.mipmap.starwhite);
        himTwo.setImageResource(R.mipmap.starwhite);
        himThree.setImageResource(R.mipmap.starwhite);
        himFour.setImageResource(R.mipmap.starwhite);
        himFive.setImageResource(R.mipmap.starwhite);

        switch (driver) {
            case "1":
                himOne.setImageResource(R.mipmap.starye);
                break;
            case "2":
                himOne.setImageResource(R.mipmap.starye);
                himTwo.setImageResource(R.mipmap.starye);
                break;
            case "3":
                himOne.setImageResource(R.mipmap.starye);
                himTwo.setImageResource(R.mipmap.starye);
                himThree.setImageResource(R.mipmap.starye);
                break;
            case "4":
                himOne.setImageResource(R.mipmap.starye);
                himTwo.setImageResource(R.mipmap.starye);
                himThree.setImageResource(R.mipmap.starye);
                himFour.setImageResource(R.mipmap.starye);
                break;
            case "5":
                himOne.setImageResource(R.mipmap.starye);
                himTwo.setImageResource(R.mipmap.starye);
                himThree.setImageResource(R.mipmap.starye);
                himFour.setImageResource(R.mipmap.starye);
                himFive.setImageResource(R.mipmap.starye);
                break;
        }

        // The user row works the same way from the first argument, which both callers pass as
        // score_u.
        switch (user) {
            case "1":
                imOne.setImageResource(R.mipmap.starye);
                break;
            case "2":
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                break;
            case "3":
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                break;
            case "4":
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                imFour.setImageResource(R.mipmap.starye);
                break;
            case "5":
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                imFour.setImageResource(R.mipmap.starye);
                imFive.setImageResource(R.mipmap.starye);
                break;
        }

    }

}
