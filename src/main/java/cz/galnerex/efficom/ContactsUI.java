/*
 * Builds the contacts page. First, getContactsummary fills each interval from
 * TimeInterval.createMonthRange() with a contacts summary and may add tips to TipsAggregator. Next
 * come work and non-work sections for the interval at index 0, each with an up or down arrow
 * against index 1 and one row per contact that opens ContactDetail. The list is then reversed in
 * place for a chart of total contacts per interval. Tip1 and Tip4 see that reversed order, and all
 * tips go to createTips last. ctx must be set before any row is clicked, because the listeners
 * start activities with it.
 */
package cz.galnerex.efficom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import cz.galnerex.efficom.model.ContactsSummaryRecord;
import cz.galnerex.efficom.model.TimeInterval;
import cz.galnerex.efficom.tips.Tip;
import cz.galnerex.efficom.tips.Tip1;
import cz.galnerex.efficom.tips.Tip4;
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

public class ContactsUI extends FragmentUI {

	/**
	 * Read only when a row is clicked, not while the page is built.
	 */
	public Context ctx;
	
	@Override
	public UIPage getPage() {
		UIPage page = new UIPage();

		List<TimeInterval> intervals = TimeInterval.createMonthRange();

		List<Tip> TipsAggregator = new ArrayList<Tip>();
		
		// Fills contactsSummary on every interval in the list. The same call may add tips to
		// TipsAggregator, which later ones are appended to.
		MainApplication.getDataStore().getContactsummary(intervals, TipsAggregator);

		Resources rc = MainApplication.getContext().getResources();

		//
		//  last month people work
		// 

		UISection section = new UISection();

		section.setTitle(rc.getString(
				R.string.contacts_work_lastmonth));
		// The arrow shows down whenever this month's work minutes are equal to or fewer than the
		// previous month's.
		section.setIcon(R.drawable.ic_header_people_work);

		// compare to the previous month 
		if (intervals.get(0).contactsSummary.getTotalWorkMinutes() > intervals.get(1).contactsSummary.getTotalWorkMinutes())
			section.setSecondaryIcon(R.drawable.ic_header_up);
		else			
			section.setSecondaryIcon(R.drawable.ic_header_down);

		// max is the sum of all work contacts' minutes, so each ratio is that contact's percentage
		// share of the section total. Example: 30 and 90 minutes give max 120 and ratios 25 and
		// 75, truncated by integer division.
		int max = 0;
		for (ContactsSummaryRecord r : intervals.get(0).contactsSummary.WorkContacts)
			max += r.getTotalMinutes();

		// r is final so the click listener can capture this row's record.
		for (final ContactsSummaryRecord r : intervals.get(0).contactsSummary.WorkContacts)
		{
			UIContentSummary content = new UIContentSummary();
			content.setFirstCol(r.GetName());
			content.setSecondCol(r.getTotalMinutes() + " " + rc.getString(R.string.dimen_mins));
			content.setThirdCol(r.TotalContacts +  rc.getString(R.string.dimen_times));
			if (max == 0)
				content.setRatio(0);
			else
				content.setRatio((int)(100 * r.getTotalMinutes() / max));
			content.setColor(0xFF0188FF);
			content.setOnClickedListener(new OnClickedListener(){

				@Override
				public void onClickedListener(View v) {
					// Opens ContactDetail with this contact's number as the id extra and its name
					// as the title.
					Intent i = new Intent(ctx, ContactDetail.class);
					i.putExtra(ContactDetail.EXTRA_CONTACT_ID, r.Number);
					i.putExtra(ContactDetail.EXTRA_CONTACT_NAME, r.GetName());
					ctx.startActivity(i);
				}
			
			});

			section.addContent(content);
		}

		page.addSection(section);

		//
		//  last month people non-work
		// 

		section = new UISection();

		section.setTitle(rc.getString(
				R.string.contacts_nonwork_lastmonth));
		section.setIcon(R.drawable.ic_header_people_nonwork);

		// compare to the previous month 
		if (intervals.get(0).contactsSummary.getTotalNonWorkMinutes() > intervals.get(1).contactsSummary.getTotalNonWorkMinutes())
			section.setSecondaryIcon(R.drawable.ic_header_up);
		else			
			section.setSecondaryIcon(R.drawable.ic_header_down);

		// Recomputed as the sum of non-work minutes, so shares in this section add up to about 100
		// separately from the work section.
		max = 0;
		for (ContactsSummaryRecord r : intervals.get(0).contactsSummary.NonWorkContacts)
			max += r.getTotalMinutes();

		for (final ContactsSummaryRecord r : intervals.get(0).contactsSummary.NonWorkContacts)
		{
			UIContentSummary content = new UIContentSummary();
			content.setFirstCol(r.GetName());
			content.setSecondCol(r.getTotalMinutes() + " " + rc.getString(R.string.dimen_mins));
			content.setThirdCol(r.TotalContacts +  rc.getString(R.string.dimen_times));
			if (max == 0)
				content.setRatio(0);
			else
				content.setRatio((int)(100 * r.getTotalMinutes() / max));
			content.setOnClickedListener(new OnClickedListener(){

				@Override
				public void onClickedListener(View v) {
					Intent i = new Intent(ctx, ContactDetail.class);
					i.putExtra(ContactDetail.EXTRA_CONTACT_ID, r.Number);
					i.putExtra(ContactDetail.EXTRA_CONTACT_NAME, r.GetName());
					ctx.startActivity(i);
				}
			
			});
			content.setColor(0xFF5EFF0D);
			section.addContent(content);
		}

		page.addSection(section);

		
		//
		//  people total intouch
		// 

		section = new UISection();
		section.setTitle(rc.getString(
				R.string.contacts_total_intouch));
		section.setIcon(R.drawable.ic_header_people);

		UIContentChart chart = new UIContentChart();

		// Consecutive x positions, one per interval.
		int i = 0;
		// Holds the last month name used as a title, so only the first point of each month gets a
		// label.
		String label = "";
		// Reversing in place lets the chart run in the opposite order to the sections above. Every
		// later use of intervals, including Tip1 and Tip4, sees this reversed order.
		Collections.reverse(intervals);
		for (final TimeInterval interval : intervals)
		{		
			UIContentChartPoint point = new UIContentChartPoint();
			// Date.getMonth gives 0 to 11, which theMonth turns into the month name used for
			// labels.
			String month = TimeInterval.theMonth(new Date(interval.since).getMonth());
			
			// label only the first point of each month
			if (!label.equalsIgnoreCase(month))
			{
				point.setTitle(month);
				label = month;
			}
			point.setPointX(i++);
			// Each point's height is the total contacts recorded for that interval.
			point.setPointY(interval.contactsSummary.TotalContacts);

			chart.addPoint(point);

		}

		section.addContent(chart);

		page.addSection(section);

		
		// Appended after any tips the data store added. createTips then places the whole list onto
		// the page.
		TipsAggregator.addAll(Tip1.CreateTips(intervals));

		TipsAggregator.addAll(Tip4.CreateTips(intervals));
		
		
		createTips(page, TipsAggregator, rc);
		
		return page;
	}





}
