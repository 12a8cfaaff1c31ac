/*
 * Search-as-you-type place picker for the pickup or drop-off point. Each edit in the key field
 * starts a city search, and onGetPoiResult passes the hits to showPlaces. showPlaces keeps places
 * and the adapter's rows in the same order, so a tapped position picks the matching PoiInfo. The
 * tap returns the name, city and coordinates with a result code that tells the caller which end
 * was chosen. The PoiSearch is created in onCreate and destroyed in onDestroy.
 */
package com.belrevio.client.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在城市（extra "city"）里按输入的地名搜地点，点选后返回：
 * up 为 "1"（上车）时结果 203，带 upPlace、upCity；否则（下车）204，带 downPlace、downCity；都带 lat、lang（经度）
 */
public class PoiSearchPlace extends BaseActivity implements OnGetPoiSearchResultListener, TextWatcher,
        AdapterView.OnItemClickListener {
    private String city;
    /**
     * True only when the extra up is exactly "1"; null or any other value means drop-off.
     */
    private boolean isUp;
    private PoiSearch poiSearch;
    /**
     * places and rows are always filled together by showPlaces, index for index.
     */
    private final List<PoiInfo> places = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        // city may be null; the city label then shows an empty string, and searches receive the
        // null as it is.
        city = getIntent().getStringExtra("city");
        isUp = "1".equals(getIntent().getStringExtra("up"));
        ((TextView) findViewById(R.id.tePoiTitle)).setText(isUp ? "选择上车地点" : "选择下车地点");
        ((TextView) findViewById(R.id.tePoiCity)).setText(city == null ? "" : city);
        findViewById(R.id.mReturnActivity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((EditText) findViewById(R.id.etPoiKey)).addTextChangedListener(this);
        ListView list = (ListView) findViewById(R.id.lvPoi);
        // Each row map feeds name to text1 and address to text2 of the two-line platform layout;
        // the empty view shows while rows is empty.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.tePoiEmpty));
        list.setOnItemClickListener(this);
        // One search instance serves every query and is released in onDestroy.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** 每次输入变化都重新搜索；清空时清空列表 */
    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty and clears the list without searching.
        String key = s.toString().trim();
        if (key.length() == 0) {
            showPlaces(new ArrayList<PoiInfo>());
        } else {
            // Results arrive later in onGetPoiResult. Quick typing can start several searches, and
            // whichever answer arrives last decides the list.
            poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key));
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or any error code empties the list instead of keeping the old hits.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            showPlaces(result.getAllPoi());
        } else {
            showPlaces(new ArrayList<PoiInfo>());
        }
    }

    private void showPlaces(List<PoiInfo> found) {
        // Both lists are cleared and rebuilt together, then a single notify refreshes the view.
        places.clear();
        rows.clear();
        for (PoiInfo poi : found) {
            places.add(poi);
            Map<String, String> row = new HashMap<>();
            row.put("name", poi.name);
            row.put("address", poi.address);
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiInfo poi = places.get(position);
        Intent data = new Intent();
        data.putExtra(isUp ? "upPlace" : "downPlace", poi.name);
        data.putExtra(isUp ? "upCity" : "downCity", poi.city);
        // Coordinates are put as doubles, so the caller must read them with getDoubleExtra.
        data.putExtra("lat", poi.location.latitude);
        data.putExtra("lang", poi.location.longitude);
        setResult(isUp ? 203 : 204, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        poiSearch.destroy();
        super.onDestroy();
    }
}
