/*
 * Shows one DetectResult as five text lines: type, time, pulse, velocity and advice.
 * DetectResultFormatter supplies the type text and the advice.
 */
package com.study.vascular.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.core.detect.DetectResultFormatter;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.utils.DateUtils;
import com.study.vascular.utils.NumberUtils;

public class DetectResultActivity extends Activity {
    /**
     * The result travels as a Serializable extra under "result", the key that onCreate reads back.
     */
    public static void start(Context context, DetectResult result) {
        context.startActivity(new Intent(context, DetectResultActivity.class).putExtra("result", result));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DetectResult result = (DetectResult) getIntent().getSerializableExtra("result");
        DetectResultFormatter formatter = DetectResultFormatter.getInstance();
        TextView textView = new TextView(this);
        // Velocity is rounded to one decimal first, so 7.04 prints as 7.0; the time uses the
        // default locale and time zone.
        textView.setText(formatter.getTypeText(this, result.getType()) + "\n"
                + DateUtils.format(result.getTime(), "yyyy/MM/dd HH:mm") + "\n"
                + getString(R.string.home_pulse_format, String.valueOf(result.getPulse())) + "\n"
                + getString(R.string.home_evaluate_format, String.valueOf(NumberUtils.round(result.getVelocity()))) + "\n"
                + formatter.getAdvice(this, result.getAdvise(), result.getType()));
        setContentView(textView);
    }
}
