/*
 * Plots each result's velocity by its age in days, with the newest at the right edge. An optional
 * horizontal line marks the average.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.DetectResult;

import java.util.List;

/**
 * 近三个月的传导速度：每次结果一个点，参考值一条横线
 */
public class QuarterView extends View {
    /**
     * 91 days in milliseconds, 7,862,400,000, which is too large for an int.
     */
    private static final long QUARTER = 91L * 24 * 60 * 60 * 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<DetectResult> results;
    private float average;

    public QuarterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3);
    }

    public void setResultList(List<DetectResult> results) {
        this.results = results;
        invalidate();
    }

    public void setAverage(float average) {
        this.average = average;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CompareView.drawAxes(canvas, paint, this);
        // Zero is the default, so no line shows until a positive average is set.
        if (average > 0) {
            paint.setColor(getResources().getColor(R.color.chart_reference));
            float y = CompareView.velocityY(average, getHeight());
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        if (results == null) {
            return;
        }
        paint.setColor(getResources().getColor(R.color.color_007AFF));
        long now = System.currentTimeMillis();
        for (DetectResult result : results) {
            // A result taken now lands at the right edge and one 91 days old at 0; on a 910-pixel
            // view, a result 45.5 days old lands at 455.
            float x = getWidth() * (1 - (now - result.getTime()) / (float) QUARTER);
            // Future timestamps would pass the right edge, so x is capped at width − 10, which
            // keeps the 10-pixel dot inside the view.
            canvas.drawCircle(Math.min(x, getWidth() - 10), CompareView.velocityY(result.getVelocity(), getHeight()), 10, paint);
        }
    }
}
