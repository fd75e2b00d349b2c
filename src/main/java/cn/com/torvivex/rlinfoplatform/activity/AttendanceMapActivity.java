/*
 * Shows a map that follows the device location, reverse-geocodes the first three location fixes,
 * and runs in one of two modes chosen by the boolean "type" intent extra. In place-setting mode it
 * searches points of interest around the geocoded point, lists them and marks them on the map;
 * picking one posts event 1001 with its address and point, then finishes. In check-in mode it
 * hides the search bar, asks the server for office types near the coordinates, marks the current
 * address and sends a check-in with the selected type; success posts event 1002 and may open a
 * questionnaire page. mLatLonPoint and mCurrAddress are written by the reverse-geocode callback
 * and read by the POI search and the check-in, so both depend on at least one successful geocode.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GeoPointBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.AttendanceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.DividerItemDecoration;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.PoiOverlay;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The MapView is built in code instead of coming from the layout, so each lifecycle callback at
 * the bottom of the class must be forwarded to it by hand.
 */
public class AttendanceMapActivity extends BaseAppCompatActivity {

    @BindView(R.id.rv_attendance_type)
    RecyclerView mOfficeType;
    @BindView(R.id.search_et_input)
    EditText mSearchInput;
    @BindView(R.id.ll_search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.rl_attendance_pois)
    RecyclerView mPoisList;
    @BindView(R.id.rl_attendance_checkIn)
    LinearLayout mCheckInLayout;

    /**
     * Created in onCreate before setContentView, then inserted into ll_mapView_layout by
     * initViews.
     */
    private MapView mMapView;

    private AMap aMap;

    /**
     * Last formatted address from reverse geocoding, also sent as "address" at check-in. It starts
     * empty, so the first real address always counts as changed and starts a search or a server
     * lookup.
     */
    private String mCurrAddress = "";
    /**
     * Counts location callbacks, not successful geocodes, so a failed geocode still uses up one of
     * the three allowed lookups.
     */
    private int getLocationTime = 0;
    /**
     * Stays null until a reverse geocode succeeds; it is the centre of the POI search bound and
     * the source of the check-in coordinates.
     */
    private LatLonPoint mLatLonPoint;

    private OfficeTypeadapter mOfficeTypeAdapter;
    private PoisListAdapter mPoisAdapter;

    private Camera camera;
    private boolean isPreview = false;
    /**
     * Check-in mode's single-marker overlay; it is rebuilt only when the geocoded address changes.
     */
    private ViewPoiOverlay poiOverlay;

    /**
     * True selects place-setting mode with the search bar; false selects check-in mode.
     */
    private boolean isSetSohoPoint;

    /**
     * Markers placed by setMarker; each new batch first removes the markers listed here.
     */
    private ArrayList<Marker> mPoiMarks = new ArrayList<>();

    /**
     * Set as soon as a check-in request is sent, so further taps on the button return early.
     */
    private boolean isCheckIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //先创建mapView,再设置布局
        //构造AMapOptions对象
        LatLng centerBJPoint = new LatLng(23.141290, 113.345180);
        // The constructor camera uses zoom 10, tilt 0 and bearing 180; initViews later moves the
        // zoom to 17.
        AMapOptions mapOptions = new AMapOptions();
        mapOptions.camera(new CameraPosition(centerBJPoint, 10f, 0, 180));
        // A height of 0 with weight 1 makes the map fill the space left over in its vertical
        // LinearLayout.
        mMapView = new MapView(AttendanceMapActivity.this, mapOptions);
        //设置控件参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0);
        layoutParams.weight = 1.0f;
        mMapView.setLayoutParams(layoutParams);

