/*
 * Shows matters in tabbed, swipeable pages with a search box, and delivers each search as an event
 * rather than by calling the pages directly. onCreate reads a "boolean" extra and passes it to the
 * page adapter, which uses it when building the pages. A search can start from the keyboard's
 * search key, the search icon, or the box becoming empty. All three paths run searchKey, which
 * posts a CommonEvent tagged MATTER_LIST on the default EventBus for subscribers to handle.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.MatterListPageAdapter;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import org.greenrobot.eventbus.EventBus;

public class MatterListActivity extends BaseAppCompatActivity {

    /**
     * Filled in by the ButterKnife binding and null until it runs.
     */
    @BindView(R.id.tl_contact_tabs)
    TabLayout mTabs;

    @BindView(R.id.vp_contact_content)
    ViewPager mContent;

    @BindView(R.id.search_et_input)
    EditText mSearchInput;

    private MatterListPageAdapter matterAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_list);
        // A missing extra defaults to false; init needs the bound views, so it runs after the
        // layout is set.
        boolean isShowGroupName = getIntent().getBooleanExtra("boolean", false);
        init(isShowGroupName);
    }

    private void init(boolean isShowGroupName) {
        initToolbar("事项");

        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey();
                    CommonUtils.hideSoftInput(MatterListActivity.this);
                }
                // Returning false leaves the editor action to its default handling once the search
                // is posted.
                return false;
            }
        });

        mSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtils.logi("beforeTextChanged =" + charSequence);
                if (TextUtils.isEmpty(charSequence)) {
                    searchKey();
                    CommonUtils.hideSoftInput(MatterListActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        matterAdapter = new MatterListPageAdapter(getSupportFragmentManager(), isShowGroupName);
        mContent.setAdapter(matterAdapter);
        // Keeps up to three pages on each side of the current one in memory instead of destroying
        // them when the user moves away.
        mContent.setOffscreenPageLimit(3);

        mTabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());
        // setupWithViewPager builds the tabs from the adapter's pages, so the adapter must be set
        // on mContent first.
        mTabs.setupWithViewPager(mContent);

    }

    @OnClick(R.id.search_iv_action)
    public void searchAction() {
        // The search runs only when CommonUtils.noDoubleClick returns true.
        if (CommonUtils.noDoubleClick()) {
            searchKey();
            CommonUtils.hideSoftInput(this);
        }
    }

    @OnClick(R.id.search_cleanBtn)
    public void cleanSearchContent() {
        // Setting empty text fires onTextChanged above, which posts the empty search and hides the
        // keyboard.
        mSearchInput.setText("");
    }

    private void searchKey() {
        // Reads the box text when called, so each search carries whatever is typed at that moment;
        // the module code marks which list the search came from.
        CommonEvent commonEvent = new CommonEvent<String>(CommonEvent.SEARCH_KEYWORK, mSearchInput.getText().toString());
        commonEvent.setModuleCode(CommonEvent.MATTER_LIST);
        EventBus.getDefault().post(commonEvent);
    }
}
