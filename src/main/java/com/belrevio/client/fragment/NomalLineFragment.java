/*
 * A ride-booking map screen. It follows the device position with the Baidu location client and
 * shows nearby drivers as rotated car markers. The pickup comes from the map centre (by reverse
 * geocoding) or from a place-search screen, and the drop-off comes from the search screen. Two
 * sets of pickup and drop-off values are kept: working fields (upLatitude, lattudedown and so on)
 * that many callbacks overwrite, and the "2jw" snapshot fields that startRouteSaech copies them
 * into. Once all four snapshot coordinates are non-zero, a driving route search runs, and the
 * shortest route's length is sent through priceHandler to the price request. The order button
 * checks login and inputs, then posts the snapshot values and opens the waiting screen.
 */
package com.belrevio.client.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.belrevio.client.R;
import com.belrevio.client.activity.LoginActivity;
import com.belrevio.client.activity.OrderActivity;
import com.belrevio.client.activity.WaitingActivity;
import com.belrevio.client.base.BaseFragment;
import com.belrevio.client.entity.AdressDataEntity;
import com.belrevio.client.entity.AdressEntity;
import com.belrevio.client.entity.NearDriver;
import com.belrevio.client.entity.NorPriceEntity;
import com.belrevio.client.entity.RegiYZMCG2;
import com.belrevio.client.entity.StartRequestEntity;
import com.belrevio.client.map.DrivingRouteOverlay;
import com.belrevio.client.map.OverlayManager;
import com.belrevio.client.map.PoiSearchPlace;
import com.belrevio.client.network.Constant;
import com.belrevio.client.utils.WheelView;
import com.belrevio.client.utils.popwindows.ChooseDateUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * The fragment is its own click listener, route-result listener and map-status listener. Because
 * of that, the views, the route search and the map drive the same shared fields.
 */
public class NomalLineFragment extends BaseFragment implements View.OnClickListener, OnGetRoutePlanResultListener,BaiduMap.OnMapStatusChangeListener  {
    /**
     * Read from the "login" preferences in onViewCreated and again in canOrder. They are sent as
     * the account and token parameters of the order-check and order requests, and default to ""
     * when absent.
     */
    private String tokenMapN;
    private String mPhoneMapN;
    Button mBTCar;
    ImageView imlocation,mIMOpen;
    /**
     * Holds the most recently added driver marker; each marker is also appended to listover.
     */
    Overlay overlay;
    /**
     * Latest fix from the location listener.
     */
    BDLocation mRTLocation;
    PopupWindows_nummber_man popupWindows_nummber;

    double longitudeup;
    double lattudeup;
    /**
     * Pickup snapshot. Only startRouteSaech(3) writes it, and these values feed both the route
     * search and the order request.
     */
    double longitudeup2jw;             //上车点的经度和纬度
    double lattudeup2jw;

    /**
     * Working pickup. Location fixes, the end of a map drag, reverse geocoding, the search screen
     * result and getUpLong all write it. canOrder tests it, but an order sends the snapshot
     * instead.
     */
    double upLatitude;
    double upLongitude;
    /**
     * Device position from the latest fix. getDrivers uses it as the query point and initLocation
     * uses it to recentre the map.
     */
    double mLatitude;
    double mLongitude;

    /**
     * Driver markers added by setLatLng. getDrivers calls remove() on each entry before drawing a
     * new set.
     */
    List<Overlay> listover;
    /**
     * mCity comes from each fix and is handed to the search screen. upCitycurN and upPlacecurN
     * describe the working pickup.
     */
    String mCity,upCitycurN,upPlacecurN;
    /**
     * Place names in the snapshot, sent as the "addresses" and "down" order parameters.
     */
    String upPlacecurNs2jw;
    String downPlaces2jw;
    String mAddr;
    LinearLayout lichoose;
    LinearLayout mLiPrice;
    LocationClient mMyLocationClient;
    /**
     * Static, so a single listener reference is shared by the class. Each onViewCreated replaces
     * it with a new instance that points weakly at the new fragment.
     */
    static MyLocationListener mLocationListener;
    /**
     * Departure time parts, each made by concatenating an int to "". A minute value of 5 therefore
     * becomes "5", not "05".
     */
    String years,month,day,hours,minutes;
    /**
     * Departure time in "y-m-d h:m" form. With hours 9 and minutes 5 the time part reads "9:5". It
     * is sent as the gotime order parameter.
     */
    String gotime;
    TextView mDownCar,mUpCar,mChooseNummber,mGoNow,mPriceN;
    /**
     * Takes the values 0 and 1 and is passed to showItem, which flips it; it starts at 0, so the
     * first tap on mIMOpen hides the options. While it is 1, dragging the map puts a placeholder
     * in the pickup text.
     */
    int showHide = 0;
    BitmapDescriptor mBitMapDescriptor;
    /**
     * Set to false after the first fix has centred the map, so later fixes leave the camera where
     * the user put it.
     */
    boolean isFirstInRT = true;
    WheelView peopleWheel;
    GeoCoder geoCoder;
    GeoCoder mGeoCoderNordown,mGeoCoderNorUp;
    /**
     * Working drop-off. Zero means no coordinate has been found, and canOrder refuses to order in
     * that case.
     */
    double lattudedown=0,longitudedown=0;
    String downCity,downPlace;
    /**
     * Index reported by the passenger wheel, as a string; it is copied to numpeo only when OK is
     * tapped.
     */
    String nummbrtMan;
    /**
     * Passenger count sent with the order. init sets it to "1".
     */
    String numpeo;
    int upPlaceTag = 1;
    /**
     * Set to false when the order check answers "200" and to true when it answers "205". The order
     * button reads it to choose between placing an order and opening OrderActivity.
     */
    boolean isNorXD = false;
    double lattudedown2jw,longitudedown2jw;

