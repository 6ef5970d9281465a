// Replacement for the chart library's line (the library is not served): points in order and a
// colour.
package com.echo.holographlibrary;

import java.util.ArrayList;
import java.util.List;

public class Line {
    private final List<LinePoint> points = new ArrayList<LinePoint>();
    private int color = 0xFF33B5E5;

    public void addPoint(LinePoint point) {
        points.add(point);
    }

    public List<LinePoint> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
