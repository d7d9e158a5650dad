/*
 * Maps a result type to a display color, label and default advice through parallel resource arrays
 * indexed by type. It also words the comparison of a velocity against an age-group reference.
 */
package com.study.vascular.core.detect;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.PWVData;

public class DetectResultFormatter {
    private static final DetectResultFormatter INSTANCE = new DetectResultFormatter();

    public static DetectResultFormatter getInstance() {
        return INSTANCE;
    }

    public int getTypeColor(Context context, int type) {
        TypedArray colors = context.getResources().obtainTypedArray(R.array.result_colors);
        // The default 0 is returned when the entry at type holds no value; recycle releases the
        // TypedArray afterwards.
        int color = colors.getColor(type, 0);
        colors.recycle();
        return color;
    }

    public String getTypeText(Context context, int type) {
        // type must be a valid index into result_types, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.result_types)[type];
    }

    public String getCompareText(Context context, float velocity, PWVData average) {
        if (average == null) {
            return context.getString(R.string.compare_none);
        }
        // Only strictly greater counts as higher. A velocity equal to the limit reads as lower,
        // e.g. 9.0 against a limit of 9.0 gives compare_lower.
        return context.getString(velocity > average.getStandardLimit() ? R.string.compare_higher : R.string.compare_lower);
    }

    public String getAdvice(Context context, String suggestion, int type) {
        // A non-empty suggestion wins; null or empty falls back to the default advice for type.
        if (!TextUtils.isEmpty(suggestion)) {
            return suggestion;
        }
        return context.getResources().getStringArray(R.array.result_advices)[type];
    }
}
