/*
 * Shows an editable grid of app menu entries in two sections, "我的应用" and "其他应用", each headed by a
 * header row, loaded from the server once the page opens. The toolbar's right button toggles edit
 * mode, which turns dragging and the per-item operation icons on or off. Leaving edit mode sends
 * the order of the first section to the server and posts AppEvent 1001 with that list. Outside
 * edit mode, tapping an entry opens its page through MainPageFragment.skipPage. Tapping the
 * "VillageGroup" entry closes this page, and onDestroy then posts AppEvent 1000.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.HomeMenuSectionAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.AppMenuBean;
import cn.com.torvivex.rlinfoplatform.beans.HomeMenuSection;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.fragment.MainPageFragment;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改首页菜单
 */
public class ModifyHomeMenuActivity extends BaseAppCompatActivity {

    @BindView(R.id.rv_home_menu)
    RecyclerView mMenuList;
    /**
     * Filled once by initSection and handed to the adapter as its data.
     */
    private List<HomeMenuSection> mHomeMenuSection;
    private HomeMenuSectionAdapter mAdapter;
    /**
     * Created in init; the edit toggle passes it to enableDragItem, so init must run before any
     * tap.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Starts false, so the page opens in view mode.
     */
    private boolean isEditStatus;
    /**
     * Set only when the VillageGroup entry is tapped; read in onDestroy.
     */
    private boolean isSelectVillageGroup = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_menu);
        // init creates the adapter and the list before getHomeMenu, whose response callback fills
        // them.
        init();
        getHomeMenu();
    }

    private void init() {
        initToolbar("更多");
        setRightImgAndText(R.mipmap.toolbar_edit_icon_black, "编辑");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The first tap enters edit mode, the next leaves it; drag is turned off before
                // the current order is read and submitted.
                if(isEditStatus) {
                    isEditStatus = false;
                    mAdapter.disableDragItem(); //禁用拖拽功能
                    sumbitAppHomeMenuSort();
                    mRightSmallText.setText("编辑");
                }else {
                    isEditStatus = true;
                    // The whole menu cell is used as the drag handle.
                    mAdapter.enableDragItem(itemTouchHelper,R.id.ll_menu_layout, true); //打开拖拽功能
                    mRightSmallText.setText("完成");
                }
                // The operation icons follow the edit state in both branches.
                mAdapter.setShowOperationIcon(isEditStatus);
            }
        });
        mHomeMenuSection = new ArrayList<>();
        mMenuList.setLayoutManager(new GridLayoutManager(this,5));
        // Starts empty; the server data arrives later through setNewData.
        mAdapter = new HomeMenuSectionAdapter(R.layout.modify_menu, R.layout.home_menu_section_head, new ArrayList<HomeMenuSection>());
        mMenuList.setAdapter(mAdapter);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        // The drag callback moves items inside the adapter's data, so the list later read by
        // sumbitAppHomeMenuSort is already in the dragged order.
        itemTouchHelper.attachToRecyclerView(mMenuList);
        mAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                LogUtils.logi("onItemDragStart "+pos);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                LogUtils.logi("onItemDragMoving "+from+" to = "+to);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                LogUtils.logi("onItemDragEnd "+pos);
                // Rebinds every cell after a drag so that every row shows what its current
                // position holds.
                mAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_menu_layout:
                        // In edit mode, taps on a cell open nothing.
                        if (!isEditStatus) {
                            AppMenuBean menuBean = ((HomeMenuSection) mAdapter.getItem(position)).t;
                            // The flag is set before finish so onDestroy can post the
                            // village-group event.
                            if("VillageGroup".equals(menuBean.Code)) {
                                isSelectVillageGroup = true;
                                finish();
                            }
                            MainPageFragment.skipPage(ModifyHomeMenuActivity.this, menuBean);
                        }
                        break;
                    case R.id.tv_menu_operation:
                        // The tapped item is moved with the index of the "其他应用" header as the
                        // reference position.
                        int ohterMenuPos = mAdapter.getOhterMenuPos();
                        HomeMenuSection item = (HomeMenuSection) mAdapter.getItem(position);
                        mAdapter.moveItemToPos(ohterMenuPos,item,position);
                        break;
                }
            }
        });
    }

    /**
     * 获取首页菜单
     */
    private void getHomeMenu() {
        String path = RequestApi.HOST_PORT.concat("/Api/AppMenu/GetMoreHomeMenu");
        JSONObject object = new JSONObject();
        // The body carries the user id, the current dept id and a fixed version of 5.
        object.put("appUserID", MyConfig.appUserID);
        object.put("deptID", MyConfig.currDeptID);
        object.put("version", 5);
        HttpRequestUtils.okHttpUtilsRequest(path, object.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBeanV2 jsonCommonBeanV2 = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                // When IsSuccess is false, nothing is built and the grid stays empty.
                if (jsonCommonBeanV2.IsSuccess) {
                    // ReturnData holds the two menus as JSON arrays under AppHomeMenu and
                    // AppMoreMenu.
                    List<AppMenuBean> appHomeMenu = JSONObject.parseArray(jsonCommonBeanV2.ReturnData.getString("AppHomeMenu"), AppMenuBean.class);
                    List<AppMenuBean> appMoreMenu = JSONObject.parseArray(jsonCommonBeanV2.ReturnData.getString("AppMoreMenu"), AppMenuBean.class);
                    initSection(appHomeMenu,appMoreMenu);
                }
            }
        });
    }

    /**
     * 初始化section header项
     */
    private void initSection(List<AppMenuBean> appHomeMenu,List<AppMenuBean> appMoreMenu) {
        // Rows are laid out as header, home items, header, more items.
        HomeMenuSection myMenu = new HomeMenuSection(true, "我的应用");
        mHomeMenuSection.add(myMenu);
        for (int i = 0, j = appHomeMenu.size(); i < j; i++) {
            HomeMenuSection homeMenu = new HomeMenuSection(appHomeMenu.get(i));
            mHomeMenuSection.add(homeMenu);
        }
        // With 3 home items the order is header at 0, items at 1 to 3, so this header lands at
        // index 4 and the more items follow at 5 onward.
        HomeMenuSection otherMenu = new HomeMenuSection(true, "其他应用");
        mHomeMenuSection.add(otherMenu);
        for (int i = 0, j = appMoreMenu.size(); i < j; i++) {
            HomeMenuSection homeMenu = new HomeMenuSection(appMoreMenu.get(i));
            mHomeMenuSection.add(homeMenu);
        }
        mAdapter.setNewData(mHomeMenuSection);
        mAdapter.setOhterMenuPos(mAdapter.getOhterMenuPos()); //保存其他应用header项所在索引
    }

    /**
     * 提交排序好的菜单
     */
    private void sumbitAppHomeMenuSort() {
        StringBuilder sortStr = new StringBuilder();
        List<HomeMenuSection> data = mAdapter.getData();
        List<AppMenuBean> appHomeMenu = new ArrayList<>();
        // Starting at 1 skips the first header; the loop stops at the next header, so only items
        // of the first section are collected. For codes A, B, C the result is "A,B,C".
        for (int i = 1, j = data.size(); i < j; i++) {
            HomeMenuSection homeMenuSection = data.get(i);
            if(!homeMenuSection.isHeader) {
                appHomeMenu.add(homeMenuSection.t);
                sortStr.append(homeMenuSection.t.Code).append(",");
            }else {
                // Skipped when the first section is empty and nothing was appended.
                if(sortStr.length()>0) {
                    sortStr.deleteCharAt(sortStr.length() - 1); //去掉末尾的‘，’
                }
                break;
            }
        }
        String path = RequestApi.HOST_PORT.concat("/Api/AppMenu/SumbitAppHomeMenuSort");
        JSONObject params = new JSONObject();
        params.put("appUserID", MyConfig.appUserID);
        params.put("sortStr", sortStr.toString());
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                // Posted when a response arrives, carrying the submitted order as code 1001 so
                // other screens can redraw their menu.
                EventBus.getDefault().post(new AppEvent<List<AppMenuBean>>(1001,appHomeMenu));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logi("页面关闭");
        // Event 1000 is posted only when the page was closed by tapping the VillageGroup entry.
        if(isSelectVillageGroup) {
            EventBus.getDefault().post(new AppEvent<>(1000));
        }
    }
}
