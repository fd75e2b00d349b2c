/*
 * Base activity for screens that use the party-member toolbar. A subclass calls initToolbar once
 * its layout is set. That call looks up the title, the back button and the right-side icon, text
 * and container, sets the title, and makes the status bar transparent or translucent depending on
 * the platform level. It also makes the back button finish the activity. The right-side show and
 * reset helpers do nothing while those views are still null, and getRightImgView returns null
 * until then.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;

public class BasePartyMemberActivity extends AppCompatActivity {
    private static final String TAG = BaseListRefreshCompatActivity.class.getSimpleName();
    private TextView mToolbarTitle;
    private FrameLayout mLeftLayout;
    private ImageView mRightSmallIcon;
    private TextView mRightSmallText;
    private FrameLayout mRightLayout;

    protected void initToolbar(String toolbarTitle) {
        // These lookups return null when the current layout lacks the ids, and the setText below
        // then throws, so a layout containing the party-member toolbar must already be set.
        mToolbarTitle = (TextView) findViewById(R.id.tv_partyMember_toolbarTitle);
        mLeftLayout = (FrameLayout) findViewById(R.id.fl_partyMember_back);
        mRightSmallIcon = (ImageView) findViewById(R.id.toolbar_right_smallIcon);
        mRightSmallText = (TextView) findViewById(R.id.toolbar_right_smallText);
        mRightLayout = (FrameLayout) findViewById(R.id.toolbar_right_layout);

        mToolbarTitle.setText(toolbarTitle);

        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            // On API 21 and later the content is laid out under the status bar, which is then
            // painted transparent, so the toolbar sits behind it.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            float density = RLIApplication.getMetrics().density;
            LinearLayout toolbar = (LinearLayout) findViewById(R.id.ll_partyMember_toolbar);
            toolbar.setPadding(0, 0, 0, 0);
            // Before API 21 the toolbar height is fixed in pixels as scale times density: with
            // density 2.0 a normal screen gets 50 × 2 = 100 px and a big screen gets 200 px.
            int scale = RequestApi.IS_BIGSCREEN ? 100 : 50;
            toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (scale * density)));
            toolbar.setGravity(Gravity.CENTER_VERTICAL);
        }

        mLeftLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    public FrameLayout getRightImgView(){
        return mRightLayout;
    }

    public void setRightImgAndText(int resID, String text) {
        // Both views exist only after initToolbar, so calls made earlier are ignored.
        if(mRightSmallIcon !=null && mRightSmallText !=null) {
            mRightSmallIcon.setVisibility(View.VISIBLE);
            mRightSmallIcon.setImageResource(resID);
            mRightSmallText.setVisibility(View.VISIBLE);
            mRightSmallText.setText(text);
        }
    }

    public void resetRightButtom() {
        if(mRightSmallIcon !=null && mRightSmallText !=null) {
            mRightSmallIcon.setVisibility(View.GONE);
            mRightSmallIcon.setImageDrawable(null);
            mRightSmallText.setVisibility(View.GONE);
            mRightSmallText.setText("");
        }
        // Clearing the container's listener means a reset right area no longer reacts to taps.
        if(mRightLayout !=null){
            mRightLayout.setOnClickListener(null);
        }
    }
}
