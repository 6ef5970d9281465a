package cz.galnerex.efficom;

import android.content.res.Resources;
import android.graphics.Color;

import cz.galnerex.efficom.model.ActivitySummary;
import cz.galnerex.efficom.model.TimeInterval;
import cz.galnerex.efficom.tips.Tip;
import cz.galnerex.efficom.ui.UIContentChart;
import cz.galnerex.efficom.ui.UIContentChartPoint;
import cz.galnerex.efficom.ui.UIContentSummary;
import cz.galnerex.efficom.ui.UIPage;
import cz.galnerex.efficom.ui.UISection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Compares the latest interval with the one before, passing contactIdFilter through to the data
 * store. Any intervalType other than INTERVAL_LASTWEEK is treated as the monthly view.
 */
public class ContactDashboardUI extends FragmentUI {
	public String contactIdFilter;
	public int intervalType;
	
	public static final int INTERVAL_LASTWEEK = 0;
	public static final int INTERVAL_LASTMONTH = 1;
	
	@Override
	public UIPage getPage() {

		UIPage result = new UIPage();
		
		Resources rc = MainApplication.getContext().getResources();
		
		List<Tip> tips = new  ArrayList<Tip>();	
			
		List<TimeInterval> ranges;
		if (intervalType == INTERVAL_LASTWEEK)
			ranges = TimeInterval.createRange();
		else
			ranges = TimeInterval.createMonthRange();
		
		// Index 0 is the latest interval and 1 the one before, so at least two intervals are
		// required. These references stay valid after the list is reversed below.
		TimeInterval latest = ranges.get(0);
		TimeInterval previous = ranges.get(1);

		// fill activity summaries of the intervals
		MainApplication.getDataStore().getActivitySummary(ranges, tips, contactIdFilter);

		ActivitySummary summary = latest.summary; // latest interval
		ActivitySummary last = previous.summary; // one before
		
		// first section is time used for calls (total, incomming, outgoing)
		UISection dataSection = new UISection();

		if (intervalType == INTERVAL_LASTWEEK)
			dataSection.setTitle(rc.getString(R.string.dashboard_voice_lastweek));
		else
			dataSection.setTitle(rc.getString(R.string.dashboard_voice_lastmonth));
		
		// The secondary arrow compares incoming call counts: down when fewer than in the previous
		// interval, up when more, and none when equal.
		dataSection.setIcon(R.drawable.ic_header_voice);
		
		// indicate drop in incoming calls
		if (last.CallsIncommingItems > summary.CallsIncommingItems)
			dataSection.setSecondaryIcon(R.drawable.ic_header_down);
		else
			if (last.CallsIncommingItems < summary.CallsIncommingItems)
				dataSection.setSecondaryIcon(R.drawable.ic_header_up);

		// first use within section is incommings
		UIContentSummary sc = new UIContentSummary();
		
		sc.setFirstCol(rc.getString(R.string.voice_incomming));
		
		sc.setSecondCol(String.valueOf(summary.getCallsIncommingMinutes()) +
				" " + // space
				rc.getString(R.string.dimen_mins)); // units

		sc.setThirdCol(String.valueOf(summary.CallsIncommingItems) + 
				" " + // space
				rc.getString(R.string.dimen_calls)); // total

		// define percentage of the incomming calls
		sc.setRatio((int)summary.getCallsIncommingMinutes());
		// Call rows pass minutes (cast to int) as their ratio, while SMS rows pass message counts,
		// so the two sections do not share a scale.
		sc.setColor(Color.rgb(1, 136, 255));

		// add it under data section
		dataSection.addContent(sc);

		// next within section is outgoing calls
		sc = new UIContentSummary();
		
		sc.setFirstCol(rc.getString(R.string.voice_outgoing));

		sc.setSecondCol(String.valueOf(summary.getCallsOutgoingMinutes()) +
				" " + // space
				rc.getString(R.string.dimen_mins)); // units

		sc.setThirdCol(String.valueOf(summary.CallsOutgoingItems) + 
				" " + // space
				rc.getString(R.string.dimen_calls)); // total

		// define percentage of the outgoing calls
		sc.setRatio((int)summary.getCallsOutgoingMinutes());
		sc.setColor(Color.rgb(1, 214, 255));
		
		// add it under data section
		dataSection.addContent(sc);
		
		// last is total
		sc = new UIContentSummary();
		
		sc.setFirstCol(rc.getString(R.string.voice_total));
		
		sc.setSecondCol(String.valueOf(summary.GetCallsTotalMinutes()) +
				" " + // space
				rc.getString(R.string.dimen_mins)); // units

		sc.setThirdCol(String.valueOf(summary.GetCallsTotalItems()) + 
				" " + // space
				rc.getString(R.string.dimen_calls)); // total

		// The total row gets ratio 0, so it does not compete with the incoming and outgoing rows.
		sc.setRatio(0);
		
		// add it under data section
		dataSection.addContent(sc);
		
		// this section is ready - add it to result
		result.addSection(dataSection);
	
		// similar to previous section is one for SMS (total, incomming, outgoing)
		dataSection = new UISection();
		
		if (intervalType == INTERVAL_LASTWEEK)
			dataSection.setTitle(rc.getString(R.string.dashboard_sms_lastweek));
		else 
			dataSection.setTitle(rc.getString(R.string.dashboard_sms_lastmonth));
		
		dataSection.setIcon(R.drawable.ic_header_messages);
		
		// This preset means equal SMS counts show the down arrow, unlike the call section, where
		// equal counts show no arrow.
		dataSection.setSecondaryIcon(R.drawable.ic_header_down);

		// indicate drop in incoming sms
		if (last.SMSIncommingItems > summary.SMSIncommingItems)
			dataSection.setSecondaryIcon(R.drawable.ic_header_down);
		else
			if (last.SMSIncommingItems < summary.SMSIncommingItems)
				dataSection.setSecondaryIcon(R.drawable.ic_header_up);
	
		// first use within section is Incomming
		sc = new UIContentSummary();
		
		sc.setFirstCol(rc.getString(R.string.sms_incomming));
		
		// SMS minutes are estimates, which is why the approximate-minutes unit is used.
		sc.setSecondCol(String.valueOf(summary.getSMSIncommingMinutes()) + // aprox!
				" " + // space
				rc.getString(R.string.dimen_mins_aprox)); // units

		sc.setThirdCol(String.valueOf(summary.SMSIncommingItems) + 
				" " + // space
				rc.getString(R.string.dimen_sms)); // total

		// define percentage of the incomming sms
		sc.setRatio(summary.SMSIncommingItems);
		sc.setColor(Color.rgb(73, 208, 6));

		// add it under SMS section
		dataSection.addContent(sc);

		// next within section is Outgoing
		sc = new UIContentSummary();
		
		sc.setFirstCol(rc.getString(R.string.sms_outgoing));
		
		sc.setSecondCol(String.valueOf(summary.getSMSOutgoingMinutes()) + // aprox!
				" " + // space
				rc.getString(R.string.dimen_mins_aprox)); // units

		sc.setThirdCol(String.valueOf(summary.SMSOutgoingItems) + 
				" " + // space
				rc.getString(R.string.dimen_sms)); // total

		// define percentage of the outgoing sms
		sc.setRatio(summary.SMSOutgoingItems);
		sc.setColor(Color.rgb(94, 255, 13));

		// add it under data section
		dataSection.addContent(sc);
		
		// last is total
		sc = new UIContentSummary();

		sc.setFirstCol(rc.getString(R.string.sms_total));		
		sc.setSecondCol(String.valueOf(summary.GetSMSTotalMinutes()) + //aprox!
				" " + // space
				rc.getString(R.string.dimen_mins_aprox)); // units

		sc.setThirdCol(String.valueOf(summary.GetSMSTotalItems()) + 
				" " + // space
				rc.getString(R.string.dimen_sms)); // total

		sc.setRatio(0);
		
		// add it under SMS section
		dataSection.addContent(sc);

		// this section is ready - add it to result
		result.addSection(dataSection);

		// long-term chart only for the weekly view
		if (intervalType == INTERVAL_LASTWEEK){
			// add chart that reflects activity over the intervals
			dataSection = new UISection();
			dataSection.setTitle(rc.getString(R.string.dashboard_longterm_activity));
			dataSection.setIcon(R.drawable.ic_header_calendar);

			// The chart runs oldest to newest because ranges is reversed in place. After that,
			// ranges.get(0) is no longer the latest interval, so later code must use latest and
			// previous.
			UIContentChart chart = new UIContentChart();
			int x = 0;
			String month = "";
			
			// reverse items in list (latest at the end)
			Collections.reverse(ranges);
			
			// for each interval - add point to chart
			for (TimeInterval interval : ranges){
				UIContentChartPoint point = new UIContentChartPoint();
							
				// determine if month needs name set
				final Date fromDate = new Date(interval.since);
				
				// A point gets a month title only when its month differs from the previous
				// point's, so each month is labelled once. getMonth uses the default time zone.
				final String monthName = TimeInterval.theMonth(fromDate.getMonth());
				if (!month.equalsIgnoreCase(monthName)){
					month = monthName;
					point.setTitle(month);
				}
				
				// just add value to the end
				point.setPointX(x);
				// Activity is total call minutes plus the approximate SMS minutes.
				point.setPointY(interval.summary.GetCallsTotalMinutes() + 
						interval.summary.GetSMSTotalMinutes());
				
				chart.addPoint(point);
				x++;
			}
			dataSection.addContent(chart);
			result.addSection(dataSection);								
		}	
		return result;
	}

}
