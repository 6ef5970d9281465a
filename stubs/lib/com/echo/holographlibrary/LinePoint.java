// Replacement for the chart library's line point (the library is not served): a position and the
// title written below it.
package com.echo.holographlibrary;

public class LinePoint {
    private float x;
    private float y;
    private String title;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
