/*
 * Base fragment that inflates its layout once, keeps it when the view is recreated, and runs
 * subclass setup in a fixed order. onCreateView reuses rootView and first detaches it from any old
 * parent, since a view can have only one parent. onActivityCreated binds ButterKnife to rootView,
 * then calls initViews, initListeners and initData.
 */
package com.teldatec.uups.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated only on the first call; later calls return the same view with its state.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        ViewParent p = rootView.getParent();
        if (p != null) {
            ((ViewGroup) p).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, rootView);
        initViews(rootView, savedInstanceState);
        initListeners();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListeners();

    protected <V extends View> V findView(int id) {
        return (V) rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds every time the view is destroyed; onActivityCreated binds again when the kept
        // view is reused.
        ButterKnife.unbind(this);
    }


}
