/*
 * Shows a three-page image pager on first launch, then hands off to LoginActivity. The "isFirst"
 * flag in the "activity_login" preferences decides whether to skip straight to login. The
 * experience button stays hidden until the last page is selected and also opens login when tapped.
 */
package com.belrevio.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.adapter.MyAdapter;
import com.belrevio.client.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次进入的引导页面Activity类
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPage;
    private TextView mBtnExperiece;
    private boolean isFirst = true;
    private SharedPreferences sp;
    private static final String FILENAME="activity_login";
    private List<Integer> pager=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before content is set; here it also comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//注意，setContentView()这个方法之前设置
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        sp = getSharedPreferences(FILENAME, MODE_PRIVATE);
        // A missing flag counts as a first launch.
        isFirst = sp.getBoolean("isFirst", true);
        // finish() does not end onCreate, so the pager is still built on this finishing activity
        // before it closes.
        if (!isFirst) {
            startActivity(new Intent(GuideActivity.this, LoginActivity.class));
            finish();
        }
        mViewPage= (ViewPager) findViewById(R.id.viewPager);
        mBtnExperiece= (TextView) findViewById(R.id.btnExperiece);
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        mBtnExperiece.setVisibility(View.INVISIBLE);
        mBtnExperiece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GuideActivity.this,LoginActivity.class));
                finish();
            }
        });
        //向列表里添加图片，利用适配器进行适配
        pager.add(R.drawable.yd1);
        pager.add(R.drawable.yd2);
        pager.add(R.drawable.yd3);

        // The order the images were added in sets the page positions, so yd3 is position 2.
        mViewPage.setAdapter(new MyAdapter(pager,this));
        mViewPage.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 is the last of the three pages; adding or removing images means changing this
        // index.
        if (position==2){
            mBtnExperiece.setVisibility(View.VISIBLE);
        }else{
            mBtnExperiece.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
