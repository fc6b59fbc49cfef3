/*
 * Gives game rules fragments a fixed setup order: keep the host activity on attach, inflate
 * getLayoutId and pass the view to initViews, then call loadData once the activity is created.
 * Subclasses supply only those three methods.
 */
package com.minedex.ui.gamerules;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevio.common.base.BaseFragment;

public abstract class GameRulesBaseFragment extends BaseFragment {
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the context is not an Activity.
        this.activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, since the fragment system adds the returned view to
        // the container itself.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        initViews(view, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData runs after onCreateView, so the views set up in initViews already exist when
        // data arrives.
        loadData();
    }

    /**
     * 初始化视图
     */
    protected abstract void initViews(View view, Bundle savedInstanceState);

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 加载数据
     */
    protected abstract void loadData();
}
