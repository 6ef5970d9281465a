/*
 * Produces a tip about very short calls when the first of five histogram buckets holds at least
 * MIN_CALLS entries, formatting the localized tip8 string with that count.
 */
package cz.galnerex.efficom.tips;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.R;
import cz.galnerex.efficom.model.HistogramItem;

import java.util.ArrayList;
import java.util.List;

public class Tip8 extends Tip {
	protected String Name;
	protected String DataId;
	
	@Override
	public String getName() {
		return Name;
	}

	@Override
	public String getCode() {
		return "8";
	}

	@Override
	public String getDataId() {
		return DataId;
	}

	@Override
	public Boolean isGeneric() {
		return false;
	}

	protected static int MIN_CALLS = 10;
	
	public Tip8(long num) {
		Name = String.format(MainApplication.getContext().getString(R.string.tip8), num);
	}
	
	public static List<Tip> CreateTips(List<HistogramItem> histogram) {
		List<Tip> tips = new ArrayList<Tip>();

		// check if there are 5 buckets...
		if (histogram.size() == 5) {
			// if there are very short calls, lets notify the user
			int shortCalls = histogram.get(0).Value;
			
			// This is checked only for a five-bucket histogram: a first bucket of 10 yields one
			// tip, while 9 yields an empty list.
			if (shortCalls >= MIN_CALLS) {
				tips.add(new Tip8(shortCalls));
			}
		}
		
		return tips;
	}

	@Override
	public String getTitle() {
		return MainApplication.getContext().getString(R.string.tip8_title);
	}
}
