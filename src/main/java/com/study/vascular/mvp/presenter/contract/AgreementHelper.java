/*
 * Presenter contract for signing the agreement for a user and reporting the outcome to a HomeView.
 */
package com.study.vascular.mvp.presenter.contract;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.persistence.bean.UserInfoBean;

public abstract class AgreementHelper extends BasePresenter<HomeView> {
    public abstract void signAgreement(UserInfoBean userInfo);
}
