/*
 * Turns per-hour activity intervals into at most one tip naming the weekday part of day with the
 * least activity. CreateTips sums SMS and call minutes into one DayTimeValue per weekday and
 * half-day, then picks the smallest total. It maps that bucket's day and part to localized strings
 * and builds a Tip5 whose name is the formatted tip5 string.
 */
package cz.galnerex.efficom.tips;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.R;
import cz.galnerex.efficom.model.DayTimeValue;
import cz.galnerex.efficom.model.TimeInterval;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Tip5 extends Tip {
	protected String Name;
	protected String DataId;
	
	@Override
	public String getName() {
		return Name;
	}

	@Override
	public String getCode() {
		return "5";
	}

	@Override
	public String getDataId() {
		return DataId;
	}

	@Override
	public Boolean isGeneric() {
		return false;
	}

	public Tip5(String dayName, String dayTime) {
		// Fills the tip5 format string with the day label first and the part-of-day label second,
		// and needs the application context to be available.
		Name = String.format(MainApplication.getContext().getString(R.string.tip5), dayName, dayTime);
	}
	
	/**
	 * Returns an empty list when no interval survives the filters below, otherwise a list with one
	 * tip.
	 */
	public static List<Tip> CreateTips(List<TimeInterval> intervals) {
		List<Tip> tips = new ArrayList<Tip>();
		List<DayTimeValue> analysis = new ArrayList<DayTimeValue>();
		
		// first of all, let's find some activities
		for (TimeInterval interval: intervals) {
			// determine daytime id
			int dayTime = -1;
			// Hours map to part ids 0 for 6 to 11, 1 for 12 to 17, 2 for 18 to 23 and 3 for 0 to
			// 5; for example hour 14 gives 1.
			if (interval.hour >= 6 && interval.hour < 12) {
				dayTime = 0;
			} else if (interval.hour >= 12 && interval.hour < 18) {
				dayTime = 1;
			} else if (interval.hour >= 18 && interval.hour < 24) {
				dayTime = 2;
			} else if (interval.hour >= 0 && interval.hour < 6) {
				dayTime = 3;
			}
			// Evening, night, Saturday and Sunday intervals are dropped, so only the mornings and
			// afternoons of Monday to Friday are compared.
			if (dayTime == 3 || dayTime == 2) { continue; }
			if (interval.day == Calendar.SATURDAY || interval.day == Calendar.SUNDAY) { continue; }
			
			boolean found = false;
			DayTimeValue dayTimeValue = null;
			// Linear search for the bucket of this day and part; when it is absent a new one
			// starting at 0 is appended, so each pair appears once.
			for (DayTimeValue dtv: analysis) {
				if (dtv.dayTime == dayTime && dtv.weekDay == interval.day) {
					dayTimeValue = dtv;
					found = true;
				}
			}
			if (!found) {
				dayTimeValue = new DayTimeValue();
				dayTimeValue.dayTime = dayTime;
				dayTimeValue.weekDay = interval.day;
				dayTimeValue.value = 0;
				analysis.add(dayTimeValue);
			}
			dayTimeValue.value += interval.summary.GetSMSTotalMinutes() + interval.summary.GetCallsTotalMinutes();
		}
		
		// find the lowest activity
		DayTimeValue minActivity = null;
		for (DayTimeValue dtv: analysis) {
			// The strict comparison keeps the first bucket in list order on ties: totals 30, 12,
			// 12 pick the first 12.
			if (minActivity == null || minActivity.value > dtv.value) {
				minActivity = dtv;
			}
		}
		
		// display the warning
		if (minActivity != null) {
			String dayName = "";
			if (minActivity.weekDay == Calendar.MONDAY) {
				dayName = MainApplication.getContext().getString(R.string.daytime_monday);
			} else if (minActivity.weekDay == Calendar.TUESDAY) {
				dayName = MainApplication.getContext().getString(R.string.daytime_tuesday);
			} else if (minActivity.weekDay == Calendar.WEDNESDAY) {
				dayName = MainApplication.getContext().getString(R.string.daytime_wednesday);
			} else if (minActivity.weekDay == Calendar.THURSDAY) {
				dayName = MainApplication.getContext().getString(R.string.daytime_thursday);
			} else if (minActivity.weekDay == Calendar.FRIDAY) {
				dayName = MainApplication.getContext().getString(R.string.daytime_friday);
			} else if (minActivity.weekDay == Calendar.SATURDAY) {
				dayName = MainApplication.getContext().getString(R.string.daytime_saturday);
			} else if (minActivity.weekDay == Calendar.SUNDAY) {
				dayName = MainApplication.getContext().getString(R.string.daytime_sunday);
			}
			String dayTime = "";
			if (minActivity.dayTime == 0) {
				dayTime = MainApplication.getContext().getString(R.string.daytime_0);
			} else if (minActivity.dayTime == 1) {
				dayTime = MainApplication.getContext().getString(R.string.daytime_1);
			} else if (minActivity.dayTime == 2) {
				dayTime = MainApplication.getContext().getString(R.string.daytime_2);
			} else if (minActivity.dayTime == 3) {
				dayTime = MainApplication.getContext().getString(R.string.daytime_3);
			}
			tips.add(new Tip5(dayName, dayTime));
		}
		
		return tips;
	}

	@Override
	public String getTitle() {
		return MainApplication.getContext().getString(R.string.tip5_title);
	}
}
