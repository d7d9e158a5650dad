/*
 * Opens a text page whose content is one entry of the instructions string array, chosen and filled
 * in by the InsType sent in the Intent.
 */
package com.study.vascular.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.model.InsType;

/**
 * 说明页：0检测指南 1脉搏 2传导速度 3历史记录
 */
public class InstructionActivity extends Activity {
    public static void start(Context context, InsType insType) {
        context.startActivity(new Intent(context, InstructionActivity.class).putExtra("ins_type", insType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InsType insType = (InsType) getIntent().getSerializableExtra("ins_type");
        TextView textView = new TextView(this);
        // getType indexes the array and getData fills its format placeholders, so type 2 takes the
        // third entry; a type outside the array throws.
        textView.setText(String.format(getResources().getStringArray(R.array.instructions)[insType.getType()], insType.getData()));
        setContentView(textView);
    }
}
