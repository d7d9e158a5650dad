/*
 * Starts an activity by class with a bare Intent, so the target gets no extras.
 */
package com.study.vascular.utils;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {
    private IntentUtils() {
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
