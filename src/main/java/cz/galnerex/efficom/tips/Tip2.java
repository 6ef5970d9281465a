/*
 * Estimates the share of time spent calling and texting and emits one tip when it amounts to more
 * than five days a year.
 */
package cz.galnerex.efficom.tips;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.R;
import cz.galnerex.efficom.model.TimeInterval;

import java.util.ArrayList;
import java.util.List;

public class Tip2 extends Tip {

	protected String Name;

	public Tip2(Double ratio, Double perYear) {
		super();
		Name = String.format(MainApplication.getContext().getString(R.string.tip2), ratio,
				perYear);
	}

	public String getName() {
		return Name;
	}

	public String getCode() {
		return "2";
	}

	protected String DataId;

	public String getDataId() {
		return DataId;
	}

	public Boolean isGeneric() {
		return false;
	}

	public static final int THRESHOLD_MIN_PERYEAR = 5;

	public static List<Tip> CreateTips(TimeInterval interval) {
		List<Tip> tips = new ArrayList<Tip>();
		
		long commMinutesPerWeek = interval.summary.getCallsIncommingMinutes()
				+ interval.summary.getCallsOutgoingMinutes() + interval.summary.getSMSIncommingMinutes()
				+ interval.summary.getSMSOutgoingMinutes();

		// Minutes in a week, 7 × 24 × 60, so ratio is the fraction of the week spent
		// communicating.
		int totalMinutesPerWeek = 10080;

		double ratio = (double) commMinutesPerWeek / (double) totalMinutesPerWeek;		
		// For example, 504 minutes gives ratio 0.05, about 18.26 days, rounded to 18, which
		// exceeds 5 and produces a tip.
		double perYear = Math.round(365.242199 * ratio);

		if (perYear > THRESHOLD_MIN_PERYEAR) {
			Tip2 tip = new Tip2(ratio, perYear);
			tips.add(tip);
		}

		return tips;
	}

	@Override
	public String getTitle() {   
		return MainApplication.getContext().getString(R.string.tip2_title);
	}
}
