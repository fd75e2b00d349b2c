/*
 * Builds a vertical block of module buttons, four per row, from the module list and source string
 * passed in the arguments. Once the view exists, it measures the full height of the block and
 * posts it on the default EventBus as a VIEWPAGE_MEASURE event, so a container can size itself.
 * Tapping a module posts an INPUT_MODULE_CLICK event carrying the module's code and bean. Both
 * events carry mSource so listeners can tell which caller they came from.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.PluginModuleBean;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InputModuleFragment extends BaseFragment{

    /**
     * Pixel size of dimen_10dp, filled by InputModuleFragment_ViewBinding; used as side and bottom
     * padding.
     */
    @BindDimen(R.dimen.dimen_10dp)int mDimen10dp;
    private List<PluginModuleBean> mModules;
    private LinearLayout mLayout;
    private LayoutInflater mInflater;
    /**
     * Replaced by the "source" argument when arguments exist; tags every event posted here.
     */
    private String mSource = "";

    public static InputModuleFragment newInstance(ArrayList<PluginModuleBean> modules,String source){
        Bundle args = new Bundle();
        args.putParcelableArrayList("moudle", modules);
        args.putString("source",source);
        InputModuleFragment container = new InputModuleFragment();
        container.setArguments(args);
        return container;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for setModules, which inflates one cell per module.
        mInflater = getLayoutInflater();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mLayout = new LinearLayout(mActivity);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        Bundle arguments = getArguments();
        if (arguments!=null){
            mModules = arguments.getParcelableArrayList("moudle");
            mSource = arguments.getString("source");
        }
        // With a missing or empty list no rows are added, yet the height event is still posted.
        if (mModules!=null&&!mModules.isEmpty()){
            setModules();
        }
        LogUtils.logi("onCreateView");
        return mLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Padding is applied before measuring, so the posted height includes the bottom padding.
        mLayout.setPadding(mDimen10dp,0,mDimen10dp,mDimen10dp);
        // An unspecified height lets the rows take their natural height, so the measured value
        // covers every row.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLayout.measure(0,measureSpec);
        int height = mLayout.getMeasuredHeight();
        LogUtils.logi(height+"");
        // 通知容器高度
        CommunityVoiceEvent<Integer> event = new CommunityVoiceEvent<>(CommunityVoiceEvent.VIEWPAGE_MEASURE, height);
        event.setEventSource(mSource);
        EventBus.getDefault().post(event);
        LogUtils.logi("onViewCreated");
    }

    private void setModules(){
        LinearLayout mLineLayout = null;
        for (int i = 0; i < mModules.size(); i++) {
            final PluginModuleBean pluginModuleBean = mModules.get(i);
            // A new row starts at every fourth module, so 6 modules give rows of 4 and 2;
            // weightSum 4 keeps the 2 cells of the short row at quarter width instead of
            // stretching.
            if (i%4==0){
                mLineLayout = new LinearLayout(mActivity);
                mLineLayout.setWeightSum(4);
                mLayout.addView(mLineLayout);
            }
            LinearLayout module = (LinearLayout) mInflater.inflate(R.layout.item_plugin_module, mLineLayout, false);
            // Zero width with weight 1 gives each cell one quarter of its row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            module.setLayoutParams(params);
            TextView name = (TextView) module.findViewById(R.id.tv_pluginModule_name);
            ImageView icon = (ImageView) module.findViewById(R.id.iv_pluginModule_icon);
            name.setText(pluginModuleBean.getName());
            // Plugin modules load their icon from the prefix joined to the image path; other
            // modules use a resource ID.
            if (pluginModuleBean.isPluginModule()){
                ImgLoaderUtils.loadImg(mActivity,pluginModuleBean.getPrefix().concat(pluginModuleBean.getInAddBarImage()), icon);
            }else {
                ImgLoaderUtils.loadImg(mActivity,pluginModuleBean.getIconResID(), icon);
            }
            final String code = pluginModuleBean.getCode();
            module.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // 通知选中的模块
                    CommunityVoiceEvent<Object> event = new CommunityVoiceEvent<>(CommunityVoiceEvent.INPUT_MODULE_CLICK, code, pluginModuleBean);
                    event.setEventSource(mSource);
                    EventBus.getDefault().post(event);
                }
            });
            // mLineLayout is never null here, because index 0 always creates the first row.
            mLineLayout.addView(module);
        }
    }

}
