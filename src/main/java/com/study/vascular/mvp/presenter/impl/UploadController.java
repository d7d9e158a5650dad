/*
 * Sends each data file stored for the signed-in account to ResearchPlatform, making one upload
 * call per file, in the order DataFileManager lists them.
 */
package com.study.vascular.mvp.presenter.impl;

import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.study.common.log.LogUtils;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.manager.UserSessionManager;
import com.study.vascular.mvp.presenter.contract.DeviceView;
import com.study.vascular.utils.DataFileManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 上传检测数据文件，上传成功后删除
 */
public class UploadController extends BasePresenter<DeviceView> {
    public void startUpload() {
        run(() -> {
            String accountId = UserSessionManager.getInstance().getAccountId();
            for (File file : DataFileManager.getInstance().listFiles(accountId)) {
                try {
                    String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    // A false result notifies the view and stops the whole batch, so this file and
                    // every later one stay on disk for the next run.
                    if (!ResearchPlatform.getInstance().upload(accountId, file.getName(), content)) {
                        post(DeviceView::onDataChanged);
                        return;
                    }
                    file.delete();
                } catch (IOException e) {
                    LogUtils.e("UploadController", "读取文件失败 " + e.getMessage());
                }
            }
        });
    }
}
