/*
 * Builds the dashboard page from one range of time intervals. A single data-store call fills every
 * interval's summary, and the first two intervals are then used as the current week and the week
 * before. The first two sections show call and SMS figures for the current week, each with an up
 * or down trend icon that compares it with the week before. Every row opens LogActivity filtered
 * to that week and to its type and direction. A third section charts every interval in the range,
 * and createTips adds the collected tips as the last section.
 */
package cz.galnerex.efficom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import cz.galnerex.efficom.model.ActivitySummary;
import cz.galnerex.efficom.model.CommunicationRecord;
import cz.galnerex.efficom.model.TimeInterval;
import cz.galnerex.efficom.tips.Tip;
import cz.galnerex.efficom.tips.Tip3;
import cz.galnerex.efficom.ui.OnClickedListener;
import cz.galnerex.efficom.ui.UIContentChart;
import cz.galnerex.efficom.ui.UIContentChartPoint;
import cz.galnerex.efficom.ui.UIContentSummary;
import cz.galnerex.efficom.ui.UIPage;
import cz.galnerex.efficom.ui.UISection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DashboardUI extends FragmentUI
{
	/**
	 * Used only inside the click listeners to start LogActivity. It is read when an item is
	 * clicked, not while the page is built, so it must be assigned before the user can click
	 * anything.
	 */
	public Context ctx;
	
	@Override
	public UIPage getPage()
	{
		UIPage result = new UIPage();
		
		Resources rc = MainApplication.getContext().getResources();
		
		List<Tip> tipAggregator = new ArrayList<Tip>();
		
		// Index 0 is used as the latest week and index 1 as the week before, so the range must
		// hold at least two intervals or get throws.
		final List<TimeInterval> intervals = TimeInterval.createRange();
		
		final TimeInterval lastWeek = intervals.get(0);
		TimeInterval weekBefore = intervals.get(1);
		
		// Every figure below is read from interval.summary, so this call must leave each
		// interval's summary filled. It also receives tipAggregator, so any tips it adds come
		// before those from Tip3.
		MainApplication.getDataStore().getActivitySummary(intervals, tipAggregator, null);
		
		// === Section: voice stats
		ActivitySummary summaryData = lastWeek.summary;		
		ActivitySummary lastSummaryData = weekBefore.summary;
		
		UISection section = new UISection();
		section.setTitle(rc.getString(R.string.dashboard_voice_lastweek));
		section.setIcon(R.drawable.ic_header_voice);
		// The trend compares the combined incoming and outgoing call seconds of both weeks. For
		// example, 900 s the week before against 700 s now sets the down icon, 700 against 900
		// sets the up icon, and equal totals set no secondary icon.
		if ((lastSummaryData.CallsIncommingSeconds + lastSummaryData.CallsOutgoingSeconds) > (summaryData.CallsIncommingSeconds + summaryData.CallsOutgoingSeconds))
		{
			// usage has gone down
			section.setSecondaryIcon(R.drawable.ic_header_down);
		}
		else if ((lastSummaryData.CallsIncommingSeconds + lastSummaryData.CallsOutgoingSeconds) < (summaryData.CallsIncommingSeconds + summaryData.CallsOutgoingSeconds))
		{
			// usage has gone up
			section.setSecondaryIcon(R.drawable.ic_header_up);
		}

		UIContentSummary item = new UIContentSummary();
		item.setFirstCol(rc.getString(R.string.voice_incomming));
		item.setSecondCol(summaryData.getCallsIncommingMinutes() + " " + rc.getString(R.string.dimen_mins));
		item.setThirdCol(summaryData.CallsIncommingItems + " " + rc.getString(R.string.dimen_calls));
		// The bar length is whole minutes, truncated by the cast: 4.8 minutes gives 4.
		item.setRatio((int)summaryData.getCallsIncommingMinutes());
		item.setColor(0xFF0188FF);
		item.setOnClickedListener(new OnClickedListener()
		{
			@Override
			public void onClickedListener(View view)
			{
				// The listener captures the final lastWeek, so the log covers exactly the interval
				// summarised in this row, limited to incoming calls.
				Intent i = new Intent(ctx, LogActivity.class);
				i.putExtra(LogActivity.EXTRA_SINCE, lastWeek.since);
				i.putExtra(LogActivity.EXTRA_TILL, lastWeek.till);
				i.putExtra(LogActivity.EXTRA_DIRECTION, CommunicationRecord.DIRECTION_INCOMMING);
				i.putExtra(LogActivity.EXTRA_TYPE, CommunicationRecord.COMMUNICATION_TYPE_CALL);
				ctx.startActivity(i);					
			}
		});
		section.addContent(item);		

		item = new UIContentSummary();
		item.setFirstCol(rc.getString(R.string.voice_outgoing));
		item.setSecondCol(summaryData.getCallsOutgoingMinutes() + " " + rc.getString(R.string.dimen_mins));
		item.setThirdCol(summaryData.CallsOutgoingItems + " " + rc.getString(R.string.dimen_calls));
		item.setRatio((int)summaryData.getCallsOutgoingMinutes());
		item.setColor(0xFF01D6FF);
		item.setOnClickedListener(new OnClickedListener()
		{
			@Override
			public void onClickedListener(View view)
			{
				Intent i = new Intent(ctx, LogActivity.class);
				i.putExtra(LogActivity.EXTRA_SINCE, lastWeek.since);
				i.putExtra(LogActivity.EXTRA_TILL, lastWeek.till);
				i.putExtra(LogActivity.EXTRA_DIRECTION, CommunicationRecord.DIRECTION_OUTGOING);
				i.putExtra(LogActivity.EXTRA_TYPE, CommunicationRecord.COMMUNICATION_TYPE_CALL);
				ctx.startActivity(i);			
			}
		});
		section.addContent(item);
		
		item = new UIContentSummary();
		item.setFirstCol(rc.getString(R.string.voice_total));
		item.setSecondCol(summaryData.GetCallsTotalMinutes() + " " + rc.getString(R.string.dimen_mins));
		item.setThirdCol(summaryData.GetCallsTotalItems() + " " + rc.getString(R.string.dimen_calls));
		// The total row gets ratio 0 and no colour, so only the two directional rows carry bars.
		item.setRatio(0);
		item.setOnClickedListener(new OnClickedListener()
		{
			@Override
			public void onClickedListener(View view)
			{
				// No direction extra is put, so LogActivity leaves its Direction field null and
				// filters by time and call type only.
				Intent i = new Intent(ctx, LogActivity.class);
				i.putExtra(LogActivity.EXTRA_SINCE, lastWeek.since);
				i.putExtra(LogActivity.EXTRA_TILL, lastWeek.till);
				i.putExtra(LogActivity.EXTRA_TYPE, CommunicationRecord.COMMUNICATION_TYPE_CALL);
				ctx.startActivity(i);			
			}
		});
		section.addContent(item);
		
		result.addSection(section);
		
		// === Section: messages stats
		section = new UISection();
		section.setTitle(rc.getString(R.string.dashboard_sms_lastweek));
		section.setIcon(R.drawable.ic_header_messages);
		// Same trend rule as the voice section, applied to the SMS seconds fields.
		if ((lastSummaryData.SMSIncommingSeconds + lastSummaryData.SMSOutgoingSeconds) > (summaryData.SMSIncommingSeconds + summaryData.SMSOutgoingSeconds))
		{
			// usage has gone down
			section.setSecondaryIcon(R.drawable.ic_header_down);
		}
		else if ((lastSummaryData.SMSIncommingSeconds + lastSummaryData.SMSOutgoingSeconds) < (summaryData.SMSIncommingSeconds + summaryData.SMSOutgoingSeconds))
		{
			// usage has gone up
			section.setSecondaryIcon(R.drawable.ic_header_up);
		}		

		item = new UIContentSummary();
		item.setFirstCol(rc.getString(R.string.sms_incomming));
		// SMS rows use the approximate-minutes unit string instead of the plain minutes unit used
		// for calls.
		item.setSecondCol(summaryData.getSMSIncommingMinutes() + " " + rc.getString(R.string.dimen_mins_aprox));
		item.setThirdCol(summaryData.SMSIncommingItems + " " + rc.getString(R.string.dimen_sms));
		// Unlike the call rows, the SMS bars are sized by message count, not by minutes.
		item.setRatio(summaryData.SMSIncommingItems);
		item.setColor(0xFF49D006);
		item.setOnClickedListener(new OnClickedListener()
		{
			@Override
			public void onClickedListener(View view)
			{
				Intent i = new Intent(ctx, LogActivity.class);
				i.putExtra(LogActivity.EXTRA_SINCE, lastWeek.since);
				i.putExtra(LogActivity.EXTRA_TILL, lastWeek.till);
				i.putExtra(LogActivity.EXTRA_DIRECTION, CommunicationRecord.DIRECTION_INCOMMING);
				i.putExtra(LogActivity.EXTRA_TYPE, CommunicationRecord.COMMUNICATION_TYPE_SMS);
				ctx.startActivity(i);			
			}
		});		
		section.addContent(item);		

		item = new UIContentSummary();
		item.setFirstCol(rc.getString(R.string.sms_outgoing));
		item.setSecondCol(summaryData.getSMSOutgoingMinutes() + " " + rc.getString(R.string.dimen_mins_aprox));		
		item.setThirdCol(summaryData.SMSOutgoingItems + " " + rc.getString(R.string.dimen_sms));
		item.setRatio(summaryData.SMSOutgoingItems);
		item.setColor(0xFF5EFF0D);
		item.setOnClickedListener(new OnClickedListener()
		{
			@Override
			public void onClickedListener(View view)
			{
				Intent i = new Intent(ctx, LogActivity.class);
				i.putExtra(LogActivity.EXTRA_SINCE, lastWeek.since);
				i.putExtra(LogActivity.EXTRA_TILL, lastWeek.till);
				i.putExtra(LogActivity.EXTRA_DIRECTION, CommunicationRecord.DIRECTION_OUTGOING);
				i.putExtra(LogActivity.EXTRA_TYPE, CommunicationRecord.COMMUNICATION_TYPE_SMS);
				ctx.startActivity(i);			
			}
		});				
		section.addContent(item);		

		item = new UIContentSummary();
		item.setFirstCol(rc.getString(R.string.sms_total));
		item.setSecondCol(summaryData.GetSMSTotalMinutes() + " " + rc.getString(R.string.dimen_mins_aprox));
		item.setThirdCol(summaryData.GetSMSTotalItems() + " " + rc.getString(R.string.dimen_sms));
		item.setRatio(0);
		item.setOnClickedListener(new OnClickedListener()
		{
			@Override
			public void onClickedListener(View view)
			{
				// As with the call total, no direction extra is put, so the log filters by time
				// and SMS type only.
				Intent i = new Intent(ctx, LogActivity.class);
				i.putExtra(LogActivity.EXTRA_SINCE, lastWeek.since);
				i.putExtra(LogActivity.EXTRA_TILL, lastWeek.till);				
				i.putExtra(LogActivity.EXTRA_TYPE, CommunicationRecord.COMMUNICATION_TYPE_SMS);
				ctx.startActivity(i);			
			}
		});				
		section.addContent(item);		

		result.addSection(section);
		
		// ====== create charts section
		section = new UISection();
		section.setTitle(rc.getString(R.string.dashboard_longterm_activity));
		section.setIcon(R.drawable.ic_header_calendar);
		UIContentChart chart = new UIContentChart();
		{
			// The horizontal position runs 0, 1, 2 … in list order after the reversal below.
			int x = 0;
			String lastMonthStr = "";
			
			// This reverses the shared list in place, so the interval at index 0, the latest week,
			// becomes the last chart point. Tip3 below also receives this reversed order. lastWeek
			// and weekBefore were taken out beforehand and still refer to the same objects, so the
			// listeners above are unaffected.
			Collections.reverse(intervals);
			for (final TimeInterval interval : intervals)
			{
				UIContentChartPoint point = new UIContentChartPoint();
				// Date.getMonth gives the 0-based month of the interval start in the default time
				// zone.
				String currentMonthStr = TimeInterval.theMonth((new Date(interval.since)).getMonth());
				// Only the first point in each run of same-month intervals gets a label. For
				// example, four intervals starting in one month followed by two in the next give
				// two labels.
				if (!lastMonthStr.equalsIgnoreCase(currentMonthStr))
				{
					point.setTitle(currentMonthStr);
					lastMonthStr = currentMonthStr;
				}
				point.setOnClickedListener(new OnClickedListener()
				{
					@Override
					public void onClickedListener(View view)
					{				
						// Chart points filter the log only by the interval's since and till, with
						// no type or direction extra.
						Intent i = new Intent(ctx, LogActivity.class);
						i.putExtra(LogActivity.EXTRA_SINCE, interval.since);
						i.putExtra(LogActivity.EXTRA_TILL, interval.till);				
						ctx.startActivity(i);			
					}
				});
				point.setPointX(x);
				// The height is the sum of the interval's call minutes and SMS minutes.
				point.setPointY( interval.summary.GetCallsTotalMinutes() + interval.summary.GetSMSTotalMinutes() );
				chart.addPoint(point);
				x++;
			}
		}
		
		tipAggregator.addAll(Tip3.CreateTips(intervals));
		
		section.addContent(chart);
		result.addSection(section);
		
		// Any tips section is placed after the chart, as the page's last section.
		createTips(result, tipAggregator, rc);
		
		return result;
	}	
}
