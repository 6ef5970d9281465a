/*
 * Page section with a title, main and secondary icon ids, a header flag that defaults to true, and
 * content items kept in the order added; getContent returns that live list.
 */
package cz.galnerex.efficom.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * UISection
 */
public class UISection {
	// title
	protected String mTitle;
	// main icon
	protected int mIcon;
	// secondary icon
	protected int mSecondaryIcon;
	// show section header?
	protected boolean mShowHeader = true;

	// contents
	protected List<UIContent> mContents = new ArrayList<UIContent>();

	public void addContent(UIContent value) {
		mContents.add(value);
	}
	
	public List<UIContent> getContent() {
		return mContents;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String value) {
		mTitle = value;
	}
	
	public int getIcon() {
		return mIcon;
	}

	public void setIcon(int value) {
		mIcon = value;
	}
	
	public int getSecondaryIcon() {
		return mSecondaryIcon;
	}

	public void setSecondaryIcon(int value) {
		mSecondaryIcon = value;
	}
	
	public void setShowHeader(boolean value) {
		mShowHeader = value;
	}
	
	public boolean getShowHeader() {
		return mShowHeader;
	}
}
