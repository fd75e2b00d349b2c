package cn.com.torvivex.rlinfoplatform.IM;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.PluginModuleBean;
import cn.com.torvivex.rlinfoplatform.fragment.InputModuleFragment;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.view.AutofitViewPager;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入框"+"面板：本地模块加服务端插件模块，每页 8 个（InputModuleFragment 每行 4 个），
 * 模块点击由 InputModuleFragment 以 1043 事件（来源为 source）通知页面。
 */
public class ChatInputManager {
    private static final int PAGE_SIZE = 8;
    private FragmentActivity mActivity;
    private ArrayList<PluginModuleBean> mModules;
    private AutofitViewPager mModuleLayout;
    private String mSource;

    public ChatInputManager(FragmentActivity activity, ArrayList<PluginModuleBean> localModules,
                            AutofitViewPager moduleLayout, String source) {
        mActivity = activity;
        mModules = localModules;
        mModuleLayout = moduleLayout;
        mSource = source;
    }

    public void setModuleLayout() {
        final List<ArrayList<PluginModuleBean>> pages = new ArrayList<>();
        for (int i = 0; i < mModules.size(); i += PAGE_SIZE) {
            pages.add(new ArrayList<>(mModules.subList(i, Math.min(i + PAGE_SIZE, mModules.size()))));
        }
        mModuleLayout.setAdapter(new FragmentStatePagerAdapter(mActivity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return InputModuleFragment.newInstance(pages.get(position), mSource);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    /**
     * 获取服务端插件模块，追加到本地模块之后
     */
    public void getPluginModule() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_PLUGIN_MODULE);
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("groupID", MyConfig.accentGroupData.getGroupID());
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    List<PluginModuleBean> modules = JSONObject.parseArray(commonBean.ReturnData, PluginModuleBean.class);
                    if (modules != null && !modules.isEmpty()) {
                        mModules.addAll(modules);
                        setModuleLayout();
                    }
                }
            }
        });
    }
}
