/*
 * Produces a tip about long chats when the last two of five histogram buckets together hold at
 * least MIN_CHATS entries. The tip's name is the localized tip6 string formatted with that count.
 */
package cz.galnerex.efficom.tips;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.R;
import cz.galnerex.efficom.model.HistogramItem;

import java.util.ArrayList;
import java.util.List;

public class Tip6 extends Tip {
	protected String Name;
	protected String DataId;
	
	@Override
	public String getName() {
		return Name;
	}

	@Override
	public String getCode() {
		return "6";
	}

	@Override
	public String getDataId() {
		return DataId;
	}

	@Override
	public Boolean isGeneric() {
		return false;
	}

	protected static int MIN_CHATS = 8;
	
	public Tip6(long num) {
		Name = String.format(MainApplication.getContext().getString(R.string.tip6), num);
	}
	
	public static List<Tip> CreateTips(List<HistogramItem> histogram) {
		List<Tip> tips = new ArrayList<Tip>();
		
		// check if there are 5 buckets...
		if (histogram.size() == 5) {
			// if there are some long chats, lets notify the user
			int longChats = 0;
			// Any other bucket count yields an empty list; with buckets ending 3 and 5 the sum is
			// 8, which meets the threshold of 8.
			longChats += histogram.get(histogram.size() - 1).Value;
			longChats += histogram.get(histogram.size() - 2).Value;
			
			if (longChats >= MIN_CHATS) {
				tips.add(new Tip6(longChats));
			}
		}

		return tips;
	}

	@Override
	public String getTitle() {
		return MainApplication.getContext().getString(R.string.tip6_title);
	}
}
