package cz.galnerex.efficom.ui;

import cz.galnerex.efficom.tips.Tip;

/**
 * UIContentTip - specific content... tip with description.
 */
public class UIContentTip extends UIContent {

	protected String mDescription;
	/**
	 * Keeps the original tip and the new one apart. Both stay null until their setters are called,
	 * and neither setter copies the tip.
	 */
	protected Tip mOriginal;
	protected Tip mTip;
	
	/**
	 * Set description
	 */
	public void setDescription(String value) {
		mDescription = value;
	}

	/**
	 * Get description
	 */
	public String getDescription() {
		return mDescription;
	}
	
	/**
	 * Set original tip
	 */
	public void setOriginal(Tip value) {
		mOriginal = value;
	}

	/**
	 * Get original tip
	 */
	public Tip getOriginal() {
		return mOriginal;
	}
	
	/**
	 * Full text for the tip dialog: the original tip's title in bold, then the description.
	 */
	public String getText() {
		return "<b>" + mOriginal.getTitle() + "</b><br/>" + mDescription;
	}

	/**
	 * Set new tip
	 */
	public void setTip(Tip value) {
		mTip = value;
	}

	/**
	 * Get new tip
	 */
	public Tip getTip() {
		return mTip;
	}
}
