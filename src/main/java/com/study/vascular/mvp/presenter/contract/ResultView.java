/*
 * View contract for the latest detection result, an error, or a loading dialog.
 */
package com.study.vascular.mvp.presenter.contract;

import com.study.vascular.persistence.bean.DetectResult;

public interface ResultView {
    void onLatestResult(DetectResult data);

    void onError(Throwable throwable);

    void showDialog();
}