    RoutePlanSearch mSearch = null;    // 搜索模块，也可去掉地图模块独立使用
    /**
     * Set to 1 after a driving search is issued.
     */
    int nowSearchType = -1; // 当前进行的检索，供判断浏览节点时结果使用。
    /**
     * Shortest driving line from the last successful route result, or null once
     * searchButtonProcess starts a new search.
     */
    RouteLine route = null;
    OverlayManager routeOverlay = null;
    /**
     * Reset to -1 whenever a route result succeeds.
     */
    int nodeIndex = -1; // 节点索引,供浏览节点时使用
    boolean useDefaultIcon = false;
    boolean myFirst = true;
    public MapView bdMapView;
    BaiduMap baiduMap;
    /**
     * Last price parsed from the price response.
     */
    double onliPrice;
    /**
     * Items for the passenger wheel, rebuilt each time the popup opens.
     */
    List<String> listNumber;
    /** 车型（计价 type、下单 rid）：1 快车，2 专车（OnlyCarFragment） */
    String carType = "1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must supply every id looked up in init and the map view id used in
        // onViewCreated.
        View view = inflater.inflate(R.layout.fragment_nomalline, container, false);
        return view;
    }

    /**
     * Setup order matters. Credentials and views are read first, then the map and location client
     * are built. The location and route listeners are registered, an order check is sent, and
     * finally a one-shot timer reverse-geocodes the map centre. That timer fills the pickup even
     * if the user never drags the map.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing keys give "", which canOrder later treats as not logged in.
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhoneMapN = sp.getString("mPhone", "");
        tokenMapN = sp.getString("token", "");
        init(view);
        bdMapView = (MapView) view.findViewById(R.id.mapview_main);
        bdMapView.showZoomControls(false);
        baiduMap = bdMapView.getMap();
        bdMapView.showZoomControls(true);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);                           //普通地图
        // The listener reaches the fragment only through a weak reference.
        mLocationListener = new MyLocationListener(this);                        //实例化定位监听器

        mMyLocationClient = new LocationClient(getActivity().getApplication()); //实例化定位客户端
        mMyLocationClient.registerLocationListener(mLocationListener);
        // High accuracy with GPS, bd09ll coordinates so fixes match the map's coordinate type, and
        // address data so getCity and getAddrStr return values. The 1000 ms scan span makes fixes
        // repeat about once a second, and each fix triggers getDrivers.
        LocationClientOption optionRT = new LocationClientOption();          //实例化定位参数，并配置
        optionRT.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        optionRT.setCoorType("bd09ll");
        optionRT.setIsNeedAddress(true);
        optionRT.setOpenGps(true);
        optionRT.setScanSpan(1000);
        mMyLocationClient.setLocOption(optionRT);
        mMyLocationClient.start();
        // 修改地图状态监听
        baiduMap.setOnMapStatusChangeListener(this);
        // Starts at zoom level 19.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19);
        baiduMap.setMapStatus(msu);

        initLocation();
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        //初始化是否有未完成的订单
        initCheckDD();
        // This one geocoder serves both the map-drag handler and the timer below, so both deliver
        // their answers to the same reverse-geocode callback.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }
            // Uses the name of the first nearby POI as the pickup place (the address when there is
            // none) and the geocoded point as the pickup, then refreshes the route.
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                //获取地理编码结果
                String address = reverseGeoCodeResult.getAddress();
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                // A result with an empty address leaves every field unchanged, so the pickup text
                // keeps whatever it showed before.
                if (!TextUtils.isEmpty(address)){
                    LatLng latLng = reverseGeoCodeResult.getLocation();
                    upLatitude = latLng.latitude;
                    upLongitude = latLng.longitude;
                    String name = poiList == null || poiList.isEmpty() ? address : poiList.get(0).name;
                    mUpCar.setText(name);
                    upPlacecurN=name;
                    // Snapshots the new pickup; a route search follows only if a drop-off snapshot
                    // already exists.
                    startRouteSaech(3);
                    Log.e("tag","搜索出来！！！！！"+upLatitude+"@"+upLongitude+upPlacecurN);
                }
            }
        });
        // Runs once, 2000 ms after setup, on the Timer's own thread. By then the first fix may
        // have moved the camera, so the map centre is usually near the device.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(baiduMap.getMapStatus().target));
            }
        };
        Timer timer  = new Timer();
        timer.schedule(task, 2000);
    }

    /**
     * Posts the device position as decimal strings. Only a "200" code redraws markers; errors are
     * just logged. Each location fix calls this, so with the 1000 ms scan span the markers refresh
     * roughly every second.
     */
    public void getDrivers(){
        OkHttpUtils.post()
                .url(Constant.NEARDRIVERS)
                .addParams("lat",""+mLatitude)
                .addParams("lng",""+mLongitude)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("tag","附近师傅失败");
            }
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onResponse(String response, int id) {
                Log.e("tag",mLatitude+"@"+mLongitude+"查看附近师傅"+response);
                NearDriver nearDriver = new Gson().fromJson(response, NearDriver.class);
                if (nearDriver.getCode().equals("200")){
                    List<NearDriver.DataBean> data = nearDriver.getData();
                    final BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.qiche);                          //覆盖物bitmap
                    // Calls remove() on every marker held in listover before the new set is drawn.
                    if (listover!=null&&listover.size()!=0){
                        for (int i = 0; i < listover.size(); i++) {
                            listover.get(i).remove();
                            bdMapView.invalidate();
                        }
                    }
                    for (int i = 0; i < data.size(); i++) {
                        NearDriver.DataBean dataBean = data.get(i);
                        String direction = dataBean.getDirection();
                        String dlat = dataBean.getDlat();
                        String dlng = dataBean.getDlng();
                        // dlat, dlng and direction arrive as strings; a value that is not a number
                        // makes parseDouble or parseFloat throw inside this callback.
                        LatLng driverPoint = new LatLng(Double.parseDouble(dlat), Double.parseDouble(dlng));
                        setLatLng(driverPoint,Float.parseFloat(direction),bitmap);
                    }
                }
            }
        });
    }
    /**
     * Adds one driver marker at zIndex 15, rotated by mDrection degrees, and keeps it in listover
     * so the next driver answer can remove it.
     */
    public void setLatLng(LatLng latLng,float mDrection,BitmapDescriptor bitmap){
        OverlayOptions optionss = new MarkerOptions().position(latLng).icon(bitmap).rotate(mDrection).zIndex(15);
        overlay = baiduMap.addOverlay(optionss);
        overlay.setZIndex(15);
        bdMapView.invalidate();
        listover.add(overlay);
    }
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // With the options hidden, the pickup text shows a placeholder until the drag ends and
        // reverse geocoding answers.
        if (showHide==1){
            mUpCar.setText("正在获取位置...");
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (showHide==1){
            mUpCar.setText("正在获取位置...");
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The working pickup is set to the raw centre at once. The reverse-geocode answer then
        // replaces it with the geocoded point and copies it into the snapshot.
        LatLng target = mapStatus.target;
        upLatitude = target.latitude;
        upLongitude = target.longitude;
        Log.e("tag","搜索出来！！！！！"+upLatitude+"@"+upLongitude);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
    }
    /**
     * Binds views, routes their clicks to onClick, and starts the departure time at the current
     * time with one passenger. It runs before the map is set up in onViewCreated.
     */
    private void init(View view) {
        listover =new ArrayList<>();
        mBTCar = (Button) view.findViewById(R.id.mBTCar);
        lichoose =(LinearLayout)view.findViewById(R.id.li_choose);
        mLiPrice = (LinearLayout) view.findViewById(R.id.mLiPrice);
        mChooseNummber = (TextView) view.findViewById(R.id.mChooseNummber);
        mGoNow = (TextView)view.findViewById(R.id.mGoNow);
        mIMOpen =(ImageView) view.findViewById(R.id.mIMOpen);
        imlocation =(ImageView)view.findViewById(R.id.im_location);
        mDownCar =(TextView)view.findViewById(R.id.mDownCar);
        mUpCar =(TextView)view.findViewById(R.id.mUpCar);
        mPriceN =(TextView)view.findViewById(R.id.priceN);
        mUpCar.setOnClickListener(this);
        mDownCar.setOnClickListener(this);
        mIMOpen.setOnClickListener(this);
        mBTCar.setOnClickListener(this);
        mChooseNummber.setOnClickListener(this);
        mGoNow.setOnClickListener(this);
        imlocation.setOnClickListener(this);
        years=""+getYearByTimeStamp(System.currentTimeMillis());
        month=""+getMonthByTimeStamp(System.currentTimeMillis());
        day=""+getDayByTimeStamp(System.currentTimeMillis());
        hours=""+getHourByTimeStamp(System.currentTimeMillis());
        minutes=""+getMinuteByTimeStamp(System.currentTimeMillis());
        gotime = years+"-"+month+"-"+day+" "+hours+":"+minutes;
        mGoNow.setText(years+"年"+month+"月"+day+"日"+hours+"时"+minutes+"分");
        numpeo = "1";
        mChooseNummber.setText(numpeo+"人");
    }
    /**
     *     当前时间
     */
    public void setTime(){
        // Resets the fields and label to the current time, using the same two formats as init.
        years=""+getYearByTimeStamp(System.currentTimeMillis());
        month=""+getMonthByTimeStamp(System.currentTimeMillis());
        day=""+getDayByTimeStamp(System.currentTimeMillis());
        hours=""+getHourByTimeStamp(System.currentTimeMillis());
        minutes=""+getMinuteByTimeStamp(System.currentTimeMillis());
        gotime = years+"-"+month+"-"+day+" "+hours+":"+minutes;
        mGoNow.setText(years+"年"+month+"月"+day+"日"+hours+"时"+minutes+"分");
    }
    /**
     * Opening the time dialog first resets the departure time to now. A time chosen in the dialog
     * is kept for the order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBTCar:
                // initCheckDD only starts a request, and its answer arrives later. The isNorXD
                // test below therefore reads the value stored by an earlier answer.
                initCheckDD();
                if (canOrder()) {
                    if (isNorXD==false) {
                        //下单
                        initNorJD(lattudeup2jw,longitudeup2jw,lattudedown2jw,longitudedown2jw,upPlacecurNs2jw,downPlaces2jw,numpeo,gotime,mPriceN.getText().toString().trim());
                    } else {
                        isNorXD = true;
                        showToast("您有一个正在进行的订单!");
                        startActivity(new Intent(getActivity(), OrderActivity.class));
                    }
                }
                break;
            case R.id.im_location:
                // Restarts the location client and recentres on the last device position.
                initLocation();
                break;
            case R.id.mUpCar:                               //选择上车地点
                selectUpPlaceN();
                break;
            case R.id.mDownCar:                            //选择下车地点
                selectDownPlaceN();
                break;
            case R.id.mGoNow:                               //选择时间
                setTime();
                chooseDateDialog();
                break;
            case R.id.mChooseNummber:                     //上车人数
                // The popup shows itself inside its constructor; itemclick dismisses it through
                // this field.
                popupWindows_nummber = new NomalLineFragment.PopupWindows_nummber_man(getContext(), v, itemclick);
                break;
            case R.id.mIMOpen:
                // Toggles the order options; showItem also flips showHide for the next tap.
                showItem(showHide);
                break;
        }
    }
    /**
     * Runs the checks in order and stops at the first one that fails, either showing a toast or
     * opening the login screen. It returns true only when the working pickup is non-zero and the
     * token is non-empty. It re-reads credentials so a login made meanwhile counts.
     */
    private boolean canOrder(){
        boolean can = false;
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhoneMapN =sp.getString("mPhone","");
        tokenMapN=sp.getString("token","");
        // The login screen opens here only when isEmpty holds for both phone and token.
        if (isEmpty(mPhoneMapN) && isEmpty(tokenMapN)) {
            jumpActivity(LoginActivity.class);
        }else if (TextUtils.isEmpty(gotime)) {
            showToast("请选择时间!");
        } else if (TextUtils.isEmpty(numpeo)) {
            showToast("请选择上车人数!");
        } else if (lattudeup2jw== 0 && longitudeup2jw == 0 && lattudedown2jw == 0 && longitudedown2jw == 0 && upPlacecurNs2jw == null && downPlaces2jw ==null&& numpeo==null&& gotime ==null&&mPriceN.getText().toString().trim().equals(0)){
            showToast("输入信息不完全!");
        } else if (TextUtils.isEmpty(mUpCar.getText().toString().trim())) {
            showToast("请选择上车地点");
        } else if (TextUtils.isEmpty(mDownCar.getText().toString().trim())) {
            showToast("请选择下车地点");
        } else if (lattudedown == 0 || longitudedown == 0) {
            showToast("未能搜索出下车坐标，请修改下车地址");
        } else if (upLatitude!=0&&upLongitude!=0){
            if (tokenMapN==null||tokenMapN.length()==0){
                jumpActivity(LoginActivity.class);
            }else {can = true;}
        } else { showToast("未能搜索出上车坐标，请修改下车地址");}
        return can;
    }
    /**
     * 选择时间
     */
    public void chooseDateDialog() {
        // The dialog opens on the current time. Only "sure" changes the fields, so cancelling
        // keeps the time that setTime has just written.
        int years1 = getYearByTimeStamp(System.currentTimeMillis());
        int month1 = getMonthByTimeStamp(System.currentTimeMillis());
        int day1 = getDayByTimeStamp(System.currentTimeMillis());
        int hours1 = getHourByTimeStamp(System.currentTimeMillis());
        int minutes1 = getMinuteByTimeStamp(System.currentTimeMillis());
        ChooseDateUtil dateUtil = new ChooseDateUtil();
        int[] oldDateArray = {years1, month1, day1, hours1, minutes1};
        dateUtil.createDialog(getActivity(), oldDateArray, new ChooseDateUtil.ChooseDateInterface() {
            @Override
            public void sure(int[] newDateArray) {
                years=""+newDateArray[0];
                month=""+newDateArray[1];
                day=""+newDateArray[2];
                hours=""+newDateArray[3];
                minutes=""+newDateArray[4];
                mGoNow.setText(years+"年"+month+"月"+day+"日"+hours+"时"+minutes+"分");
                // Same "y-m-d h:m" form as setTime and init.
                gotime = years+"-"+month+"-"+day+" "+hours+":"+minutes;
            }
        });
    }

    /**
     * 选择上车地点
     */
    private void selectUpPlaceN() {
        // Request code 106; onActivityResult accepts only result code 203 for it, with upPlace,
        // upCity, lat and lang extras.
        Intent intentN = new Intent(getActivity(), PoiSearchPlace.class);
        intentN.setAction("NormalUpPlace");
        intentN.putExtra("city", mCity);
        intentN.putExtra("up","1");
        startActivityForResult(intentN, 106);
    }

    /**
     * 选择下车地点
     */
    private void selectDownPlaceN() {
        // Request code 107; onActivityResult accepts only result code 204 for it, with downPlace,
        // downCity, lat and lang extras.
        Intent intentN = new Intent(getActivity(), PoiSearchPlace.class);
        intentN.setAction("NormalDownPlace");
        intentN.putExtra("city", mCity);
        intentN.putExtra("up","2");
        startActivityForResult(intentN, 107);
    }
    /**
     * Asks the server whether this account has an order in progress. A "200" code clears isNorXD,
     * and a "205" code with a non-null first data entry sets it. Other codes, a null response and
     * network errors leave the flag as it was.
     */
    private void initCheckDD() {
        OkHttpUtils.post()
                .addParams("account", mPhoneMapN)
                .addParams("token", tokenMapN)
                .url(Constant.NORCHECKISORDERINGPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag","是否有订单"+response);
                        if (response != null) {
                            StartRequestEntity startRequestEntity = new Gson().fromJson(response, StartRequestEntity.class);
                            String code = startRequestEntity.getCode();
                            if (code.equals("200")) {
                                isNorXD = false;
                            } else if (code.equals("205")) {
                                StartRequestEntity.DataBean dataBeanSta = startRequestEntity.getData().get(0);
                                if (dataBeanSta != null) {
                                    String idSta = dataBeanSta.getId().toString().trim();
                                    Intent intentsta = new Intent(getActivity(), WaitingActivity.class);
                                    intentsta.putExtra("idSta", idSta);
                                    intentsta.setAction("idSta");
                                    isNorXD = true;
                                }
                            }
                        }
                    }
                });
    }
    /**
     * 下单请求数据
     */
    private void initNorJD(final double lattudeup2jw,final double longitudeup2jw,final double lattudedown2jw,final double longitudedown2jw,String upPlacecurNs2jw,String downPlaces2jw,String numpeo,String gotime,String price) {
        // The parameters carry the same names as the snapshot fields and shadow them, so the
        // request sends exactly the values passed in. Coordinates go out as plain decimal strings,
        // for example 39.9 becomes "39.9".
        Log.e("tag",  "下单接口数据"+lattudeup2jw + "longitudeup2jw" + longitudeup2jw + "lattudedown2jw" + lattudedown2jw + "@" + longitudedown2jw + "@");
        OkHttpUtils.post()
                .addParams("account", mPhoneMapN)
                .addParams("token", tokenMapN)
                .addParams("addresses", upPlacecurNs2jw)
                .addParams("down", downPlaces2jw)
                .addParams("gotime", gotime)
                .addParams("numpeo", numpeo)
                .addParams("latitude", ""+lattudeup2jw)
                .addParams("longitude", ""+longitudeup2jw)
                .addParams("latitudel", ""+lattudedown2jw)
                .addParams("longitudel", ""+longitudedown2jw)
                .addParams("rid", carType)
                .addParams("price",price)
                .url(Constant.NORMALXDREQUESTPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag"," 用户端进行订单请求数据"+response);
                        if (response != null) {
                            RegiYZMCG2 regiYZMCG = new Gson().fromJson(response, RegiYZMCG2.class);
                            String code = regiYZMCG.getCode();
                            // On success the order id from the first data entry and both
                            // coordinate pairs go to WaitingActivity. The host activity is then
                            // finished, which closes this screen. Codes 201, 202 and 203 show
                            // distinct toasts; any other code does nothing.
                            if (code.equals("200")) {
                                Log.e("tag","下单成功数据111"+mPhoneMapN+"addresses");
                                showToast("下单成功!");
                                List dataN = regiYZMCG.getData();
                                RegiYZMCG2.DataBean dataBeanN  = (RegiYZMCG2.DataBean) dataN.get(0);
                                String idDDN = dataBeanN.getId().toString().trim();
                                Intent intent200N = new Intent(getActivity(), WaitingActivity.class);
                                intent200N.putExtra("upla", lattudeup2jw);
                                intent200N.putExtra("uplo", longitudeup2jw);
                                intent200N.putExtra("downla", lattudedown2jw);
                                intent200N.putExtra("downlo", longitudedown2jw);
                                intent200N.putExtra("idDDN", idDDN);
                                intent200N.setAction("wholeOrder");
                                startActivity(intent200N);
                                getActivity().finish();
                                isNorXD = false;
                            }else if (code.equals("201")) {
                                showToast("非法请求!");
                            } else if (code.equals("202")) {
                                showToast("下单失败!");
                            } else if (code.equals("203")) {
                                showToast("您有订单未完成");
                            }
                        }
                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored, and both the request code and the result code must match
        // before any field changes.
        if (data!=null){
            if (requestCode==106 && resultCode==203){
                upPlacecurN = data.getStringExtra("upPlace");
                upCitycurN = data.getStringExtra("upCity");
                // The "lang" extra holds the longitude. A missing extra yields 0, which
                // startRouteSaech and canOrder treat as unset.
                upLatitude = data.getDoubleExtra("lat",0);
                upLongitude = data.getDoubleExtra("lang",0);
                mUpCar.setText(upPlacecurN);
                // Copies the chosen pickup into the snapshot and searches if a drop-off snapshot
                // is ready.
                upPlaceTag=2;
                startRouteSaech(3);
            }else if (requestCode==107&& resultCode==204){
                downPlace = data.getStringExtra("downPlace");
                downCity = data.getStringExtra("downCity");
                lattudedown = data.getDoubleExtra("lat",0);
                longitudedown = data.getDoubleExtra("lang",0);
                mDownCar.setText(downPlace);
                // Copies the chosen drop-off into the snapshot and searches if a pickup snapshot
                // is ready.
                startRouteSaech(4);
            }
        }
    }
    /**
     * 获取下车坐标
     */
    public void getDownLong() {
        // Geocodes downCity plus downPlace with the map SDK. On failure it falls back to
        // getDownLaLo, whose chain ends in zhuanData. startRouteSaech(4) runs straight after the
        // SDK answer either way, so a failed lookup snapshots the old working drop-off before the
        // fallback calls it again.
        if (!TextUtils.isEmpty(downCity) && !TextUtils.isEmpty(downPlace)) {
            mGeoCoderNordown = GeoCoder.newInstance();
            mGeoCoderNordown.geocode(new GeoCodeOption().city(downCity).address(downPlace));
            mGeoCoderNordown.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        lattudedown = geoCodeResult.getLocation().latitude;
                        longitudedown = geoCodeResult.getLocation().longitude;
                        double latitudeE6 = geoCodeResult.getLocation().latitudeE6;
                        double longitudeE6 = geoCodeResult.getLocation().longitudeE6;
                        Log.e("tag", "下车坐标打印" + latitudeE6 + "@" + longitudeE6 + "使用"+lattudedown+"@"+longitudedown);
                    }else {
                        Log.e("tag2222",downCity+downPlace);
                        getDownLaLo(downCity,downPlace);
                    }
                    startRouteSaech(4);
                }
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                }
            });
        } else {
            showToast("请选择下车地址!");
        }
    }
    public void getDownLaLo(String city,String places){
        // A web geocoding request. The address is city plus place and the city filter is the city,
        // both URI-encoded so spaces and non-ASCII text survive.
        String urlGao="http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&address="+Uri.encode(city+places)+"&city="+Uri.encode(city);
        OkHttpUtils.get()
                .url(urlGao)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("---------","-------------------------------");
                        Log.e("---------","接口坐标"+response);
                        Log.e("---------","---------------------------------");
                        AdressEntity adressEntity = new Gson().fromJson(response, AdressEntity.class);
                        // Only status "1" is used; errors and other statuses leave the drop-off
                        // unchanged.
                        if (adressEntity.getStatus().equals("1")){
                            String location = adressEntity.getGeocodes().get(0).getLocation();
                            // location is "longitude,latitude". For "116.4,39.9", the
                            // longitude is 116.4 and the latitude 39.9.
                            String[] strarray = location.split("[,]");//拆分
                            // The first geocode entry's location string is split at the comma;
                            // index 1 is the latitude and index 0 the longitude.
                            double lat =Double.parseDouble(strarray[1]);
                            double lng =Double.parseDouble(strarray[0]);
                            zhuanData(lat,lng);
                        }
                    }
                });
    }
    public void zhuanData(double lat ,double lng){
        // Sends the point as "lat,lng" to a conversion web service. Its first result, when the
        // status is 200, becomes the working drop-off.
        String UrlZhuang="http://api.gpsspg.com/convert/coord/?oid=YOUR_GPSSPG_OID&from=3&to=2&latlng="+lat+","+lng+"&key=YOUR_GPSSPG_KEY&output=json";
        Log.e("tag222","转换地址凭借"+lat+","+lng);
        OkHttpUtils.get()
                .url(UrlZhuang)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag222","转换"+response);
                        AdressDataEntity adressDataEntity = new Gson().fromJson(response, AdressDataEntity.class);
                        if (adressDataEntity.getStatus()==200){
                            lattudedown=Double.parseDouble (adressDataEntity.getResult().get(0).getLat());
                            longitudedown=Double.parseDouble (adressDataEntity.getResult().get(0).getLng());
                            // Snapshots the converted drop-off and searches if a pickup snapshot
                            // is ready.
                            startRouteSaech(4);
                        }else {
                            showToast("未搜索到下车地点坐标");
                        }
                    }
                });
    }
    /**
     * 获取上车坐标
     */
    public void getUpLong() {
        // Geocodes upCitycurN plus upPlacecurN. Success replaces the working pickup and snapshots
        // it, and failure only shows a toast. Either empty name stops the lookup with a prompt.
        if (!isEmpty(upCitycurN) && !isEmpty(upPlacecurN)) {
            mGeoCoderNorUp = GeoCoder.newInstance();
            mGeoCoderNorUp.geocode(new GeoCodeOption().city(upCitycurN).address(upPlacecurN));
            mGeoCoderNorUp.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        upLatitude = geoCodeResult.getLocation().latitude;
                        upLongitude = geoCodeResult.getLocation().longitude;
                        double latitudeE6 = geoCodeResult.getLocation().latitudeE6;
                        double longitudeE6 = geoCodeResult.getLocation().longitudeE6;
                        Log.e("tag", "上车坐标打印" + latitudeE6 + "@" + longitudeE6 + "使用"+upLatitude + "@" + upLongitude);
                        startRouteSaech(3);
                    }else {
                        showToast("地址有误!");
                    }
                    Log.e("tag", "转换坐标"+lattudeup+longitudeup);
                }
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                }
            });
        } else {
            showToast("请选择上车地址!");
        }
    }

    /**
     * Code 3 snapshots the working pickup and code 4 the working drop-off; any other code copies
     * nothing but still tries a search. Example: with the pickup snapshot set and the drop-off at
     * 0, startRouteSaech(3) does nothing more, and a later startRouteSaech(4) fills the drop-off
     * and starts the search.
     */
    public void startRouteSaech(int what){
        if (what==3){
            upPlacecurNs2jw=upPlacecurN;
            lattudeup2jw=upLatitude;
            longitudeup2jw=upLongitude;
        }else if (what==4){
            downPlaces2jw=downPlace;
            lattudedown2jw=lattudedown;
            longitudedown2jw=longitudedown;
        }
        // A coordinate of exactly 0 counts as unset, so a search needs all four snapshot values to
        // be non-zero.
        if (lattudeup2jw!=0 && longitudeup2jw!=0 && lattudedown2jw!=0 && longitudedown2jw!=0){
            searchButtonProcess(lattudeup2jw,longitudeup2jw,lattudedown2jw,longitudedown2jw);
        }
    }

    /**
     * 显示或隐藏下单选项
     * @param h 1 显示，0 隐藏
     */
    public void showItem(int h){
        // Values other than 0 and 1 change nothing.
        if (h==1){
            mGoNow.setVisibility(View.VISIBLE);
            mChooseNummber.setVisibility(View.VISIBLE);
            mLiPrice.setVisibility(View.VISIBLE);
            mBTCar.setVisibility(View.VISIBLE);
            showHide = 0;
            mIMOpen.setImageResource(R.mipmap.shangla);
        }else if (h==0) {
            mGoNow.setVisibility(View.GONE);
            mChooseNummber.setVisibility(View.GONE);
            mLiPrice.setVisibility(View.GONE);
            mBTCar.setVisibility(View.GONE);
            showHide = 1;
            mIMOpen.setImageResource(R.mipmap.xiala);
        }
    }
    /**
     * 上车人数
     */
    public class PopupWindows_nummber_man extends PopupWindow {
        View view;
        public PopupWindows_nummber_man(Context mContext, View parent, View.OnClickListener itemClick) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.peoplenumndialog_layout, null);
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.MATCH_PARENT;
            setWidth(w);
            setHeight(h);
            setFocusable(true); // 设置PopupWindow可获得焦点
            setOutsideTouchable(true);// 设置PopupWindow外部可触摸
            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
            listNumber = new ArrayList<>();
            listNumber.add(0,"1人");
            listNumber.add(1,"2人");
            listNumber.add(2,"3人");
            listNumber.add(3,"4人");            //添加人数区间
            peopleWheel = (WheelView) view.findViewById(R.id.peopleWheel);
            TextView teok = (TextView) view.findViewById(R.id.te_ok);
            TextView tecancel = (TextView) view.findViewById(R.id.te_cancel);
            peopleWheel.setOffset(1);                                   //设置偏移量
            peopleWheel.setSeletion(2);                                //设置默认选项
            peopleWheel.setItems(listNumber);                           //设置需要mItems
            peopleWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    // Stores the reported index as text; numpeo takes this value only when OK is
                    // tapped.
                    nummbrtMan =""+selectedIndex;
                    Log.e("tag","选择"+selectedIndex+"···"+item);
                }
            });
            //确定和取消按钮
            teok.setOnClickListener(itemClick);
            tecancel.setOnClickListener(itemClick);
        }
    }
    /**
     * item点击响应事件
     */
    private View.OnClickListener itemclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both buttons close the popup first; only OK copies the wheel choice into numpeo and
            // the label.
            popupWindows_nummber.dismiss();                //销毁弹出框
            switch (view.getId()) {
                case R.id.te_ok:
                    numpeo = nummbrtMan;
                    mChooseNummber.setText(numpeo+"人");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 实现实时位置监听  监听器
     */
    static class MyLocationListener implements BDLocationListener {
        private final WeakReference<NomalLineFragment> fragmentWeakReference;
        //自定义构造方法
        MyLocationListener(NomalLineFragment nomalLineFragment) {
            fragmentWeakReference = new WeakReference<>(nomalLineFragment);
        }
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            NomalLineFragment nomalLineFragment = fragmentWeakReference.get();
            if (nomalLineFragment == null || nomalLineFragment.isRemoving()) {
                return;
            }
            // The accuracy radius is fixed at 100 metres rather than taken from the fix.
            MyLocationData dataRT = new MyLocationData.Builder()
                    .accuracy(100)                          //定位数据的精度信息，单位是米
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            nomalLineFragment.baiduMap.setMyLocationData(dataRT);
            // Uses the icon that initLocation assigns to mBitMapDescriptor.
            MyLocationConfiguration configRT = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, nomalLineFragment.mBitMapDescriptor);
            nomalLineFragment.baiduMap.setMyLocationConfigeration(configRT);
            nomalLineFragment.mLatitude = bdLocation.getLatitude();
            nomalLineFragment.mLongitude = bdLocation.getLongitude();
            // Every fix overwrites the pickup coordinates with the device position. It does not
            // call startRouteSaech, so the values sent with an order stay unchanged; a reverse
            // geocoding answer copies its own point, not these.
            nomalLineFragment.upLatitude = bdLocation.getLatitude();
            nomalLineFragment.upLongitude = bdLocation.getLongitude();
            nomalLineFragment.mRTLocation = bdLocation;
            nomalLineFragment.mCity = bdLocation.getCity();
            // Each fix sends one nearby-driver request for the new position.
            nomalLineFragment.getDrivers();
            nomalLineFragment.mAddr = bdLocation.getAddrStr();
            // Only the first fix after setup moves the camera to the device.
            if (nomalLineFragment.isFirstInRT) {
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                nomalLineFragment.baiduMap.animateMapStatus(msu);
                nomalLineFragment.isFirstInRT = false;
                Log.e("tag","第一次进来！！！！！"+bdLocation.getAddrStr()+bdLocation.getBuildingName());
            }
        }
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }
    /**
     * Prices a route. The distance in kilometres comes from the message, and the time parameter
     * assumes 30 km/h, in seconds. Example: 15 km gives 15/30*3600 = 1800. The route duration in
     * yugu_time is only logged.
     */
    private Handler priceHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            double reciveSumDistance = data.getDouble("sendSumDistance");
            String time = data.getString("yugu_time");
            Log.e("NomalLineFragment",time);
            OkHttpUtils
                    .post()
                    .addParams("distance",""+reciveSumDistance)
                    .addParams("type",carType)
                    .addParams("time",""+(( reciveSumDistance/30 )*3600))
                    .url(Constant.NORMALPRICEREQUESTPAYH)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("连接不上服务器!");
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            if (response!=null){
                                NorPriceEntity norPriceEntity = new Gson().fromJson(response, NorPriceEntity.class);
                                Object priceData = norPriceEntity.getData();
                                // Gson fills an Object field with a String only when the JSON
                                // value is a string. So "12.5" is shown as 12.5, while a number or
                                // an array leaves the price text unchanged.
                                if (!(priceData instanceof List) && priceData instanceof String){
                                    onliPrice = Double.parseDouble(priceData.toString());
                                    mPriceN.setText(""+onliPrice);
                                }
                            }
                        }
                    });
        }
    };

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A failed search shows a toast and skips pricing, so the previous price text stays.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        // Sums each line's step distances in metres, picks the shortest sum, sends it to
        // priceHandler in kilometres and keeps that line as route. Example: sums of 5200 and 4800
        // give min 4800, iCur 1 and 4.8 km.
        if (result != null&& result.error == SearchResult.ERRORNO.NO_ERROR) {
            nodeIndex = -1;
            List<Double> SumDistanceLists = null;
            Log.i("---------------------", result.getRouteLines().get(0).getDistance() + "");
            List<DrivingRouteLine> routeLines = result.getRouteLines();
            // The duration sent along is taken from the first line, even when a later line is the
            // shortest.
            String yugu_time = String.valueOf(result.getRouteLines().get(0).getDuration());
            if (routeLines.size() > 0) {
                SumDistanceLists = new ArrayList<>();
                for (int i = 0; i < routeLines.size(); i++) {
                    DrivingRouteLine drivingRouteLine = routeLines.get(i);
                    if (drivingRouteLine != null) {
                        List<DrivingRouteLine.DrivingStep> allStep = drivingRouteLine.getAllStep();
                        double SumDistance = 0;
                        int time = 0;
                        if (allStep.size() > 0) {
                            for (int j = 0; j < allStep.size(); j++) {
                                int distance = allStep.get(j).getDistance();
                                time = time + allStep.get(j).getDuration();//用完的路的时间和
                                double discur = distance;
                                SumDistance = SumDistance + discur;
                            }
                        }
                        SumDistanceLists.add(SumDistance);
                    }
                }
            }
            // 找出最短的路线
            double min = SumDistanceLists.get(0);
            int iCur=0;
            for (int i = 0; i < SumDistanceLists.size(); i++) {
                Log.e("几条线的距离", String.valueOf(SumDistanceLists.get(i)));
                // Strict less-than keeps the earliest line on ties.
                if (SumDistanceLists.get(i) < min) {
                    min = SumDistanceLists.get(i);
                    iCur = i;
                }
            }
            double sendSumDistance;
            sendSumDistance = min/1000;
            // A new Message has what 0, which is the code onDestroy clears from the handler.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putDouble("sendSumDistance",sendSumDistance);
            Log.e("sendSumDistance",""+sendSumDistance);
            bundle.putString("yugu_time",yugu_time);
            message.setData(bundle);
            priceHandler.sendMessage(message);
            route = routeLines.get(iCur);
        }
    }

    /**
     * Restarts the location client, sets the my-location icon and animates to
     * mLatitude/mLongitude, which hold the latest fix, or 0 before any fix has arrived.
     */
    public void initLocation() {
        mMyLocationClient.start();
        mBitMapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.yuan);
        LatLng latLng = new LatLng(mLatitude, mLongitude);
        MapStatusUpdate msuRT = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(msuRT);
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * 发起驾车路线检索
     */
    public void searchButtonProcess(double lattudeup,double longitudeup,double lattudedown,double longitudedown) {
        // 重置浏览节点的路线数据
        if (lattudeup!=0 && longitudeup !=0 && lattudedown!=0 && longitudedown!=0){
        // Clearing the map removes every overlay, including the driver markers, and the next
        // driver answer draws them again. A search is sent only when start and end differ in both
        // latitude and longitude, so two points on the same latitude get no route. Results arrive
        // in onGetDrivingRouteResult.
        route = null;
        baiduMap.clear();
        // 处理起终点数据
        PlanNode stNode = PlanNode.withLocation(new LatLng(lattudeup, longitudeup));
        PlanNode enNode = PlanNode.withLocation(new LatLng(lattudedown, longitudedown));
        if (lattudeup != lattudedown && longitudeup != longitudedown) {
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
            nowSearchType = 1;
            nodeClick();
        }
        }
    }
    /**
     * 浏览路线节点相关
     */
    public void nodeClick() {
        LatLng nodeLocation = null;
        String nodeTitle = null;
        Object step = null;

        if (nowSearchType != 0 && nowSearchType != -1) {
            // 非跨城综合交通
            if (route == null || route.getAllStep() == null || nodeIndex >= route.getAllStep().size() - 1) {
                return;
            }
            nodeIndex++;
            if (nodeIndex <= 0){
                return;
            }
            nodeIndex--;
            if (step instanceof DrivingRouteLine.DrivingStep) {
                nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
                nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
            }
        } else if (nowSearchType == 0) {
                nodeLocation = ((MassTransitRouteLine.TransitStep) step).getStartLocation();
                nodeTitle = ((MassTransitRouteLine.TransitStep) step).getInstructions();
        }
        if (nodeLocation == null || nodeTitle == null) {
            return;
        }
    // 移动节点至中心
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
    }

    @Override
    public void onStart() {
        // The my-location layer is turned back on here, and the client restarts if onStop stopped
        // it.
        super.onStart();
        // 开启图层定位
        baiduMap.setMyLocationEnabled(true);
        if (!mMyLocationClient.isStarted()) {
            mMyLocationClient.start();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The MapView must receive the host's lifecycle calls: onResume, onPause and onDestroy.
        bdMapView.onResume();
    }
    @Override
    public void onStop() {
        super.onStop();
        // While stopped, no fixes arrive, so neither markers nor driver requests are refreshed.
        baiduMap.setMyLocationEnabled(false);
        // 停止定位
        mMyLocationClient.stop();
    }
    @Override
    public void onPause() {
        super.onPause();
        bdMapView.onPause();
    }
    @Override
    public void onDestroy() {
        // Releases the route search, map view, location client, listener registration, any pending
        // price message and the shared geocoder. After this point the fragment's map objects must
        // not be used again.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
        bdMapView.onDestroy();                      // fragment 销毁时同时销毁地图控件
        mMyLocationClient.stop();
        mMyLocationClient.unRegisterLocationListener(mLocationListener);
        priceHandler.removeMessages(0);
        geoCoder.destroy();
    }

    /**
     * A driving route overlay that returns null for both the start and the terminal marker.
     */
    private static class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
                return null;
        }
        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }
    }
}
