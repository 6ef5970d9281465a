/*
 * Chart content that holds its points in the order they are added; getPoints hands out the live
 * backing list rather than a copy.
 */
package cz.galnerex.efficom.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * UIContentChart - specific content... chart with points.
 */
public class UIContentChart extends UIContent {

	protected List<UIContentChartPoint> mPoints = new ArrayList<UIContentChartPoint>();

	public void addPoint(UIContentChartPoint value) {
		mPoints.add(value);
	}
	
	public List<UIContentChartPoint> getPoints() {
		return mPoints;
	}

}
