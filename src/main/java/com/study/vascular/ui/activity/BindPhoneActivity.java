/*
 * Builds an input field and a button in code and checks the typed number. It records the number on
 * the platform, updates the session profile, broadcasts an event and closes.
 */
package com.study.vascular.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.study.vascular.R;
import com.study.vascular.manager.UserSessionManager;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.persistence.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号：保存到平台和本地，通知首页刷新
 */
public class BindPhoneActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText etPhone = new EditText(this);
        // Framework ids let HomeFragmentTest find the field and the button with no layout file.
        etPhone.setId(android.R.id.edit);
        etPhone.setHint(R.string.phone_empty);
        layout.addView(etPhone);
        Button bind = new Button(this);
        bind.setId(android.R.id.button1);
        bind.setText(R.string.bind);
        bind.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            // The input is trimmed first, so spaces alone count as empty; the toast reuses the
            // hint string and the screen stays open.
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, R.string.phone_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            UserSessionManager session = UserSessionManager.getInstance();
            // Order: platform first, then the profile is changed and stored again through
            // setUserInfo, then subscribers get EventBusBean code 6 with no payload, and the
            // screen closes last.
            ResearchPlatform.getInstance().bindPhone(session.getAccountId(), phone);
            UserInfoBean userInfo = session.getUserInfo();
            userInfo.setPhoneNumber(phone);
            session.setUserInfo(userInfo);
            EventBus.getDefault().post(new EventBusBean(6, null));
            finish();
        });
        layout.addView(bind);
        setContentView(layout);
    }
}
