/*
 * Adds a full-window view to the decor view. It paints the mask color everywhere except the
 * rectangles of the highlighted views. A click anywhere removes it and then calls onDismiss.
 */
package com.study.vascular.mvp.guide;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.study.vascular.R;

/**
 * 新手引导：遮罩整个窗口，只露出要介绍的控件，点击后消失
 */
public class GuideOverlay {
    private final Activity activity;

    public GuideOverlay(Activity activity) {
        this.activity = activity;
    }

    public void show(View.OnClickListener onDismiss, View... highlighted) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View overlay = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                int[] origin = new int[2];
                getLocationInWindow(origin);
                for (View view : highlighted) {
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    // Converts each highlighted view's window position into the overlay's own
                    // coordinates. For example, a view at 100,300 with the overlay at 0,0 clips
                    // 100,300 to 100+width,300+height.
                    int left = location[0] - origin[0];
                    int top = location[1] - origin[1];
                    // Holes are cut before drawColor so the fill skips them; Canvas.clipOutRect
                    // exists only from API level 26.
                    canvas.clipOutRect(left, top, left + view.getWidth(), top + view.getHeight());
                }
                canvas.drawColor(getResources().getColor(R.color.guide_mask));
            }
        };
        overlay.setOnClickListener(view -> {
            decor.removeView(overlay);
            onDismiss.onClick(view);
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
