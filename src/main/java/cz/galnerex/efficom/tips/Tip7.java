/*
 * Produces a tip about long calls when the last two of five histogram buckets together hold at
 * least MIN_CALLS entries, formatting the localized tip7 string with that count.
 */
package cz.galnerex.efficom.tips;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.R;
import cz.galnerex.efficom.model.HistogramItem;

import java.util.ArrayList;
import java.util.List;

public class Tip7 extends Tip {
	protected String Name;
	protected String DataId;
	
	@Override
	public String getName() {
		return Name;
	}

	@Override
	public String getCode() {
		return "7";
	}

	@Override
	public String getDataId() {
		return DataId;
	}

	@Override
	public Boolean isGeneric() {
		return false;
	}

	protected static int MIN_CALLS = 2;
	
	public Tip7(long num) {
		Name = String.format(MainApplication.getContext().getString(R.string.tip7), num);
	}
	
	public static List<Tip> CreateTips(List<HistogramItem> histogram) {
		List<Tip> tips = new ArrayList<Tip>();
		
		// check if there are 5 buckets...
		if (histogram.size() == 5) {
			// if there are some long calls, lets notify the user
			int longCalls = 0;
			// Only a five-bucket histogram is checked; buckets ending 1 and 1 sum to 2 and already
			// trigger the tip, while 1 and 0 do not.
			longCalls += histogram.get(histogram.size() - 1).Value;
			longCalls += histogram.get(histogram.size() - 2).Value;
			
			if (longCalls >= MIN_CALLS) {
				tips.add(new Tip7(longCalls));
			}
		}
		
		return tips;
	}

	@Override
	public String getTitle() {
		return MainApplication.getContext().getString(R.string.tip7_title);
	}
}
