// Replacement for the chart library's bar graph (the library is not served), written from the
// app's calls: one bar per Bar, scaled to the largest value, its name below and its value string
// above, with an axis line when asked for.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BarGraph extends View {
    public static final int DEFAULT_COLOR = 0xFF9E9E9E;

    private ArrayList<Bar> bars = new ArrayList<Bar>();
    private boolean showAxis = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBars(ArrayList<Bar> bars) {
        this.bars = bars;
        invalidate();
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bars.isEmpty()) {
            return;
        }
        float text = paint.getTextSize();
        float top = text * 1.5f;
        float bottom = getHeight() - text * 1.5f;
        float slot = (float) getWidth() / bars.size();

        float max = 0;
        for (Bar bar : bars) {
            max = Math.max(max, bar.getValue());
        }

        for (int i = 0; i < bars.size(); i++) {
            Bar bar = bars.get(i);
            float center = slot * (i + 0.5f);
            float barTop = max > 0 ? bottom - (bottom - top) * bar.getValue() / max : bottom;

            paint.setColor(bar.getColor() != null ? bar.getColor() : DEFAULT_COLOR);
            canvas.drawRect(center - slot * 0.3f, barTop, center + slot * 0.3f, bottom, paint);

            paint.setColor(0xFF000000);
            if (bar.getValueString() != null) {
                canvas.drawText(bar.getValueString(), center, barTop - text * 0.3f, paint);
            }
            if (bar.getName() != null) {
                canvas.drawText(bar.getName(), center, bottom + text * 1.2f, paint);
            }
        }

        if (showAxis) {
            paint.setColor(0xFF606060);
            canvas.drawRect(0, bottom, getWidth(), bottom + 2, paint);
        }
    }
}
