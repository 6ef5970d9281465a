package cz.galnerex.efficom.ui;

/**
 * UIContentSummary - specific content... summary with text.
 */
public class UIContentSummary extends UIContent {

	/**
	 * The three text columns stay null until set. Ratio and color default to 0 and are stored
	 * without any range check.
	 */
	protected String mFirstCol;
	protected String mSecondCol;
	protected String mThirdCol;
	protected int mRatio;
	protected int mColor;
	/**
	 * Null until setOnClickedListener runs. The field is public, so it can also be assigned
	 * directly.
	 */
	public OnClickedListener onclickedListener = null;
	
	public UIContentSummary() {
	}

	/**
	 * Set first column text
	 */
	public void setFirstCol(String value) {
		mFirstCol = value;
	}

	/**
	 * Get first column text
	 */
	public String getFirstCol() {
		return mFirstCol;
	}

	/**
	 * Set second column text
	 */
	public void setSecondCol(String value) {
		mSecondCol = value;
	}

	/**
	 * Get second column text
	 */
	public String getSecondCol() {
		return mSecondCol;
	}

	/**
	 * Set third column text
	 */
	public void setThirdCol(String value) {
		mThirdCol = value;
	}

	/**
	 * Get third column text
	 */
	public String getThirdCol() {
		return mThirdCol;
	}

	/**
	 * Set color ratio
	 */
	public void setRatio(int value) {
		mRatio = value;
	}

	/**
	 * Get color ratio
	 */
	public int getRatio() {
		return mRatio;
	}

	/**
	 * Set color
	 */
	public void setColor(int value) {
		mColor = value;
	}

	/**
	 * Get color
	 */
	public int getColor() {
		return mColor;
	}

	public void setOnClickedListener(OnClickedListener listener) {
		onclickedListener = listener;
	}
}
