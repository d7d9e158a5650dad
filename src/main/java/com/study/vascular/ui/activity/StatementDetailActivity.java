/*
 * A static text page for the statement resource, started with no extras. Its single TextView is
 * built in code rather than from a layout.
 */
package com.study.vascular.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.study.vascular.R;

public class StatementDetailActivity extends Activity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, StatementDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(R.string.statement_detail);
        setContentView(textView);
    }
}
