/*
 * Emits a single tip when the given percentage is below MIN_VAL, formatting the localized tip9
 * string with that percentage.
 */
package cz.galnerex.efficom.tips;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.R;

import java.util.ArrayList;
import java.util.List;

public class Tip9 extends Tip {
	protected String Name;
	protected String DataId;
	
	@Override
	public String getName() {
		return Name;
	}

	@Override
	public String getCode() {
		return "9";
	}

	@Override
	public String getDataId() {
		return DataId;
	}

	@Override
	public Boolean isGeneric() {
		return false;
	}

	protected static int MIN_VAL = 90;
	
	public Tip9(int num) {
		Name = String.format(MainApplication.getContext().getString(R.string.tip9), num);
	}
	
	public static List<Tip> CreateTips(int pct) {
		List<Tip> tips = new ArrayList<Tip>();
		// The test is strictly below: 89 produces the tip, while 90 returns an empty list.
		if (pct < MIN_VAL) {
			tips.add(new Tip9(pct));
		}
		return tips;
	}

	@Override
	public String getTitle() {
		return MainApplication.getContext().getString(R.string.tip9_title);
	}
}
