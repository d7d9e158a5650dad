/*
 * Static helpers that show three dialogs: a bind-phone prompt, a non-cancelable agreement, and a
 * profile dialog loaded in the background. Each show goes through runOnUiThread, so callers may be
 * on any thread. Button callbacks receive the pressed button as their View.
 */
package com.study.vascular.mvp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.study.vascular.R;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.data.repository.UserRepository;
import com.study.vascular.manager.UserSessionManager;
import com.study.vascular.persistence.bean.UserInfoBean;

import java.util.List;
import java.util.function.Consumer;

public final class DialogUtils {
    private DialogUtils() {
    }

    public static void showBindPhoneDialog(Activity activity, View.OnClickListener onBind) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(R.string.bind_phone_tip)
                .setPositiveButton(R.string.go_bind, (dialog, which) -> onBind.onClick(((AlertDialog) dialog).getButton(which)))
                .setNegativeButton(android.R.string.cancel, null)
                .show());
    }

    public static void showAgreementDialog(Activity activity, List<String> items, View.OnClickListener onAgree) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(R.string.agreement_title)
                .setMessage(TextUtils.join("\n", items))
                .setCancelable(false)
                .setPositiveButton(R.string.agree, (dialog, which) -> onAgree.onClick(((AlertDialog) dialog).getButton(which)))
                .show());
    }

    /**
     * 个人信息弹框：在后台从平台获取资料，成功后显示并回调onSuccess，失败时关闭并回调onError
     */
    public static void showUserInfoDialog(Activity activity, Consumer<UserInfoBean> onSuccess, Consumer<String> onError) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.user_info)
                .setMessage(activity.getString(R.string.loading))
                .setPositiveButton(android.R.string.ok, null)
                .create();
        activity.runOnUiThread(dialog::show);
        // This shared single thread also runs presenter tasks, so the fetch waits behind any
        // queued work.
        BasePresenter.EXECUTOR.execute(() -> {
            UserInfoBean data = UserRepository.getInstance().fetchUserInfo(UserSessionManager.getInstance().getAccountId());
            activity.runOnUiThread(() -> {
                if (data == null) {
                    dialog.dismiss();
                    onError.accept(activity.getString(R.string.user_info_failed));
                    return;
                }
                // On success the dialog stays open and its loading message is replaced with the
                // name and age.
                dialog.setMessage(activity.getString(R.string.user_info_format, data.getUsername(), data.getAge()));
                onSuccess.accept(data);
            });
        });
    }
}
