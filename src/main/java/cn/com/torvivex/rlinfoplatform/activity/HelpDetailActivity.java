/*
 * Shows one mutual-help post fetched by its ID. onCreate reads the "goodsID" and "isMyGoods"
 * extras, calls initViews and then getGoodsData, whose response callback fills the text views, the
 * image ViewPager and its dot indicator. When isMyGoods is 1 the screen also shows owner controls:
 * a status dialog that calls changeGoodsStatus, an edit button that opens EditHelpActivity, and a
 * delete confirmation popup that calls deleteGoods. Deletion and status changes set RESULT_OK and
 * finish only when the server reports success; editing sets RESULT_OK and finishes as soon as
 * EditHelpActivity is started. The popup, the dot RadioGroup and mImgPath are fields set up in
 * initViews and used later by the network callbacks.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.GoodsImgsAdapter;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.HelpDetailBean;
import cn.com.torvivex.rlinfoplatform.beans.ImageBean;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

public class HelpDetailActivity extends AppCompatActivity {

    /**
     * Post ID sent as the helpInfoID query parameter by all three requests; after onCreate it is
     * never null, because a missing extra becomes an empty string.
     */
    private String mHelpInfoID;
    private HelpDetailBean mHelpDetailBean;
    private ViewPager mPager;
    private GoodsImgsAdapter goodsImgsAdapter;
    private RadioGroup radioGroup;
    private DisplayMetrics metrics;
    /**
     * ViewPager height in pixels, 0.7 of the screen width; a 1080-pixel-wide screen gives 756.
     * initRadioGroup also uses it to place the dots.
     */
    private int pagerHight;
    private TextView type, date, contacts, tel, address, describe;
    private PopupWindow mPopupWindow;
    /**
     * Image URLs handed to GoodsImgsAdapter. If the post has no images it holds a single empty
     * string, so the pager still has one page.
     */
    private List<String> mImgPath;
    private LinearLayout mLayout;
    private TextView title;
    /**
     * 1 marks the viewer as the post owner and turns on the owner controls; it is -1 when the
     * extra is absent.
     */
    private int mIsMyGoods;
    /**
     * Bound only when mIsMyGoods is 1, so any code that uses it must sit under the same check.
     */
    private TextView mState;
    private String mGoodsType;
    private LinearLayout mEditStateBtn;

    /**
     * Dot top margin as a fraction of the pager height; with a 756-pixel pager the dots sit 680
     * pixels down.
     */
    private final double POINT_MARGIN_TOP = 0.9;                   //设置小圆点距离ViewPager 底部的距离
    /**
     * Dot size and left spacing as a fraction of the screen width; 1080 × 0.025 gives 27-pixel
     * dots, each 27 pixels from the previous one.
     */
    private final double POINT_SCALE = 0.025;                       //设置大小只能设置为现有像素的0.025
    /**
     * Delete popup width as a fraction of the screen width: 1080 × 0.85 = 918 pixels.
     */
    private final double POPUP_WIDTH_SCALE = 0.85;                  //删除弹窗宽度
    /**
     * Created on the first showSelectStateDialog call and reused after that, so its listener is
     * attached only once.
     */
    private MaterialDialog mMaterialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);

        mHelpInfoID = getIntent().getStringExtra("goodsID");
        mIsMyGoods = getIntent().getIntExtra("isMyGoods", -1);
        // Replacing null with an empty string keeps String.format from writing the text "null"
        // into the query strings.
        if (mHelpInfoID == null) {
            mHelpInfoID = "";
        }
        // Must exist before getGoodsData, because its callback appends to this list.
        mImgPath = new ArrayList<>();
        // Views are looked up before the request starts, because the response callback writes into
        // them.
        initViews();
        getGoodsData();
    }

    private void initViews() {
        //详情布局
        mLayout = (LinearLayout) findViewById(R.id.ll_goods_detail_layout);
        //ViewPager
        mPager = (ViewPager) findViewById(R.id.vp_goods_imgs);
        //指示小圆点
        radioGroup = (RadioGroup) findViewById(R.id.rg_point_group);
        metrics = RLIApplication.getMetrics();
        // The height follows the width (70%), so the image area keeps the same shape on any
        // screen.
        pagerHight = (int) (metrics.widthPixels * 0.7);
        FrameLayout.LayoutParams pager_params = new FrameLayout.LayoutParams(metrics.widthPixels, pagerHight);
        mPager.setLayoutParams(pager_params);
        //滚动监听
        mPager.setOnPageChangeListener(new MyPagerChangedListener());

        //设置标题
        title = (TextView) findViewById(R.id.tv_goods_detail_title);
        //设置类别
        type = (TextView) findViewById(R.id.tv_goods_detail_type);
        //设置日期
        date = (TextView) findViewById(R.id.tv_goods_detail_data);
        //设置联系人
        contacts = (TextView) findViewById(R.id.tv_goods_detail_contacts);
        //设置电话号码
        tel = (TextView) findViewById(R.id.tv_goods_detail_tel);
        //设置电话可拨打
        tel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置联系地址
        address = (TextView) findViewById(R.id.tv_goods_detail_address);
        //设置详情描述
        describe = (TextView) findViewById(R.id.tv_goods_detail_describe);

        //设置标题
        TextView titleTv = (TextView) findViewById(R.id.tv_action_bar_title);
        titleTv.setText("我要互助");
        findViewById(R.id.ll_actionbar_left).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        //如果是我的发布，显示状态、编辑和删除按钮
        if (mIsMyGoods == 1) {
            //显示商品状态
            findViewById(R.id.ll_goods_detail_state).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_goods_detail_line).setVisibility(View.VISIBLE);
            //显示改变状态布局
            mState = (TextView) findViewById(R.id.tv_goods_detail_state);
            mEditStateBtn = (LinearLayout) findViewById(R.id.ll_goods_detail_edit_state);
            mEditStateBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    //显示弹窗
                    showSelectStateDialog();
                }
            });

            //显示商品编辑按钮
            TextView modificationBtn = (TextView) findViewById(R.id.tv_goods_detail_modification);
            modificationBtn.setVisibility(View.VISIBLE);
            modificationBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    //跳转到修改界面
                    Intent intent = new Intent(HelpDetailActivity.this, EditHelpActivity.class);
                    intent.putExtra("helpInfoID", mHelpInfoID);
                    startActivity(intent);
                    //关闭本界面
                    setResult(RESULT_OK);
                    finish();
                }
            });

            //显示删除按钮
            TextView myGoods = (TextView) findViewById(R.id.tv_action_text);
            myGoods.setText("删除");
            myGoods.setVisibility(View.VISIBLE);
            myGoods.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The popup already exists when this runs, because initViews creates it
                    // further down before any click can arrive.
                    mPopupWindow.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
                }
            });
        }

        //删除商品弹窗
        View popView = LayoutInflater.from(this).inflate(R.layout.delete_help_affirm, null);
        //弹窗宽度
        int width = (int) (RLIApplication.getMetrics().widthPixels * POPUP_WIDTH_SCALE);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The popup is built for every viewer, but only the owner's delete button shows it.
        mPopupWindow = new PopupWindow(popView, width, height);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it; focusable lets the popup take key events such as Back.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        //动画样式
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        //删除按钮
        View ok = popView.findViewById(R.id.btn_delete_goods_ok);
        ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //删除商品
                deleteGoods();
            }
        });
        View cancel = popView.findViewById(R.id.btn_delete_goods_cancel);
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 删除商品
     */
    private void deleteGoods() {
        // Sends a GET with the post ID. The reply is JSON with IsSuccess and Message fields.
        String params = String.format("?helpInfoID=%s", mHelpInfoID);
        String path = RequestApi.HOST_PORT.concat("/Api/HelpInfo/DeleteHelpInfo").concat(params);
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError");
                // On a network error the popup stays open so the user can try again.
                Toast.makeText(HelpDetailActivity.this, "删除失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSON.parseObject(response);
                Boolean isSuccess = jsonObject.getBoolean("IsSuccess");
                String message = jsonObject.getString("Message");
                // Only on success is the message shown, RESULT_OK set, the popup dismissed and the
                // screen closed. A failure reply leaves the popup open and shows nothing.
                if (isSuccess) {
                    Toast.makeText(HelpDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    mPopupWindow.dismiss();
                    finish();
                }
            }
        });
    }

    /**
     * 初始化指示小圆点
     *
     * @param imgsCount       图片个数,即radioButton的个数
     * @param viewPager_height ViewPager 的高度
     */
    private void initRadioGroup(int imgsCount, int viewPager_height) {
        // The group overlays the pager inside a FrameLayout. A top margin of 90% of the pager
        // height places it near the pager's bottom edge.
        FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupParams.gravity = Gravity.CENTER_HORIZONTAL;
        //设置小圆点离 ViewPager底部的距离
        groupParams.setMargins(0, (int) (viewPager_height * POINT_MARGIN_TOP), 0, 0);
        radioGroup.setLayoutParams(groupParams);
        LogUtils.logi("imgsCount =" + imgsCount);
        // With a single image, including the empty placeholder, no dots are added, so one picture
        // shows no indicator.
        if (imgsCount > 1) {
            //圆点列表,判断是否有多个图片，有多个图片则显示小圆点
            for (int i = 0; i < imgsCount; i++) {
                RadioButton button = new RadioButton(getApplicationContext());
                //去掉RadioButton 默认样式
                button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                //设置RadioButton 样式
                button.setBackgroundResource(R.drawable.radio_btn_normal);
                // Each dot gets a distinct id, a fixed base plus its index, so that
                // RadioGroup.check can select it by id.
                button.setId(0xFFABC + i);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(((int) (metrics.widthPixels * POINT_SCALE)), ((int) (metrics.widthPixels * POINT_SCALE)));
                params.setMargins((int) (metrics.widthPixels * POINT_SCALE), 0, 0, 0);
                button.setLayoutParams(params);
                radioGroup.addView(button);
            }
            //默认首次显示小圆点
            View view = radioGroup.getChildAt(0);
            view.setBackgroundResource(R.drawable.radio_btn_check);
            radioGroup.check(view.getId());
        }
    }

    /**
     * 网络请求商品数据
     */
    public void getGoodsData() {
        // Fetches the post details; all view updates happen in onResponse, after the views have
        // been bound.
        String params = String.format("?helpInfoID=%s", mHelpInfoID);
        String path = RequestApi.HOST_PORT.concat("/Api/HelpInfo/HelpInfoDetail").concat(params);
        LogUtils.logi("path =" + path);
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError:" + e.toString());
                Toast.makeText(HelpDetailActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int id) {
                LogUtils.logi("s =" + s);
                //解析JSON 数据
                mHelpDetailBean = JSON.parseObject(s, HelpDetailBean.class);
                if (mHelpDetailBean == null) {
                    mHelpDetailBean = new HelpDetailBean();
                }

                //设置标题
                title.setText(mHelpDetailBean.getTitle());
                //设置类别
                type.setText("分类：" + mHelpDetailBean.getHelpInfoCategoryName());
                //设置日期
                date.setText(mHelpDetailBean.getBeginDate() + " 至 " + mHelpDetailBean.getEndDate());
                //设置联系人
                contacts.setText("    联系人：" + mHelpDetailBean.getContacts());
                //设置电话号码
                tel.setText(mHelpDetailBean.getTel());
                // The listener reads the number from mHelpDetailBean at click time and opens the
                // dialer with it filled in, without placing the call.
                tel.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + mHelpDetailBean.getTel());
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                //设置联系地址
                address.setText("联系地址：" + mHelpDetailBean.getAddress());
                //设置详情描述
                describe.setText(mHelpDetailBean.getDescribe());

                //设置商品状态
                if(mIsMyGoods == 1){
                    int status = mHelpDetailBean.getStatus();
                    if(status == -1){
                        mState.setText("状态：已过期");
                        mEditStateBtn.setVisibility(View.GONE);
                    }if(status == 3){
                        mState.setText("状态：正在发布");
                    }else if(status ==4){
                        mState.setText("状态：暂停发布");
                    }
                }


                // The loop below needs this list to be non-null. It appends to mImgPath, which
                // starts empty after onCreate.
                List<ImageBean> imgesList = mHelpDetailBean.getImgesList();

                for (ImageBean imgBean : imgesList) {
                    mImgPath.add(imgBean.getImage());
                }

                // The placeholder gives the adapter one page and keeps the dot count at 1, so no
                // dots are drawn.
                if (mImgPath.isEmpty()) {
                    mImgPath.add("");
                }
                //创建图片适配器
                goodsImgsAdapter = new GoodsImgsAdapter(HelpDetailActivity.this, mImgPath);
                mPager.setAdapter(goodsImgsAdapter);
                //加载小圆点
                initRadioGroup(mImgPath.size(), pagerHight);

                LogUtils.logi("数量是" + goodsImgsAdapter.getCount());
            }
        });
    }

    /**
     * 显示修改状态的弹窗
     */
    private void showSelectStateDialog() {
        // Building the dialog only once keeps a single listener on its RadioGroup across repeated
        // openings.
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(this);

            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.change_help_state, null);
            RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.rg_select_goods_type);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // Checking an option sends the new status at once (3 for publishing, 4 for
                    // paused) and closes the dialog, with no confirm step.
                    if (checkedId == R.id.rb_state_market) {
                        //正在发布
                        changeGoodsStatus(3);
                        mMaterialDialog.dismiss();
                    } else if (checkedId == R.id.rb_state_sell_out) {
                        //暂停发布
                        changeGoodsStatus(4);
                        mMaterialDialog.dismiss();
                    }
                }
            });

            mMaterialDialog.setView(layout);
            mMaterialDialog.setCanceledOnTouchOutside(true);
        }
        mMaterialDialog.show();

    }

    /**
     * 设置商品状态
     * @param status
     */
    private void changeGoodsStatus(final int status) {

        // %d formats the status number; for example, ID "42" with status 4 gives
        // ?helpInfoID=42&status=4.
        String params = String.format("?helpInfoID=%s&status=%d", mHelpInfoID, status);
        String path = RequestApi.HOST_PORT.concat("/Api/HelpInfo/SetHelpInfoStatus").concat(params);
        LogUtils.logi("path =" + path);
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logi("修改成功后返回信息" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                Boolean isSuccess = jsonObject.getBoolean("IsSuccess");
                String message = jsonObject.getString("Message");
                // On success the screen closes with RESULT_OK instead of updating mState in place,
                // so the caller has to reload. Errors are only logged.
                if (isSuccess) {
                    Toast.makeText(HelpDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Keeps the dots in step with the pager. On each page change every dot is reset to the normal
     * drawable, then the dot at the selected position gets the checked drawable. With no dots,
     * getChildAt returns null and nothing is highlighted.
     */
    private class MyPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //改变当前radioButton 样式
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                radioGroup.getChildAt(i).setBackgroundResource(R.drawable.radio_btn_normal);
            }
            if (radioGroup != null) {
                View childAt = radioGroup.getChildAt(position);
                // Guards the single-image case, where the group has no children.
                if (childAt != null) {
                    childAt.setBackgroundResource(R.drawable.radio_btn_check);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
