// Replacement for the chart library's line graph (the library is not served), written from the
// app's calls: lines scaled into the set ranges, side padding as a share of one x unit, the area
// under one line filled, point titles below and an axis line; a tap goes to the nearest point.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineGraph extends View {

    public interface OnPointClickedListener {
        void onClick(int lineIndex, int pointIndex);
    }

    private final List<Line> lines = new ArrayList<Line>();
    private float minX = 0, maxX = 0, minY = 0, maxY = 0;
    private float sidePaddingRatio = 0;
    private int lineToFill = -1;
    private boolean showAxisTitle = false;
    private int axisLineWidth = 1;
    private OnPointClickedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void addLine(Line line) {
        lines.add(line);
        invalidate();
    }

    public void setRangeX(float min, float max) {
        minX = min;
        maxX = max;
    }

    public void setRangeY(float min, float max) {
        minY = min;
        maxY = max;
    }

    public void setSidePaddingRatio(float ratio) {
        sidePaddingRatio = ratio;
    }

    public void setLineToFill(int index) {
        lineToFill = index;
    }

    public void setShowAxisTitle(boolean show) {
        showAxisTitle = show;
    }

    public void setAxisLineWidth(int width) {
        axisLineWidth = width;
    }

    public void setOnPointClickedListener(OnPointClickedListener listener) {
        this.listener = listener;
    }

    private float bottom() {
        return getHeight() - axisLineWidth - (showAxisTitle ? paint.getTextSize() * 1.5f : 0);
    }

    private float toPixelX(float x) {
        float span = maxX - minX + 2 * sidePaddingRatio;
        return span == 0 ? getWidth() / 2f : (x - minX + sidePaddingRatio) / span * getWidth();
    }

    private float toPixelY(float y) {
        float top = paint.getTextSize() / 2;
        float span = maxY - minY;
        return span == 0 ? bottom() : bottom() - (y - minY) / span * (bottom() - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = bottom();
        for (int l = 0; l < lines.size(); l++) {
            List<LinePoint> points = lines.get(l).getPoints();
            if (points.isEmpty()) {
                continue;
            }
            int color = lines.get(l).getColor();
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float px = toPixelX(points.get(i).getX()), py = toPixelY(points.get(i).getY());
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            if (l == lineToFill) {
                Path fill = new Path(path);
                fill.lineTo(toPixelX(points.get(points.size() - 1).getX()), bottom);
                fill.lineTo(toPixelX(points.get(0).getX()), bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor((color & 0x00FFFFFF) | 0x40000000);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(color);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (LinePoint point : points) {
                canvas.drawCircle(toPixelX(point.getX()), toPixelY(point.getY()), paint.getStrokeWidth() * 2, paint);
                if (showAxisTitle && point.getTitle() != null) {
                    paint.setColor(0xFF000000);
                    canvas.drawText(point.getTitle(), toPixelX(point.getX()), getHeight() - paint.getTextSize() * 0.3f, paint);
                    paint.setColor(color);
                }
            }
        }
        paint.setColor(0xFF606060);
        canvas.drawRect(0, bottom, getWidth(), bottom + axisLineWidth, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
            return super.onTouchEvent(event);
        }
        // A tap is matched to the point whose x is nearest the touch, searched over every line and
        // ignoring how far away it is vertically, so any release with at least one point reports a
        // click; in the library's line graph a click is reported only when the tap falls inside
        // the touch area kept for a point.
        int bestLine = -1, bestPoint = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int l = 0; l < lines.size(); l++) {
            List<LinePoint> points = lines.get(l).getPoints();
            for (int i = 0; i < points.size(); i++) {
                float distance = Math.abs(toPixelX(points.get(i).getX()) - event.getX());
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestLine = l;
                    bestPoint = i;
                }
            }
        }
        if (bestPoint >= 0) {
            listener.onClick(bestLine, bestPoint);
        }
        return true;
    }
}
