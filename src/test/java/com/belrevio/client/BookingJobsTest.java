/*
 * Booking from the map screen. open builds MainActivity, selects a tab and waits until the map
 * overlays and the pickup name show. pick runs PoiSearchPlace as its own activity and passes its
 * result back to MainActivity by hand. book chains two picks, waits for a price and presses order,
 * and started polls until the wanted screen is launched. Every helper reads intents from the field
 * main, which each open replaces, so they act on the latest main screen. The passenger and date
 * wheels are moved with synthetic drags through roll.
 */
package com.belrevio.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteResults;
import com.belrevio.client.activity.LoginActivity;
import com.belrevio.client.activity.MainActivity;
import com.belrevio.client.activity.OrderActivity;
import com.belrevio.client.activity.WaitingActivity;
import com.belrevio.client.fragment.NomalLineFragment;
import com.belrevio.client.fragment.OnlyCarFragment;
import com.belrevio.client.map.PoiSearchPlace;
import com.belrevio.client.utils.popwindows.ChooseDateUtil;
import com.belrevio.client.utils.popwindows.DateUtil;
import com.belrevio.client.utils.wheel.WheelView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Booking on the map screen (both tabs) and waiting for a driver. */
public class BookingJobsTest extends AppTest {
    /**
     * Replaced by every open call. pick and started read launched intents from it, so they only
     * work after open.
     */
    private MainActivity main;

