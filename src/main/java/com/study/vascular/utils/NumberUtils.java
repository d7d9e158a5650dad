package com.study.vascular.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * 保留一位小数
     */
    public static float round(float value) {
        // 6.66 → 66.6 → 67 → 6.7; halves round upward, so −0.25 → −2.5 → −2 → −0.2.
        return Math.round(value * 10) / 10f;
    }

    /**
     * [start, end)之间的文字使用size像素字号
     */
    public static CharSequence getSizeSpan(String text, int start, int end, int size) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within text, and the character at end keeps its size.
        span.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
