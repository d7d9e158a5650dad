/*
 * Draws the axes and, once a result is set, one dot: age gives the horizontal place, velocity the
 * vertical place and the type the colour. QuarterView reuses its static helpers.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.study.vascular.R;
import com.study.vascular.core.detect.DetectResultFormatter;
import com.study.vascular.persistence.bean.DetectResult;

/**
 * 同龄对比图：横轴年龄20~80岁，纵轴传导速度4~16m/s，圆点为本次结果
 */
public class CompareView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DetectResult point;

    public CompareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3);
    }

    public void setPoint(DetectResult result) {
        point = result;
        invalidate();
    }

    /**
     * 传导速度在图中的纵坐标
     */
    static float velocityY(float velocity, int height) {
        // Maps 4 to the bottom and 16 to the top. With height 600, velocity 10 gives 600 × (1 −
        // 6/12) = 300; values outside 4..16 fall off the view.
        return height * (1 - (velocity - 4) / 12f);
    }

    static void drawAxes(Canvas canvas, Paint paint, View view) {
        paint.setColor(view.getResources().getColor(R.color.chart_axis));
        // Both axis lines sit 2 pixels in from the left and bottom edges, so the 3-pixel stroke is
        // not clipped.
        canvas.drawLine(2, 0, 2, view.getHeight(), paint);
        canvas.drawLine(0, view.getHeight() - 2, view.getWidth(), view.getHeight() - 2, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawAxes(canvas, paint, this);
        if (point == null) {
            return;
        }
        paint.setColor(DetectResultFormatter.getInstance().getTypeColor(getContext(), point.getType()));
        // Age 20 maps to 0 and age 80 to the full width; age 50 on a 600-pixel view gives 600 ×
        // 30/60 = 300.
        float x = getWidth() * (point.getAge() - 20) / 60f;
        canvas.drawCircle(x, velocityY(point.getVelocity(), getHeight()), 14, paint);
    }
}
