/*
 * Hosts a single RegisterFragment in fl_registerReply_fragment.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseActivity;
import cn.com.torvivex.rlinfoplatform.fragment.RegisterFragment;

/**
 * 注册审核中 / 未通过：显示注册信息及审核回复（RegisterFragment），未通过时可修改后重新提交
 */
public class RegisterReplyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_reply);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, so skipping the add here avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_registerReply_fragment, new RegisterFragment())
                    .commit();
        }
    }
}
