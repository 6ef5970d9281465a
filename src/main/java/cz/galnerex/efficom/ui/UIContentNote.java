package cz.galnerex.efficom.ui;

/**
 * UIContentNote - specific content... note with text.
 */
public class UIContentNote extends UIContent {

	protected String mText;
	
	public UIContentNote() {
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
		// Text stays null until setText is called; nothing supplies a default.
		return mText;
	}

}
