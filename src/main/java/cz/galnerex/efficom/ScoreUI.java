/*
 * Builds the efficiency ("score") page from the data store. For each time interval it sums the
 * hourly week slots into an EfficiencySummary. From the latest week and latest month it derives
 * three percentages and their average, each coloured by a two-point ColorInterpolator. The page
 * then gets a chart of empty slots per interval, oldest first, and bar charts for the call-length
 * and SMS-conversation histograms. Finally it adds tips created from those histograms and from the
 * empty-slot percentage.
 */
package cz.galnerex.efficom;

import android.content.res.Resources;

import cz.galnerex.efficom.model.ColorInterpolator;
import cz.galnerex.efficom.model.EfficiencySummary;
import cz.galnerex.efficom.model.HistogramItem;
import cz.galnerex.efficom.model.TimeInterval;
import cz.galnerex.efficom.tips.Tip;
import cz.galnerex.efficom.tips.Tip6;
import cz.galnerex.efficom.tips.Tip7;
import cz.galnerex.efficom.tips.Tip8;
import cz.galnerex.efficom.tips.Tip9;
import cz.galnerex.efficom.ui.UIContentBar;
import cz.galnerex.efficom.ui.UIContentBarPoint;
import cz.galnerex.efficom.ui.UIContentChart;
import cz.galnerex.efficom.ui.UIContentChartPoint;
import cz.galnerex.efficom.ui.UIContentSummary;
import cz.galnerex.efficom.ui.UIPage;
import cz.galnerex.efficom.ui.UISection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ScoreUI extends FragmentUI 
{	
	public static final int DISPLAY_EMPTYSLOTS = 0;
	public static final int DISPLAY_AVG_CALL = 1;
	
	@Override
	public UIPage getPage()
	{
		UIPage result = new UIPage();
		
		List<Tip> tipAggregator = new ArrayList<Tip>();
		
		// Index 0 is treated as the most recent week (see lastWeek below). The list is reversed
		// later for the chart.
		List<TimeInterval> intervals = TimeInterval.createRange();
		List<TimeInterval> monthIntervals = TimeInterval.createMonthRange();
		List<HistogramItem> histogram = HistogramItem.CreateCallDurationRange();
		List<HistogramItem> smsHistogram = HistogramItem.CreateSmsConversationLengthRange();
		
        // histograms are built from the most recent month only
        MainApplication.getDataStore().getSmsStringsSummary(monthIntervals.get(0), smsHistogram);
        MainApplication.getDataStore().getAverageCallLength(histogram, monthIntervals.get(0));
		
		for (TimeInterval interval : intervals)
		{
			// A fresh set of hour slots is made for every interval, because
			// getActivitySummaryForWeek writes each slot's summary into it.
			List<TimeInterval> weekIntervals = TimeInterval.createWeekHourRange();

			MainApplication.getDataStore().getActivitySummaryForWeek(weekIntervals, interval, DayTimeUI.DIRECTION_BOTH, null);
			interval.efficiencySummary = new EfficiencySummary();
			for (TimeInterval weekInterval : weekIntervals)
			{
				interval.efficiencySummary.TotalIncommingItems += (weekInterval.summary.CallsIncommingItems + weekInterval.summary.SMSIncommingItems);
				interval.efficiencySummary.TotalOutgoingItems += (weekInterval.summary.CallsOutgoingItems + weekInterval.summary.SMSOutgoingItems);
				interval.efficiencySummary.TotalCalls += (weekInterval.summary.CallsIncommingItems + weekInterval.summary.CallsOutgoingItems);
				interval.efficiencySummary.TotalCallsDuration += (weekInterval.summary.getCallsIncommingMinutes() + weekInterval.summary.getCallsOutgoingMinutes());
				// A slot counts as empty only when nothing came in. Outgoing calls and messages do
				// not break an uninterrupted hour.
				if ((weekInterval.summary.CallsIncommingItems == 0) && (weekInterval.summary.SMSIncommingItems == 0))
				{
					interval.efficiencySummary.TotalEmptySlots++;
				}
			}
		}
		
		for (TimeInterval interval : intervals)
		{
			if (interval.efficiencySummary.TotalCalls == 0)
			{
				interval.efficiencySummary.AverageCallLength = 0;
			}
			else
			{
				// Integer division truncates. For example, 125 call minutes over 4 calls gives 31.
				// The zero check above avoids dividing by zero for weeks with no calls.
				interval.efficiencySummary.AverageCallLength = interval.efficiencySummary.TotalCallsDuration/interval.efficiencySummary.TotalCalls;
			}
		}
	
		Resources rc = MainApplication.getContext().getResources();
		UISection section = new UISection();
		section.setTitle(rc.getString(R.string.effectivity_title));
		section.setIcon(R.drawable.ic_header_indexes);
		ColorInterpolator interpolator = new ColorInterpolator();
		// Scores are 0–100, so the interpolator blends from the first colour at 0 to the second at
		// 100.
		interpolator.AddValue(0, 0xFFD0005C);
		interpolator.AddValue(100, 0xFF5EFF0D);
		
		TimeInterval lastWeek = intervals.get(0);
		UIContentSummary summary = new UIContentSummary();
		summary.setFirstCol(rc.getString(R.string.effectivity_uninterruptedhours));
		// 168 hours in a week
		Integer pct1 = lastWeek.efficiencySummary.TotalEmptySlots*100/168;
		summary.setThirdCol(String.valueOf(pct1) + " " + rc.getString(R.string.dimen_percent));
		summary.setRatio(pct1);
		summary.setColor(interpolator.Interpolate(pct1));
		section.addContent(summary);
		
		summary = new UIContentSummary();
		summary.setFirstCol(rc.getString(R.string.effectivity_avgcall_reasonably));
		// Uses the first five call-duration buckets. The score is the share of buckets 1–3 within
		// buckets 0–4. For example, values 2,5,3,2,8 give total 20 and pt 10, so pct2 = 50. With
		// no calls in those buckets it stays 0.
		Integer pt = (histogram.get(0).Value + histogram.get(1).Value + histogram.get(2).Value + histogram.get(3).Value); 
		Integer pct2 = 0;
		if ((pt + histogram.get(4).Value) > 0)
		{
			Integer total = pt + histogram.get(4).Value;
			pt = (histogram.get(1).Value + histogram.get(2).Value + histogram.get(3).Value);
			pct2 = pt*100/total;
		}
		summary.setThirdCol(String.valueOf(pct2) + " " + rc.getString(R.string.dimen_percent));
		summary.setRatio(pct2);
		summary.setColor(interpolator.Interpolate(pct2));
		section.addContent(summary);

		summary = new UIContentSummary();
		summary.setFirstCol(rc.getString(R.string.effectivity_smsconv_reasonably));
		// Same scheme for SMS conversations, except the counted share is buckets 0–2 out of
		// buckets 0–4.
		pt = (smsHistogram.get(0).Value + smsHistogram.get(1).Value + smsHistogram.get(2).Value + smsHistogram.get(3).Value); 
		Integer pct3 = 0;
		if ((pt + smsHistogram.get(4).Value) > 0)
		{
			Integer total = pt + smsHistogram.get(4).Value;
			pt = (smsHistogram.get(0).Value + smsHistogram.get(1).Value + smsHistogram.get(2).Value);
			pct3 = pt*100/total;
		}
		summary.setThirdCol(String.valueOf(pct3) + " " + rc.getString(R.string.dimen_percent));
		summary.setRatio(pct3);
		summary.setColor(interpolator.Interpolate(pct3));
		section.addContent(summary);
		
		summary = new UIContentSummary();
		summary.setFirstCol(rc.getString(R.string.effectivity_totalindex));
		// Unweighted integer mean of the three scores. For example, 50, 50 and 41 give 47.
		Integer avgP = (pct1+pct2+pct3)/3;
		summary.setThirdCol(String.valueOf(avgP) + " " + rc.getString(R.string.dimen_percent));
		summary.setRatio(avgP);
		summary.setColor(interpolator.Interpolate(avgP));
		section.addContent(summary);
		result.addSection(section);
		
		// Reverses the intervals so the chart runs oldest to newest. lastWeek was taken
		// beforehand, so the summary above still refers to the most recent week.
		Collections.reverse(intervals);
		
		section = CreateChart(rc, intervals, DISPLAY_EMPTYSLOTS);
		result.addSection(section);
		
		section = new UISection();
		section.setTitle(rc.getString(R.string.effectivity_avgcall_title));
		section.setIcon(R.drawable.ic_header_call_length);
		UIContentBar bar = new UIContentBar();
		
		for (HistogramItem item : histogram)
		{
			UIContentBarPoint point = new UIContentBarPoint();
			point.setPointY(item.Value);
			// The open-ended last bucket has MaxValue Integer.MAX_VALUE and is labelled by its
			// lower bound. Bounds are divided by 60 for a minute label, so a MaxValue of 120 shows
			// "<2" followed by the minute unit.
			if (item.MaxValue == Integer.MAX_VALUE)
			{
				point.setTitle(">" + item.MinValue/60 + rc.getString(R.string.dimen_min));
			}
			else
			{
				point.setTitle("<" + item.MaxValue/60 + rc.getString(R.string.dimen_min));
			}
			point.setPointValue(String.valueOf(item.Value) + rc.getString(R.string.dimen_times));
			
			bar.addPoint(point);
		}

		section.addContent(bar);
		result.addSection(section);
		
		section = new UISection();
		section.setTitle(rc.getString(R.string.effectivity_smsconv_title));
		section.setIcon(R.drawable.ic_header_chats);
		bar = new UIContentBar();
		
		for (HistogramItem item : smsHistogram)
		{
			UIContentBarPoint point = new UIContentBarPoint();
			point.setPointY(item.Value);
			if (item.MaxValue == Integer.MAX_VALUE)
			{
				// SMS bucket bounds are message counts, so they are shown without any conversion.
				point.setTitle(">" + item.MinValue + rc.getString(R.string.dimen_sms));
			}
			else
			{
				point.setTitle("<" + item.MaxValue + rc.getString(R.string.dimen_sms));
			}
			point.setPointValue(String.valueOf(item.Value) + rc.getString(R.string.dimen_times));
			
			bar.addPoint(point);
		}

		section.addContent(bar);
		result.addSection(section);

		// Tip ordering follows the order of these calls. Tip9 receives the uninterrupted-hours
		// percentage rather than a histogram.
		tipAggregator.addAll(Tip6.CreateTips(smsHistogram));
		tipAggregator.addAll(Tip7.CreateTips(histogram));
		tipAggregator.addAll(Tip8.CreateTips(histogram));
		tipAggregator.addAll(Tip9.CreateTips(pct1));
		
		createTips(result, tipAggregator, rc);
		
		return result;
    }

	/**
	 * dataType selects the Y value: DISPLAY_EMPTYSLOTS plots empty hours, and any other value
	 * plots average call length. X is the point's position in the list, in the order given.
	 */
	protected static UISection CreateChart(Resources rc, List<TimeInterval> intervals, int dataType) 
	{
		UIContentChart chart = new UIContentChart();
		UISection section = new UISection();
		
		if (dataType == DISPLAY_AVG_CALL)
		{
			section.setTitle(rc.getString(R.string.effectivity_avgcall_title));
		}
		else
		{
			section.setTitle(rc.getString(R.string.effectivity_uninterruptedhours));
		}
		section.setIcon(R.drawable.ic_header_emptyslots);

		int x = 0;
		String currentMonthStr, lastMonthStr = "";
		for (TimeInterval interval : intervals)
		{
			UIContentChartPoint point = new UIContentChartPoint();
			Date intervalStart = new Date(interval.since);
			// Date.getMonth returns a zero-based month, which is passed straight to theMonth.
			currentMonthStr = TimeInterval.theMonth(intervalStart.getMonth());
			// A month name is set as a title only when it differs from the previous point's month.
			// Consecutive weeks in the same month therefore show a single label on the axis.
			if (lastMonthStr.equalsIgnoreCase(currentMonthStr) == false)
			{
				point.setTitle(currentMonthStr);
				lastMonthStr = currentMonthStr;
			}
			point.setPointX(x);
			if (dataType == DISPLAY_EMPTYSLOTS)
			{
				point.setPointY(interval.efficiencySummary.TotalEmptySlots);
			}
			else
			{
				point.setPointY(interval.efficiencySummary.AverageCallLength);
			}
			
			chart.addPoint(point);
			x++;
		}
		section.addContent(chart);
		return section;
	}
}
