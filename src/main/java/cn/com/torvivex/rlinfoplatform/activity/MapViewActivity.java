/*
 * Shows a map of department locations and reports the user's choice through EventBus. onCreate
 * builds a MapView with a fixed starting camera, adds it to the layout and turns on the location
 * dot. Only if the map object exists does it register an info-window click listener and fetch the
 * department list. Each department becomes a marker that carries its department ID, and tapping a
 * marker's info window posts that title and ID and closes the screen. The MapView lifecycle calls
 * are forwarded from the activity.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.DepartBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppComActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.MapMarkerClickEvent;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 高德地图API
 */

public class MapViewActivity extends BaseAppComActivity {
    /**
     * Stays null if getMap returns null; in that case no listener or markers are set up.
     */
    private AMap aMap;
    private MapView mapView;
    public AMapLocationClient mLocationClient = null;
    /**
     * Receives fixes only after getLocation has started the client; the address is logged only for
     * a non-null location with error code 0.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Log.i("===", "aMapLocation =" + aMapLocation.toString());

            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                LogUtils.logi("地址是" + aMapLocation.getAddress());
            }
        }
    };
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The CameraPosition arguments are target, zoom 10, tilt 0 and bearing 180.
        LatLng centerBJPoint = new LatLng (23.547869, 113.717540);//地址选择位置的经纬度
        AMapOptions mapOptions = new AMapOptions();
        mapOptions.camera(new CameraPosition(centerBJPoint, 10.0f, 0 ,180));
        mapView = new MapView(this, mapOptions);
        // MapView needs the saved state in onCreate so it can restore what onSaveInstanceState
        // stored.
        mapView.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        initToolbar((Toolbar) findViewById(R.id.toolbar));
        setToolBarTitle("位置选择");
        setRightText("选择全部");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Posts a fixed title with an empty department ID instead of a single department's
                // ID.
                EventBus.getDefault().post(new MapMarkerClickEvent("从化特产", ""));
                finish();
            }
        });
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.ll_mapView_layout);
        mLayout.addView(mapView);
        Log.i("===", "mapView=" + mapView);
        aMap = mapView.getMap();
        //创建地图样式改变对象
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Location update interval in milliseconds.
        myLocationStyle.interval(2000);
        //设置定位蓝点的展示模式
        myLocationStyle.myLocationType(0);

        if (aMap == null) {
            Toast.makeText(this, "地图显示出错,请返回", Toast.LENGTH_SHORT).show();
        } else {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是true


            AMap.OnInfoWindowClickListener listener = new AMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker arg0) {
                    String title = arg0.getTitle();
                    // Reads back the department ID that setMarker attached to the marker.
                    String deptID = (String) arg0.getObject();
                    Toast.makeText(MapViewActivity.this, "您选择了"+title, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MapMarkerClickEvent(title, deptID));
                    finish();
                }
            };
            aMap.setOnInfoWindowClickListener(listener);
            // The fetch only happens when aMap exists, since setMarker adds markers to it.
            getDeptLocationFromNet();
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive each activity lifecycle call to run and release its rendering
        // correctly.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    public void getDeptLocationFromNet() {

        String path = RequestApi.HOST_PORT.concat("/Api/Department/GetDepartList");
        LogUtils.logi("path = " + path);

        //获取部门列表，失败时显示网络异常信息
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("onError");
                        Toast.makeText(getApplicationContext(), R.string.toast_exception, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Expects IsSuccess and DepartList at the top level of the reply, not
                        // inside a ReturnData wrapper.
                        JSONObject jsonObject = JSON.parseObject(response);
                        boolean isSuccess = jsonObject.getBoolean("IsSuccess");
                        if (isSuccess) {

                            JSONArray departList = jsonObject.getJSONArray("DepartList");
                            // The array is turned back into text and parsed again as a list of
                            // DepartBean.
                            List<DepartBean> departBeen = JSON.parseArray(departList.toString(), DepartBean.class);
                            setMarker(departBeen);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.toast_exception, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    private void setMarker(List<DepartBean> departBeen) {
        for (DepartBean departBean : departBeen) {
            // LatLng takes latitude first, then longitude.
            LatLng latLng = new LatLng(departBean.getLatitude(), departBean.getLongitude());
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(departBean.getDepartName()));
            // The ID is stored on the marker so the info-window click can send it back with the
            // title.
            marker.setObject(departBean.getID());
        }


    }


    /**
     * Draws pm_val in red, at text size 22, with its baseline starting at (17, 35) on a bitmap
     * made from the map location icon, and returns that bitmap.
     */
    protected Bitmap getMyBitmap(String pm_val) {
        // 将 map_location_icon 转成bitmap对象
        Bitmap bm = BitmapDescriptorFactory.fromResource(R. mipmap.map_location_icon ).getBitmap ();

        Bitmap icon = Bitmap.createBitmap (bm, 0, 0, bm .getWidth (), bm .getHeight ());

        // 创建一块画布
        Canvas canvas = new Canvas(icon);

        // 建立画笔
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);


        // 设置画笔字体大小
        paint.setTextSize(22);
        // 设置画笔颜色
        paint.setColor(Color.parseColor("#FF0000"));
        // 在画布上添加文字
        canvas.drawText(pm_val, 17, 35, paint);

        return icon;
    }

    /**
     * Returns the corners in this order: south-west, south-east, north-east, north-west. halfWidth
     * shifts longitude and halfHeight shifts latitude; for example, center (10, 20) with halfWidth
     * 1 and halfHeight 2 gives (8, 19), (8, 21), (12, 21), (12, 19).
     */
    private List<LatLng> createRectangle(LatLng center, double halfWidth, double halfHeight) {
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(new LatLng(center.latitude - halfHeight, center.longitude - halfWidth));
        latLngs.add(new LatLng(center.latitude - halfHeight, center.longitude + halfWidth));
        latLngs.add(new LatLng(center.latitude + halfHeight, center.longitude + halfWidth));
        latLngs.add(new LatLng(center.latitude + halfHeight, center.longitude - halfWidth));
        return latLngs;
    }

    /**
     * 以高精度模式启动一次定位
     */
    private void getLocation() {

        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocationLatest(true);

        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        mLocationClient.setLocationOption(mLocationOption);
        // Results are delivered to mLocationListener, which only logs them.
        mLocationClient.startLocation();

    }
}
