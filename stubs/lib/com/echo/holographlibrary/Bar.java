// Replacement for the chart library's bar (the library is not served): a value, its name below and
// its value string above; a bar with no colour set is drawn in the graph's default colour.
package com.echo.holographlibrary;

public class Bar {
    private float value;
    private String name;
    private String valueString;
    private Integer color;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
