package cz.galnerex.efficom.ui;

/**
 * Content - base class for all content.
 */
public class UIContent {
	/**
	 * Holds no state; each subclass carries its own fields.
	 */
	public UIContent() {
	}
}
