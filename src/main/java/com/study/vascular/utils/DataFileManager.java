/*
 * Keeps text files under the app's files directory in detect/<accountId>. Writes always go to the
 * session account, while listing serves any account, as UploadController uses it.
 */
package com.study.vascular.utils;

import com.study.common.log.LogUtils;
import com.study.vascular.base.BaseApplication;
import com.study.vascular.manager.UserSessionManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 检测数据文件：每个账号一个目录，每个数据槽一个文件，每次写入追加一行
 */
public class DataFileManager {
    private static final DataFileManager INSTANCE = new DataFileManager();

    public static DataFileManager getInstance() {
        return INSTANCE;
    }

    public synchronized void writeData(String text, int slot) {
        File dir = getDir(UserSessionManager.getInstance().getAccountId());
        // Creates the account directory on the first write; an existing directory is left
        // unchanged.
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "slot_" + slot + ".txt"), true)) {
            writer.write(text + "\n");
        } catch (IOException e) {
            LogUtils.e("DataFileManager", "写入文件失败 " + e.getMessage());
        }
    }

    public synchronized File[] listFiles(String accountId) {
        File[] files = getDir(accountId).listFiles();
        // A missing directory makes listFiles return null, which becomes an empty array so callers
        // can loop without a null check.
        return files == null ? new File[0] : files;
    }

    private File getDir(String accountId) {
        return new File(BaseApplication.getContext().getFilesDir(), "detect/" + accountId);
    }
}
