package cz.galnerex.efficom.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * UIPage
 */
public class UIPage {
	// sections (each have indivitual section with title)
	protected List<UISection> mSections = new ArrayList<UISection>();

	public void addSection(UISection value) {
		mSections.add(value);
	}
	
	/**
	 * Returns the live list of sections in the order they were added.
	 */
	public List<UISection> getSection() {
		return mSections;
	}

}
