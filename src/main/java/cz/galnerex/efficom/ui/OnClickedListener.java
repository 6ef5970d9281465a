/*
 * Callback type that UI content items hold so they can react to a clicked view.
 */
package cz.galnerex.efficom.ui;

import android.view.View;

public abstract class OnClickedListener {
	abstract public void onClickedListener(View view);
}
