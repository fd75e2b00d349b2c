/*
 * Base for fragments: it keeps the host as an Activity from onAttach, binds ButterKnife views in
 * onViewCreated and releases them in onDestroyView.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：mActivity 为宿主 Activity，视图创建后绑定 ButterKnife
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onViewCreated having run through super; if a subclass skips that call,
        // mUnbinder is null here.
        mUnbinder.unbind();
    }
}
