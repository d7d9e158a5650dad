/*
 * Presenter base holding one view reference. EXECUTOR is static and single-threaded, so tasks from
 * every presenter run one after another and a slow task delays all the others.
 */
package com.study.vascular.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * 控制器基类：任务在共享的单线程中执行，视图回调在主线程，detachView之后不再回调
 */
public class BasePresenter<V> {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    protected void run(Runnable task) {
        EXECUTOR.execute(task);
    }

    protected void post(Consumer<V> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The view is checked when the posted callback runs, not when it was posted, so a
            // detach between the two drops the result.
            if (view != null) {
                callback.accept(view);
            }
        });
    }
}
