/*
 * Base for fragments that inflate their layout, bind views with ButterKnife, then run a fixed
 * setup order: initData with the arguments, initView, initListener, loadData. Subclasses register
 * presenters through addPresenter, which attaches the fragment as their view, and onDestroy
 * detaches them all so background results are no longer delivered. One progress dialog is created
 * lazily and reused by every showDialog call.
 */
package com.study.vascular.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.study.vascular.R;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected Activity activity;
    private View rootView;
    private ProgressDialog dialog;
    private final List<BasePresenter> presenters = new ArrayList<>();

    public abstract int getLayoutId();

    public abstract void initData(Bundle arguments);

    public abstract void initView(View rootView);

    public abstract void initListener(View rootView);

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated with attachToRoot false because the Fragment framework adds the returned view
        // to the container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding runs before the init hooks, so bound fields are ready inside initView and
        // initListener.
        ButterKnife.bind(this, rootView);
        initData(getArguments());
        initView(rootView);
        initListener(rootView);
        loadData();
        return rootView;
    }

    @SuppressWarnings("unchecked")
    protected void addPresenter(BasePresenter presenter) {
        presenter.attachView(this);
        presenters.add(presenter);
    }

    protected void setStatusBarColor(int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * 标题栏顶部留出状态栏的高度
     */
    protected void initTitleBar() {
        // Looks up the system status bar height. If the resource is missing the id is 0 and the
        // padding becomes 0. This needs rootView, so it can only be called after onCreateView, and
        // the layout must contain title_bar.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        rootView.findViewById(R.id.title_bar).setPadding(0, height, 0, 0);
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(getString(R.string.loading));
        }
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
    }
}
