package cz.galnerex.efficom.ui;

/**
 * UIContentButton - specific content... button with text.
 */
public class UIContentButton extends UIContent {

	protected String mText;
	/**
	 * Public and null until a listener is set, so callers must check for null before invoking it.
	 */
	public OnClickedListener onclickedListener = null;
	
	public UIContentButton() {
	}

	/**
	 * Set text
	 */
	public void setText(String value) {
		mText = value;
	}

	/**
	 * Get text
	 */
	public String getText() {
		return mText;
	}

	public void setOnClickedListener(OnClickedListener listener) {
		onclickedListener = listener;
	}
}