    /** Main screen on the given tab, once drivers and pickup show and the 2 s reverse geocoding is done. */
    private NomalLineFragment open(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.tab_main)).getChildAt(0)).getChildAt(tab).performClick();
        // The fragment at index tab is taken to be the one belonging to that tab.
        NomalLineFragment f = (NomalLineFragment) main.getSupportFragmentManager().getFragments().get(tab);
        // The 2300 ms floor outlasts the 2 s reverse geocoding, so the pickup text waited for is
        // the geocoded one.
        long t = System.currentTimeMillis() + 2300;
        await(() -> System.currentTimeMillis() > t && f.bdMapView.getMap().getOverlays().size() == 4
                && text(f.getView(), R.id.mUpCar).length() > 0);
        return f;
    }

    private void click(NomalLineFragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    /** Opens PoiSearchPlace from the field, types the key, chooses the first place, returns it. */
    private void pick(NomalLineFragment f, int field, String key) {
        click(f, field);
        // Robolectric does not launch started activities by itself, so the intent the field click
        // sent is taken from main and used to build the search screen.
        Intent ask = next(main);
        PoiSearchPlace poi = Robolectric.buildActivity(PoiSearchPlace.class, ask).setup().get();
        ((EditText) poi.findViewById(R.id.etPoiKey)).setText(key);
        ListView list = (ListView) poi.findViewById(R.id.lvPoi);
        // Search results arrive asynchronously, so the list is polled until it has at least one
        // row.
        await(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        // Results are not passed between activities here, so the code and intent the search screen
        // set are handed to main's onActivityResult by hand.
        shadowOf(main).receiveResult(ask, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
    }

    /** 天安门 → 国贸, waits for the price, presses the order button. */
    private void book(NomalLineFragment f) {
        pick(f, R.id.mUpCar, "天安");
        pick(f, R.id.mDownCar, "国贸");
        // The price reads "0" until a route is priced. Waiting keeps the order press from coming
        // before that.
        await(() -> !"0".equals(text(f.getView(), R.id.priceN)));
        click(f, R.id.mBTCar);
    }

    private Intent started(Activity a, Class<?> c) {
        // The one-element array lets the lambda keep the intent it read.
        Intent[] i = {null};
        // Each next call consumes an intent, so launches of other screens are passed over until
        // the wanted class appears. If it never appears, await fails.
        await(() -> (i[0] = next(a)) != null && i[0].getComponent() != null
                && i[0].getComponent().getClassName().equals(c.getName()));
        return i[0];
    }

    /** Drags the wheel by whole rows (positive: the next items come to the middle). */
    private static void roll(View wheel, int rows) {
        // The offset is rows times 36 scaled by density, plus one pixel in the drag direction.
        // With rows -1 at density 1, y = 36 + 1 = 37, a downward drag. With rows 1, y = -37, an
        // upward drag that brings the next items to the middle.
        float y = -rows * 36 * wheel.getResources().getDisplayMetrics().density - Math.signum(rows);
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at y 0, then MOVE and UP at y, all stamped time 0, form one drag.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 0, a == MotionEvent.ACTION_DOWN ? 0 : y, 0));
        }
    }

    private static View popup() {
        // Content of the last popup window the app showed, such as the passenger wheel.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void bookARideWithPassengersAndTimeThenAnOpenOrderBlocksTheNext() {
        loginAsDemo();
        NomalLineFragment f = open(0);
        LatLng centre = f.bdMapView.getMap().getMapStatus().target;
        // The opened map is centred on this point, and reverse geocoding names it 王府井 below.
        assertEquals(39.91513, centre.latitude, 1e-6);
        assertEquals(116.41762, centre.longitude, 1e-6);
        assertEquals("王府井", text(f.getView(), R.id.mUpCar));
        click(f, R.id.mChooseNummber);
        // One row towards the earlier items, which the label then shows as 2人.
        roll(popup().findViewById(R.id.peopleWheel), -1);
        popup().findViewById(R.id.te_ok).performClick();
        assertEquals("2人", text(f.getView(), R.id.mChooseNummber));
        click(f, R.id.mGoNow);
        Dialog date = ShadowDialog.getLatestDialog();
        // The hour moves on one row. The resulting label is read back after ordering to check that
        // ordering keeps it.
        roll(date.findViewById(R.id.wv_hour), 1);
        date.findViewById(R.id.tv_date_ok).performClick();
        String time = text(f.getView(), R.id.mGoNow);
        book(f);
        Intent w = started(main, WaitingActivity.class);
        assertEquals("下单成功!", toast());
        assertEquals(time, text(f.getView(), R.id.mGoNow));
        // The fast tab's fare for 天安门 → 国贸. The special-car tab prices the same trip at 21.43.
        assertEquals("12.63", text(f.getView(), R.id.priceN));
        assertEquals(39.915119, w.getDoubleExtra("upla", 0), 1e-6);
        assertEquals(116.46724, w.getDoubleExtra("downlo", 0), 1e-6);

        // A new main screen for the same user. The server still holds the first order, so this
        // press is refused and OrderActivity opens.
        NomalLineFragment again = open(0);
        pick(again, R.id.mDownCar, "国贸");
        click(again, R.id.mBTCar);
        // The toast is read right after the press with no price wait, so the refusal comes before
        // any route is needed.
        assertEquals("您有一个正在进行的订单!", toast());
        started(main, OrderActivity.class);
    }

    @Test
    public void draggedPickupTakesTheGeocodedPointAndFallsBackToTheAddress() {
        loginAsDemo();
        NomalLineFragment f = open(0);
        BaiduMap map = f.bdMapView.getMap();
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(40.05, 116.45))); // no place within 3 km
        shadowOf(Looper.getMainLooper()).idle();
        // With no named place near the dragged point, the pickup shows the address text.
        assertEquals("北京市朝阳区三里屯路", text(f.getView(), R.id.mUpCar));
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.915119, 116.403963))); // 天安门
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // a location fix comes before the address
        shadowOf(Looper.getMainLooper()).idle();
        // Once the location fix has passed, the label still ends as the place name at the dragged
        // point.
        assertEquals("天安门", text(f.getView(), R.id.mUpCar));
        pick(f, R.id.mDownCar, "国贸");
        await(() -> !"0".equals(text(f.getView(), R.id.priceN)));
        click(f, R.id.mBTCar);
        // The order carries the dragged point's longitude, not one from a location fix.
        assertEquals(116.403963, started(main, WaitingActivity.class).getDoubleExtra("uplo", 0), 1e-6);
    }

    @Test
    public void specialCarTabBooksAtItsOwnFare() {
        loginAsDemo();
        NomalLineFragment f = open(1);
        // The second tab's fragment is an OnlyCarFragment, so the same helpers cast it to
        // NomalLineFragment.
        assertTrue(f instanceof OnlyCarFragment);
        book(f);
        started(main, WaitingActivity.class);
        assertEquals("21.43", text(f.getView(), R.id.priceN));
    }

    @Test
    public void waitingShowsTheOrderAndCancelsItSoANewOneCanBePlaced() {
        loginAsDemo();
        book(open(0));
        Intent w = started(main, WaitingActivity.class);
        // The waiting screen is built from the intent the order sent, including its order number
        // and coordinates.
        WaitingActivity wait = Robolectric.buildActivity(WaitingActivity.class, w).setup().get();
        View root = wait.findViewById(android.R.id.content);
        assertEquals("订单号：" + w.getStringExtra("idDDN"), text(root, R.id.teWaitOrder));
        assertEquals("上车点：39.915119, 116.403963", text(root, R.id.teWaitUp));
        // Coordinates are printed with six decimals. The drop-off is the 国贸 search result.
        assertEquals("下车点：39.914790, 116.467240", text(root, R.id.teWaitDown));
        root.findViewById(R.id.btnCancelOrder).performClick();
        // Cancelling goes through the server, so the test waits for the screen to finish before
        // reading the toast.
        await(wait::isFinishing);
        assertEquals("订单已取消", toast());
        started(wait, MainActivity.class);
        // A second order goes through, which shows the cancel cleared the open order.
        book(open(0));
        started(main, WaitingActivity.class);
    }

    @Test
    public void orderButtonChecksLoginPassengersAndDropOff() {
        NomalLineFragment f = open(0);
        // When logged out, the order button opens login instead of booking.
        click(f, R.id.mBTCar);
        started(main, LoginActivity.class);
        loginAsDemo();
        click(f, R.id.mChooseNummber);
        popup().findViewById(R.id.te_ok).performClick();
        // Confirming without moving the wheel leaves the label as null人, and the next order press
        // asks for a passenger count.
        assertEquals("null人", text(f.getView(), R.id.mChooseNummber));
        click(f, R.id.mBTCar);
        assertEquals("请选择上车人数!", toast());
        click(f, R.id.mChooseNummber);
        roll(popup().findViewById(R.id.peopleWheel), 1);
        popup().findViewById(R.id.te_ok).performClick();
        assertEquals("4人", text(f.getView(), R.id.mChooseNummber));
        click(f, R.id.mBTCar);
        assertEquals("请选择下车地点", toast());
        click(f, R.id.mDownCar);
        // Result code 204 with a place name but no coordinates. The next press then reports that
        // no drop-off coordinates were found.
        shadowOf(main).receiveResult(next(main), 204, new Intent().putExtra("downPlace", "某地"));
        click(f, R.id.mBTCar);
        assertEquals("未能搜索出下车坐标，请修改下车地址", toast());
    }

    @Test
    public void routeIsSearchedOnlyWithBothEndsAndTheShortestLineIsPriced() {
        NomalLineFragment f = open(0);
        // Two calls with different arguments, neither supplying both ends: no route is drawn, the
        // overlays stay at four and the price stays "0".
        f.startRouteSaech(3);
        f.startRouteSaech(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, f.bdMapView.getMap().getOverlays().size());
        assertEquals("0", text(f.getView(), R.id.priceN));
        // Two route lists whose lines are 12000, 8000 and 15000. The 8000 line is the shortest,
        // and it is priced at 37.6.
        f.onGetDrivingRouteResult(RouteResults.of(new int[]{12000, 8000}, new int[]{15000}));
        await(() -> "37.6".equals(text(f.getView(), R.id.priceN)));
        // A null result shows the no-result toast instead of a price.
        f.onGetDrivingRouteResult(null);
        assertEquals("抱歉，未找到结果", toast());
    }

    @Test
    public void dateDialogDaysFollowMonthAndLeapYear() {
        assertEquals(28, DateUtil.getNumberOfDays(1900, 2));
        // 1900 has 28 February days because it is a century year not divisible by 400. 2000 and
        // 2024 are leap years.
        assertEquals(29, DateUtil.getNumberOfDays(2000, 2));
        assertEquals(29, DateUtil.getNumberOfDays(2024, 2));
        assertEquals(30, DateUtil.getNumberOfDays(2023, 11));
        assertEquals(31, DateUtil.getNumberOfDays(2023, 12));
        assertEquals(100, DateUtil.getNumberOfDays(2023, 100));
        int[][] picked = {null};
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog starts at 2023-01-31 08:05, and the callback stores the array it returns.
        new ChooseDateUtil().createDialog(a, new int[]{2023, 1, 31, 8, 5}, d -> picked[0] = d);
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView day = (WheelView) d.findViewById(R.id.wv_day);
        roll(d.findViewById(R.id.wv_month), 1);
        // Moving to February 2023 leaves 28 days. The chosen day 31 is pulled down to 28 and stays
        // 28 when the year moves to 2024, as the final array shows.
        assertEquals(28, day.getAdapter().getItemsCount());
        roll(d.findViewById(R.id.wv_year), 1);
        assertEquals(29, day.getAdapter().getItemsCount());
        d.findViewById(R.id.tv_date_ok).performClick();
        assertArrayEquals(new int[]{2024, 2, 28, 8, 5}, picked[0]);
    }

    @Test
    public void placeSearchListsTheCityPlacesMatchingAPartialName() {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), PoiSearchPlace.class)
                .putExtra("city", "北京市").putExtra("up", "2");
        PoiSearchPlace poi = Robolectric.buildActivity(PoiSearchPlace.class, ask).setup().get();
        EditText key = (EditText) poi.findViewById(R.id.etPoiKey);
        ListView list = (ListView) poi.findViewById(R.id.lvPoi);
        key.setText("西");
        // In 北京市, "西" matches two places, the second being 西单.
        await(() -> list.getCount() == 2);
        assertEquals("西单", ((java.util.Map<?, ?>) list.getItemAtPosition(1)).get("name"));
        key.setText("上海");
        // The search is limited to the given city, so "上海" lists nothing.
        await(() -> list.getCount() == 0);
        key.setText("北京西");
        await(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals(204, shadowOf(poi).getResultCode());
        Intent back = shadowOf(poi).getResultIntent();
        assertEquals("北京西站", back.getStringExtra("downPlace"));
        // The result carries the place name under downPlace and its coordinates, with longitude
        // under lang.
        assertEquals(116.32851, back.getDoubleExtra("lang", 0), 1e-6);
    }
}
