package cz.galnerex.efficom.ui;

/**
 * The displayed value is kept as text, separate from the numeric Y. Color is an Integer and stays
 * null until set.
 */
public class UIContentBarPoint {
	protected String mTitle;
	protected String mPointValue;
	protected float mPointY;
	protected Integer mColor;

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
	 * Set point value
	 */
	public void setPointValue(String value) {
		mPointValue = value;
	}

	/**
	 * Get point value
	 */
	public String getPointValue() {
		return mPointValue;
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

	public Integer getColor() {
		return mColor;
	}

	public void setColor(Integer value) {
		mColor = value;
	}
}
