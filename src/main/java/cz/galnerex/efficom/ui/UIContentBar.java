/*
 * Bar content that keeps its points in insertion order; getPoints returns the live list, so
 * changes made through it affect this content.
 */
package cz.galnerex.efficom.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * UIContentBar - specific content... bars with points.
 */
public class UIContentBar extends UIContent {

	protected List<UIContentBarPoint> mPoints = new ArrayList<UIContentBarPoint>();

	public void addPoint(UIContentBarPoint value) {
		mPoints.add(value);
	}
	
	public List<UIContentBarPoint> getPoints() {
		return mPoints;
	}

}
