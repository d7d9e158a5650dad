/*
 * Reads the profile passed in the Intent and summarizes every stored result of that account. It
 * shows the name with the count, average, maximum and minimum.
 */
package com.study.vascular.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.data.repository.DetectRepository;
import com.study.vascular.persistence.bean.DetectSpecial;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.utils.NumberUtils;

/**
 * 统计页：用户全部检测结果的次数、平均、最高、最低
 */
public class StatisticsActivity extends Activity {
    public static void start(Context context, UserInfoBean userInfo) {
        context.startActivity(new Intent(context, StatisticsActivity.class).putExtra("user", userInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoBean user = (UserInfoBean) getIntent().getSerializableExtra("user");
        // The range Long.MIN_VALUE to Long.MAX_VALUE covers any timestamp, so no result is left
        // out by time.
        DetectSpecial special = DetectRepository.summarize(
                DetectRepository.getInstance().getResults(user.getAccountId(), Long.MIN_VALUE, Long.MAX_VALUE));
        TextView textView = new TextView(this);
        // The three values are rounded to one decimal, so an average of 7.04 shows as 7.0; the
        // count goes in unchanged.
        textView.setText(user.getUsername() + "\n" + getString(R.string.home_recently, special.getNumber(),
                String.valueOf(NumberUtils.round(special.getAvg())), String.valueOf(NumberUtils.round(special.getMax())),
                String.valueOf(NumberUtils.round(special.getMin()))));
        setContentView(textView);
    }
}
