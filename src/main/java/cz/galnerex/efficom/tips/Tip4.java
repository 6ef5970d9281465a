/*
 * Flags contacts from the last interval that had over 15 minutes in every checked interval except
 * the first, where they did not. The last two intervals are left out of the check, and each tip is
 * generic, keyed by the contact number.
 */
package cz.galnerex.efficom.tips;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.R;
import cz.galnerex.efficom.model.TimeInterval;

import java.util.ArrayList;
import java.util.List;

public class Tip4 extends Tip {

	protected String Name;

	public String getName() {
		return Name;
	}

	public String getCode() {
		return "4";
	}

	protected String DataId;

	public String getDataId() {
		return DataId;
	}

	public Boolean isGeneric() {
		return true;
	}

	public Tip4(String contactName, String number) {
		super();
		DataId = number;

		Name = String.format(MainApplication.getContext().getString(R.string.tip4),
				contactName);
	}

	public static final int THRESHOLD_MIN_MINUTES = 15;

	public static List<Tip> CreateTips(List<TimeInterval> intervals) {
		List<Tip> tips = new ArrayList<Tip>();

		if (intervals.size() <= 2) {
			return tips;
		}

		TimeInterval last = intervals.get(intervals.size() - 1);

		for (int k = 0; k < last.contactsSummary.AggregateContacts.size(); k++) {

			boolean thatContactEverywere = true;
			boolean thatContactInFirstInterval = false;

			// Only indexes 0 to size - 3 are checked; with three intervals only index 0 is, so any
			// contact lacking over 15 minutes there gets a tip.
			for (int i = 0; i < intervals.size() - 2; i++) {
				TimeInterval intervalI = intervals.get(i);

				boolean foundThatContactInInterval = false;

				for (int j = 0; j < intervalI.contactsSummary.AggregateContacts.size(); j++) {
					// Numbers match case-insensitively, and the first match decides, even when its
					// minutes are 15 or fewer.
					if (intervalI.contactsSummary.AggregateContacts.get(j).Number
							.equalsIgnoreCase(last.contactsSummary.AggregateContacts.get(k).Number)) {

						if (intervalI.contactsSummary.AggregateContacts.get(j).getTotalMinutes() > THRESHOLD_MIN_MINUTES) {
							foundThatContactInInterval = true;
						}

						break;
					}
				}

				if (i == 0 && foundThatContactInInterval) {
					thatContactInFirstInterval = true;
				}

				if (i > 0 && !foundThatContactInInterval) {
					thatContactEverywere = false;
				}
			}

			// For example, with five intervals, a contact with 20 minutes in intervals 1 and 2 but
			// 10 or none in interval 0 produces a tip.
			if (thatContactEverywere && !thatContactInFirstInterval) {

				tips.add(new Tip4(
						last.contactsSummary.AggregateContacts.get(k).GetName(),
						last.contactsSummary.AggregateContacts.get(k).Number));
			}
		}

		return tips;
	}

	@Override
	public String getTitle() {   
		return MainApplication.getContext().getString(R.string.tip4_title);
	}

}
