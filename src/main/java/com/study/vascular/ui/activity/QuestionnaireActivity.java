/*
 * Shows a questionnaire title and a submit button. Submitting records the questionnaire on the
 * platform for the session account and returns it to the caller.
 */
package com.study.vascular.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.study.vascular.R;
import com.study.vascular.manager.UserSessionManager;
import com.study.vascular.model.StrategiedQuestionnaireInfo;

/**
 * 问卷页：提交到平台后以61001返回提交的问卷
 */
public class QuestionnaireActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a Parcelable under "questionnaire"; both the title and the submitted id come
        // from it.
        StrategiedQuestionnaireInfo info = getIntent().getParcelableExtra("questionnaire");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(info.getTitle());
        layout.addView(title);
        Button submit = new Button(this);
        submit.setId(android.R.id.button1);
        submit.setText(R.string.submit);
        submit.setOnClickListener(v -> {
            ResearchPlatform.getInstance().submitQuestionnaire(UserSessionManager.getInstance().getAccountId(), info.getId());
            // Set before finish, so the caller receives code 61001 with the questionnaire under
            // "questionnaire_result"; HomeFragmentTest passes this to onActivityResult with
            // request 1001.
            setResult(61001, new Intent().putExtra("questionnaire_result", info));
            finish();
        });
        layout.addView(submit);
        setContentView(layout);
    }
}
