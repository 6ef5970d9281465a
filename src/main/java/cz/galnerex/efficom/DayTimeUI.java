/*
 * Builds the time-of-day page as three heatmaps of communication counts, with weekday rows and
 * two-hour columns. The incoming and outgoing maps are cut off to the latest week from
 * TimeInterval.createRange, and the long-term map covers both directions with no cut-off. Of these
 * three calls, only the long-term one passes longTerm true, so only it adds tips, which createTips
 * then shows after the heatmaps. CreateHeatmap is static and also takes an optional contact
 * filter.
 */
package cz.galnerex.efficom;

import android.content.res.Resources;

import cz.galnerex.efficom.model.TimeInterval;
import cz.galnerex.efficom.tips.Tip;
import cz.galnerex.efficom.tips.Tip10;
import cz.galnerex.efficom.tips.Tip5;
import cz.galnerex.efficom.ui.UIContentHeatMap;
import cz.galnerex.efficom.ui.UIPage;
import cz.galnerex.efficom.ui.UISection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayTimeUI extends FragmentUI
{
	/**
	 * Direction codes passed on to getActivitySummaryForWeek. BOTH is used for the long-term map.
	 */
	public static final int DIRECTION_INCOMMING = 0;
	public static final int DIRECTION_OUTGOING = 1;
	public static final int DIRECTION_BOTH = 2;

	@Override
	public UIPage getPage()
	{
		UIPage result = new UIPage();
		
		Resources rc = MainApplication.getContext().getResources();
		
		List<Tip> tipAggregator = new ArrayList<Tip>();
		
		List<TimeInterval> intervals = TimeInterval.createRange();
		
		TimeInterval lastWeek = intervals.get(0);
		
		// ===== 1 ====== incomming heatmap
		UISection section = new UISection();		
		section.setTitle(rc.getString(R.string.daytime_incomming));
		section.setIcon(R.drawable.ic_daytime_incomming);
		CreateHeatmap(section, lastWeek, DIRECTION_INCOMMING, 0xFFD0005C, null, tipAggregator, false);	
		result.addSection(section);
		
		// ===== 2 ====== outgoing heatmap
		section = new UISection();
		section.setTitle(rc.getString(R.string.daytime_outgoing));
		section.setIcon(R.drawable.ic_daytime_outgoing);
		CreateHeatmap(section, lastWeek, DIRECTION_OUTGOING, 0xFF01D6FF, null, tipAggregator, false);
		result.addSection(section);
		
		// ===== 3 ===== long-term heatmap
		section = new UISection();
		section.setTitle(rc.getString(R.string.daytime_longterm));
		section.setIcon(R.drawable.ic_daytime_total);
		// A null cut-off together with longTerm true makes this the only call on this page that
		// can add Tip5 and Tip10 tips.
		CreateHeatmap(section, null, DIRECTION_BOTH, 0xFF5EFF0D, null, tipAggregator, true);
		result.addSection(section);
		
		createTips(result, tipAggregator, rc);
		
		return result;
	}

	public static void CreateHeatmap(UISection section, TimeInterval cutOffInterval, final int directionType, int cellColor, final String contactIdFilter, List<Tip> tipAggregator, boolean longTerm)
	{
		List<TimeInterval> intervals = TimeInterval.createWeekHourRange();		
		// Each interval is one weekday-and-hour slot. The store gets the cut-off, direction and
		// contact filter, and the loop below reads each slot's summary.
		MainApplication.getDataStore().getActivitySummaryForWeek(intervals, cutOffInterval, directionType, contactIdFilter);
		
		SimpleDateFormat df = new SimpleDateFormat("E");
		
		UIContentHeatMap data = new UIContentHeatMap(cutOffInterval != null ? cutOffInterval.since : null, cutOffInterval != null ? cutOffInterval.till : null, contactIdFilter);
		int days[] = TimeInterval.getWeekDays();
		{
			// init rows
			int i;

			// The calendar starts at today and only its weekday changes, which gives a date whose
			// abbreviated day name in the default locale labels each row.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			for (i = 0; i < days.length; i++)
			{
				calendar.set(Calendar.DAY_OF_WEEK, days[i]);
				data.addRow(df.format(calendar.getTime()).toUpperCase());
			}			
			
			// init cols
			for (i = 0; i < 12; i++)
			{
				// Twelve two-hour columns, labelled 00, 02, … 22.
				data.addCol(String.format("%02d", i * 2));
			}
		}
		
		// init data array
		data.initData();
		
		// ================ elaborate data
		
		int max = Integer.MIN_VALUE;
		for (TimeInterval intr : intervals)
		{
			int val = intr.summary.GetCallsTotalItems() + intr.summary.GetSMSTotalItems();
					
			// Two adjacent hours share a column. Hours 12 and 13 both go to column 6, so their
			// counts add up, and max tracks the summed cell rather than a single hour.
			int col = intr.hour / 2;
			int row = 0;
			int i;
			// The loop does not stop at a match. A day missing from days leaves row at 0.
			for (i = 0; i < days.length; i++)
			{
				if (days[i] == intr.day) row = i;
			}
			
			int nval = val + data.getData(row, col);
			if (nval > max) max = nval;
			data.setData(row, col, nval);
		}
		
		// ====== normalize to 0..255 range
		for (int i = 0; i < data.getCols().size(); i++)
		{
			for (int j = 0; j < data.getRows().size(); j++)
			{
				// A max of 0 means every cell is empty, and this branch avoids dividing by zero.
				// Otherwise the division is integer: with max 8, a cell of 3 becomes 3*255/8 = 95.
				if (max == 0)
					data.setData(j, i, 0);
				else
					data.setData(j, i, data.getData(j, i) * 255 / max);
			}
		}
		
		data.setCellColor(cellColor);
		
		section.addContent(data);
		
		// Tips are added only for an unfiltered long-term map and only when a list to receive them
		// is given.
		if ((contactIdFilter == null) && (tipAggregator != null) && longTerm)
		{
			tipAggregator.addAll(Tip5.CreateTips(intervals));
			tipAggregator.addAll(Tip10.CreateTips(intervals));
		}
	}
}
