package cz.galnerex.efficom.ui;

public class UIContentChartPoint {
	protected String mTitle;
	protected float mPointX;
	protected float mPointY;
	/**
	 * Null until a listener is set. The public field and the setter hold the same reference. X and
	 * Y default to 0.
	 */
	public OnClickedListener onclickedListener = null;

	/**
	 * Set title
	 */
	public void setTitle(String value) {
		mTitle = value;
	}

	/**
	 * Get title
	 */
	public String getTitle() {
		return mTitle;
	}
	
	/**
	 * Set point X
	 */
	public void setPointX(float value) {
		mPointX = value;
	}

	/**
	 * Get point X
	 */
	public float getPointX() {
		return mPointX;
	}
	
	/**
	 * Set point Y
	 */
	public void setPointY(float value) {
		mPointY = value;
	}

	/**
	 * Get point Y
	 */
	public float getPointY() {
		return mPointY;
	}

	public void setOnClickedListener(OnClickedListener listener) {
		onclickedListener = listener;
	}
}