        // The MapView must receive the saved state before getMap is called in initViews.
        mMapView.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attendance_map);

        //是否需要设置搜索地图位置
        isSetSohoPoint
                = getIntent().getBooleanExtra("type",false);
        initViews();
    }

    private void initViews(){

        initToolbar("健康申报");

        LinearLayout mLayout = (LinearLayout) findViewById(R.id.ll_mapView_layout);

        //将地图控件 添加到布局中
        mLayout.addView(mMapView, 1);

        Log.i("===","mapView="+mMapView);

        aMap = mMapView.getMap();

        // This zoom replaces the level 10 given in the constructor options.
        CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(17);

        //设置缩放比例
        aMap.moveCamera(mCameraUpdate);

        //构造MyLocationStyle
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //定位间隔2秒
        myLocationStyle.interval(2000);

        //定位模式
        myLocationStyle.myLocationType(6);

        //透明
        myLocationStyle.strokeColor(Color.parseColor("#00000000"));
        myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));

        //设置 自定义显示图标
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.attendance_map_location);
        myLocationStyle.myLocationIcon(bitmapDescriptor);

        // With no map, only a toast is shown, and none of the listeners, adapters or mode switches
        // below are set up.
        if (aMap == null) {
            Toast.makeText(this, "地图显示出错,请返回", Toast.LENGTH_SHORT).show();
        } else {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);

            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setMyLocationButtonEnabled(true);
            mUiSettings.setCompassEnabled(true);// 指南针
            mUiSettings.setZoomPosition(1);
            aMap.setMyLocationEnabled(true);

            //设置信息窗点击监听
            AMap.OnInfoWindowClickListener listener = new AMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    // The snippet is the address, and the object is the LatLonPoint that setMarker
                    // attached; both are posted as event 1001 before the activity closes.
                    String snippet = marker.getSnippet();
                    LatLonPoint latLonPoint = (LatLonPoint) marker.getObject();
                    EventBus.getDefault().post(new AttendanceEvent(1001,snippet,latLonPoint));
                    finish();
                }
            };

            aMap.setOnInfoWindowClickListener(listener);

            final GeocodeSearch geocoderSearch = new GeocodeSearch(this);

            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

                    // A failed or empty result is ignored, so mLatLonPoint and mCurrAddress keep
                    // their previous values.
                    if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null
                            || regeocodeResult.getRegeocodeAddress() == null) {
                        return;
                    }

                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

                    // The point comes from the query, so it is the device fix that was sent, not a
                    // point taken from the address.
                    LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();

                    // This must be assigned before doSearchQuery or getGeoPoint runs, because the
                    // search bound and the check-in read it.
                    mLatLonPoint = point;

                    LogUtils.logi("mLatLonPoint =" + mLatLonPoint.toString());

                    //区分设置地点与打卡两种模式
                    if (isSetSohoPoint){
                        // When the address changes, a "current address" item goes at the top of
                        // the nearby results and the camera re-centres on the fix.
                        String formatAddress = regeocodeAddress.getFormatAddress();
                        if (!formatAddress.equals(mCurrAddress)) {
                            PoiItem poiItem = new PoiItem("", point, "当前地址", formatAddress);
                            doSearchQuery(poiItem,"");
                            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(point.getLatitude(),point.getLongitude())));
                        }
                        mCurrAddress = formatAddress;
                    }else{

                        String formatAddress = regeocodeAddress.getFormatAddress();
                        if (!formatAddress.equals(mCurrAddress)){

                            // The server is sent longitude first, then latitude, e.g. [113.34,
                            // 23.14].
                            double[] coordinates = new double[]{mLatLonPoint.getLongitude(),mLatLonPoint.getLatitude()};

                            getGeoPoint(coordinates);
                        }
                        mCurrAddress = formatAddress;
                        //在地图中添加一个点 make
                        LatLonPoint markPoint = new LatLonPoint(point.getLatitude() + 0.0003, point.getLongitude());
                        ArrayList<PoiItem> pois = new ArrayList<>();
                        PoiItem poiItem = new PoiItem("",markPoint,mCurrAddress,mCurrAddress);

                        pois.add(poiItem);

                        // The first result creates the overlay. Later results rebuild it only if
                        // the new address differs from the first item's snippet, which avoids
                        // redrawing the same marker and zooming again.
                        if (poiOverlay == null){
                            poiOverlay = new ViewPoiOverlay(aMap, pois);
                            poiOverlay.removeFromMap();
                            poiOverlay.addToMap();
                            poiOverlay.zoomToSpan();
                        }else{
                            PoiItem poiItem1 = poiOverlay.getPoiItem(0);
                            String snippet = poiItem1.getSnippet();
                            if (!mCurrAddress.equals(snippet)) {
                                poiOverlay.removeFromMap();
                                poiOverlay = new ViewPoiOverlay(aMap, pois);
                                poiOverlay.removeFromMap();
                                poiOverlay.addToMap();
                                poiOverlay.zoomToSpan();
                            }
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                    // Forward geocoding is never requested here, so this callback only logs.
                    LogUtils.logi("geocodeResult =" + geocodeResult.toString());
                }
            });
            //定位回调监听
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {

                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    LatLonPoint latLonPoint = new LatLonPoint(latitude,longitude);

                    LogUtils.logi("latLonPoint =" + latLonPoint.toString());

                    // Searches within a 200 m radius of the fix, using the AMAP coordinate system.
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                            GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系

                    //定位回调会一直触发,仅处理前三次
                    getLocationTime ++;
                    // From the fourth fix on, only the counter grows, so the address and markers
                    // stay fixed even if the user moves.
                    if (getLocationTime <= 3) {
                        geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
                    }

                }
            });

            //RecyclerView
            mOfficeTypeAdapter = new OfficeTypeadapter(R.layout.item_office_type);
            mOfficeTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mOfficeTypeAdapter.selectGeoPoint(position);
                }
            });

            mOfficeType.setAdapter(mOfficeTypeAdapter);

            //Pois
            mPoisAdapter = new PoisListAdapter(R.layout.item_pois);
            // The child click comes from iv_pois_check, registered in PoisListAdapter.convert; the
            // row's address and point are posted as event 1001.
            mPoisAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    PoiItem item = mPoisAdapter.getItem(position);
                    EventBus.getDefault().post(new AttendanceEvent(1001,item.getSnippet(),item.getLatLonPoint()));
                    finish();
                }
            });

            mPoisList.setAdapter(mPoisAdapter);

            mPoisList.addItemDecoration(new DividerItemDecoration(this));

            //添加输入键盘监听
            mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // The search key on the keyboard runs the same path as the search button;
                    // returning false lets the default editor handling continue.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH){
                        searchPoi();
                    }

                    return false;
                }
            });

            // Check-in mode swaps the search bar for the check-in panel.
            if (!isSetSohoPoint) {
                mSearchLayout.setVisibility(View.GONE);
                mCheckInLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns four corners in the order south-west, south-east, north-east, north-west. For
     * example, centre (10,20) with halfWidth 1 and halfHeight 2 gives (8,19), (8,21), (12,21),
     * (12,19).
     */
    private List<LatLng> createRectangle(LatLng center, double halfWidth, double halfHeight) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        latLngs.add(new LatLng(center.latitude - halfHeight, center.longitude
                - halfWidth));
        latLngs.add(new LatLng(center.latitude - halfHeight, center.longitude
                + halfWidth));
        latLngs.add(new LatLng(center.latitude + halfHeight, center.longitude
                + halfWidth));
        latLngs.add(new LatLng(center.latitude + halfHeight, center.longitude
                - halfWidth));
        return latLngs;
    }

    protected void doSearchQuery(final PoiItem poiItem , String keyWord) {
        // An empty keyword falls back to a fixed set of place categories joined with "|".
        keyWord = TextUtils.isEmpty(keyWord) ?  "小区|楼房|大厦|街道|商铺" : keyWord;

        // The city is fixed, and only the first page of up to 20 results is requested.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "广州市");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
                    return;
                }
                LogUtils.logi("poiResult =" + poiResult.toString());
                ArrayList<PoiItem> pois = poiResult.getPois();
                // The keyboard search passes null, so only results are shown; the geocode path
                // passes the current address so it leads the list.
                if (poiItem != null) {
                    pois.add(0,poiItem);
                }
                // Markers are placed and the list is replaced from the same list, so list
                // positions match marker order.
                setMarker(pois);
                mPoisAdapter.setNewData(pois);
                mPoisList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
                LogUtils.logi("poiItem =" + poiItem.toString());
            }
        });

        // The search is limited to 1000 m around mLatLonPoint, the last geocoded fix.
        poiSearch.setBound(new PoiSearch.SearchBound(mLatLonPoint,1000));// 设置搜索区域为以lp点为圆心，其周围1000米范围
        poiSearch.searchPOIAsyn();
    }

    /**
     * Removes the previous batch of markers, then adds one marker per POI, storing the POI's
     * LatLonPoint as the marker object for the info-window click handler.
     */
    private void setMarker(ArrayList<PoiItem> departBean) {

        for (Marker mark : mPoiMarks) {
            mark.remove();
        }

        for (PoiItem poiItem : departBean) {

            LatLonPoint latLonPoint = poiItem.getLatLonPoint();

            final LatLng latLng = new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());

            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .title(poiItem.getTitle()).snippet(poiItem.getSnippet()));
            marker.setObject(poiItem.getLatLonPoint());
            marker.startAnimation();

            mPoiMarks.add(marker);
        }

    }

    //获取地址 地理坐标
    private void getGeoPoint(double[] coordinates){

        // Sends the user, project and [longitude, latitude] to the server. On IsSuccess it parses
        // ReturnData as a JSON array of GeoPointBean and replaces the office-type list; an
        // unsuccessful response changes nothing.
        final String path = RequestApi.HOST_PORT.concat("/Api/GeoSearch/GetGeoPoint");

        JSONObject params = new JSONObject();
        params.put("userID",MyConfig.userLogin.ID);
        params.put("projectID",RequestApi.PROJECT_ID);
        params.put("coordinates",coordinates);
        
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);

                if (commonBean.IsSuccess){

                    List<GeoPointBean> geoPointBeen = JSONObject.parseArray(commonBean.ReturnData, GeoPointBean.class);

                    mOfficeTypeAdapter.setNewData(geoPointBeen);
                }
            }
        });
    }

    @OnClick(R.id.attendance_bt_searchPois)
    public void searchPoi(){
        String keyWord = mSearchInput.getText().toString();

        if (!TextUtils.isEmpty(keyWord)) {
            doSearchQuery(null,keyWord);
        }

        CommonUtils.hideSoftInput(this);
    }

    @OnClick(R.id.iv_search_clean)
    void cleanSearchKey(){
        mSearchInput.setText("");
    }

    @OnClick(R.id.bt_attendance_checkIn)
    public void checkIn(){

        final GeoPointBean geopoint = mOfficeTypeAdapter.getGeopoint();

        if (geopoint == null){
            ToastUtils.showShortToast("请先选择类型");
            return;
        }

        // This guard comes after the type check, so tapping without a type still shows the prompt.
        if (isCheckIn) return;

        isCheckIn = true;

        String path = RequestApi.HOST_PORT.concat("/Api/V2/Attendance/AppUserCheckIn");

        JSONObject params = new JSONObject();
        params.put("appUserID",MyConfig.userLogin.ID);
        params.put("officeType",geopoint.getType());
        params.put("address",mCurrAddress);
        params.put("longitude",mLatLonPoint.getLongitude());
        params.put("latitude",mLatLonPoint.getLatitude());
        params.put("projectID",RequestApi.PROJECT_ID);

        LogUtils.logi("params =" + params.toJSONString());

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 commonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);

                // The server message is shown whether or not the check-in succeeded.
                ToastUtils.showShortToast(commonBean.Message);

                if (commonBean.IsSuccess){
                    // A non-empty Questionnaire URL opens the hybrid web page with its toolbar
                    // hidden. It is started before finish, so it appears once this screen closes.
                    if (commonBean.ReturnData.containsKey("Questionnaire")){
                        String questionnaire = commonBean.ReturnData.getString("Questionnaire");

                        if (!TextUtils.isEmpty(questionnaire)){
                            Intent intent = new Intent(AttendanceMapActivity.this,HybridWebViewActivity.class);
                            intent.putExtra("url",questionnaire);
                            intent.putExtra("isHideToolbar",true);
                            startActivity(intent);
                        }
                    }

                    EventBus.getDefault().post(new AttendanceEvent(1002));
                    finish();
                }
            }
        });
    }

    /**
     * Keeps one selected office type in mSelectGeoPoint and shows it with a checked icon.
     */
    private class OfficeTypeadapter extends BaseQuickAdapter<GeoPointBean,BaseViewHolder>{

        private GeoPointBean mSelectGeoPoint  = null;
        public OfficeTypeadapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GeoPointBean item) {
            helper.setText(R.id.tv_officeType_name,item.getTypeName());
            ImageView checkBox = helper.getView(R.id.iv_officeType_checkBox);

            // Keeps the selection by type when the list is replaced. For example, if type 2 was
            // selected and a new list from getGeoPoint also holds a type 2 bean, that bean becomes
            // the selection and the old bean is cleared.
            if (mSelectGeoPoint != null) {
                int type = mSelectGeoPoint.getType();
                if (type == item.getType()){
                    mSelectGeoPoint.setIsSelect(false);
                    item.setIsSelect(true);
                    mSelectGeoPoint = item;
                }
            }

            if (item.getIsSelect()){
                LogUtils.logi("item2 =" + item.toString());
                // The checked icon depends on the project; unselected rows always use the same
                // icon.
                if (ProjectDifferenceManager.isQLTProject())
                    checkBox.setImageResource(R.mipmap.qlt_group_check);
                else
                    checkBox.setImageResource(R.mipmap.xlt_group_check);
            }else{
                checkBox.setImageResource(R.mipmap.accent_group_uncheck);
            }
        }

        /**
         * Clears the previous selection, marks the bean at this adapter position, and redraws
         * every row so only one check shows.
         */
        public void selectGeoPoint(int position){

            if (mSelectGeoPoint != null){
                mSelectGeoPoint.setIsSelect(false);
            }

            GeoPointBean geoPointBean = getData().get(position);
            geoPointBean.setIsSelect(true);

            mSelectGeoPoint = geoPointBean;
            notifyDataSetChanged();
        }

        public GeoPointBean getGeopoint(){
            return mSelectGeoPoint;
        }
    }

    /**
     * Each row shows the POI title and address, and its check icon is registered as a child click.
     */
    private class PoisListAdapter extends BaseQuickAdapter<PoiItem,BaseViewHolder>{

        public PoisListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, PoiItem item) {

            helper.setText(R.id.tv_pois_title,item.getTitle())
            .setText(R.id.tv_pois_snippet,item.getSnippet())
            .addOnClickListener(R.id.iv_pois_check);
        }
    }

    /**
     * MapView needs these lifecycle calls forwarded to manage its rendering and release its
     * resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state goes into the same bundle that onCreate passes back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    // 自定义marker
    public class ViewPoiOverlay extends PoiOverlay {

        public ViewPoiOverlay(AMap aMap, List<PoiItem> list) {
            super(aMap, list);
        }

        /**
         * Each POI marker icon is built by inflating poi_overlay with that POI's title and turning
         * the view into a bitmap; a new view is inflated for every marker.
         */
        @Override
        protected BitmapDescriptor getBitmapDescriptor(int i) {
            View view = View.inflate(AttendanceMapActivity.this, R.layout.poi_overlay, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_poi_title);
            textView.setText(this.getTitle(i));

            return BitmapDescriptorFactory.fromView(view);
        }
    }
}
