package cz.galnerex.efficom;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cz.galnerex.efficom.model.ActivitySummary;
import cz.galnerex.efficom.model.Comparison;
import cz.galnerex.efficom.model.ComparisonInput;
import cz.galnerex.efficom.model.EfficiencySummary;
import cz.galnerex.efficom.model.HistogramItem;
import cz.galnerex.efficom.model.TimeInterval;
import cz.galnerex.efficom.net.RemoteConnector;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Builds the comparison input off the UI thread, sends it to the remote service and stores the
 * returned result on the UI thread. Set homeActivity before execute(), because the failure path in
 * onPostExecute uses it without a null check.
 */
public class ComparisonTask extends AsyncTask<Integer, Void, Comparison> {
    public Context homeActivity = null;
    public HomeActivity.SectionsPagerAdapter pagerAdapter = null; 

	@Override
	protected Comparison doInBackground(Integer... params) {
		// calculate comparison data
		ComparisonInput ci = CalculateComparisonInput();

		// contact remote service to analyze data
		Comparison result = RemoteConnector.GetComparisonStatistics(ci);

		// push actuall inputs
		if (result != null)
			result.Input = ci;

		return result;
	}

	/**
	 * Returns date2 - date1 converted from milliseconds and truncated toward zero, so 36 hours
	 * gives 1 day. The result is negative when date2 is earlier.
	 */
	public static long getDateDiff(long date1,
	        long date2, TimeUnit timeUnit) {
	    long diffInMillies = date2-date1;
	    return timeUnit.convert(diffInMillies,TimeUnit.MILLISECONDS);
	}
	
	/**
	 * Index 0 of each range list is the latest interval, so createMonthRange must return at least
	 * one interval. Summaries are filled in place on the TimeInterval objects before anything is
	 * read from them.
	 */
	public static ComparisonInput CalculateComparisonInput() {		
		// get timeslots for calculations
		List<TimeInterval> ranges = TimeInterval.createMonthRange();

		// fill activity summaries of the intervals
		MainApplication.getDataStore().getActivitySummary(ranges, null, null);

		// fill contact summaries of the intervals
        MainApplication.getDataStore().getContactsummary(ranges, null);
				
		ComparisonInput result = new ComparisonInput();

		ActivitySummary last = ranges.get(0).summary;

		// number of days in the latest interval
		long monthDays = Math.abs(getDateDiff(ranges.get(0).till, ranges.get(0).since, TimeUnit.DAYS));

		// calculate necessary data
		result.TotalMinutesLastMonth = (int) (last.GetSMSTotalMinutes() +
				last.GetCallsTotalMinutes());
		result.AverageMessagesPerDay = (double)last.GetSMSTotalItems() / (double)monthDays;
		result.AverageCallsPerDay = (double)last.GetCallsTotalItems() / (double)monthDays;
		// The guard avoids integer division by zero when there were no calls. Otherwise the
		// average is truncated, e.g. 125 s over 2 calls gives 62.
		if (last.CallsIncommingItems + last.CallsOutgoingItems == 0)
			result.AverageCallLengthInSeconds = 0;
		else
			result.AverageCallLengthInSeconds = (int) ((last.CallsIncommingSeconds +
					last.CallsOutgoingSeconds) /	(last.CallsIncommingItems + last.CallsOutgoingItems));
		result.TotalPeopleLastMonth = ranges.get(0).contactsSummary.TotalContacts;

		// second effectivity index part
		List<TimeInterval> weekRanges = TimeInterval.createRange();
		// Both histograms need at least five buckets, since indexes 0 to 4 are read below.
		List<HistogramItem> callhistogram = HistogramItem.CreateCallDurationRange();  
		List<HistogramItem> smshistogram = HistogramItem.CreateSmsConversationLengthRange();

		// Both histograms cover only the latest month interval, ranges.get(0).
		MainApplication.getDataStore().getSmsStringsSummary(ranges.get(0), smshistogram);
		MainApplication.getDataStore().getAverageCallLength(callhistogram, ranges.get(0));

		for(TimeInterval ti : weekRanges){
			// hourly range (168 hours in week)
			List<TimeInterval> weekhourRanges = TimeInterval.createWeekHourRange();
			MainApplication.getDataStore().getActivitySummaryForWeek
					(weekhourRanges, ti, DayTimeUI.DIRECTION_BOTH, null);					

			// for each hour
			ti.efficiencySummary = new EfficiencySummary();
			// A slot counts as empty when it had no incoming calls and no incoming SMS; outgoing
			// activity does not matter. 84 empty hours out of 168 give an empty percentage of 50.
			for(TimeInterval hourInterval : weekhourRanges){
				// count incommings (+sms)
				ti.efficiencySummary.TotalIncommingItems += hourInterval.summary.CallsIncommingItems +
						hourInterval.summary.SMSIncommingItems;					
				// count outgoings (+sms)
				ti.efficiencySummary.TotalOutgoingItems += hourInterval.summary.CallsOutgoingItems +
						hourInterval.summary.SMSOutgoingItems;
				// calculate total calls count
				ti.efficiencySummary.TotalCalls += hourInterval.summary.CallsIncommingItems +
						hourInterval.summary.CallsOutgoingItems;	
				// calculate calls total duration
				ti.efficiencySummary.TotalCallsDuration += hourInterval.summary.getCallsIncommingMinutes() + 
						hourInterval.summary.getCallsOutgoingMinutes();
				// evaluate empty slots
				if (hourInterval.summary.CallsIncommingItems == 0 && hourInterval.summary.SMSIncommingItems == 0)
					ti.efficiencySummary.TotalEmptySlots++;
			}			
		}

		// get latest
		TimeInterval  ti = weekRanges.get(0);

		// percentage of empty hours within the week
		Integer emptyPerc = ti.efficiencySummary.TotalEmptySlots * 100 / 168;
		
		// sum of the first four call histogram buckets
		int sumFirstFour = callhistogram.get(0).Value +
				callhistogram.get(1).Value + callhistogram.get(2).Value +
				callhistogram.get(3).Value;
		
		// get total calls
		int sumTotal = sumFirstFour + callhistogram.get(4).Value;

		// reasonable buckets
		int sumReasonable = callhistogram.get(1).Value + callhistogram.get(2).Value +
				callhistogram.get(3).Value;

		// call to percentage index
		Integer callLengthInd = sumTotal == 0 ? 0 : sumReasonable * 100 / sumTotal;

		// sum of the first four sms histogram buckets
		sumFirstFour = smshistogram.get(0).Value +
				smshistogram.get(1).Value + smshistogram.get(2).Value +
				smshistogram.get(3).Value;
		
		// get total values summed
		sumTotal = sumFirstFour + smshistogram.get(4).Value;
		
		// reasonable buckets
		sumReasonable = smshistogram.get(0).Value + smshistogram.get(1).Value +
				smshistogram.get(2).Value;
		
		// calculate index percentage
		Integer smsLengthInd = sumTotal == 0 ? 0 : sumReasonable * 100 / sumTotal;
		
		// get total effectivity index
		int total = (emptyPerc + callLengthInd + smsLengthInd) / 3;
		
		// This is the integer mean of three percentages, truncated at each division, e.g. (50 + 33
		// + 40) / 3 = 41.
		result.TotalEffectivityIndex = (double) total;

		// Carries over the AppId of the previous comparison. On the first run AppId stays unset.
		if (MainApplication.getLastComparison() != null)
			result.AppId = MainApplication.getLastComparison().AppId;
		
		return result;
	}

	/**
	 * On success the stored comparison is replaced and the pager is refreshed. A null result from
	 * the remote call shows an error toast instead.
	 */
	@Override
	protected void onPostExecute(Comparison result) {
		if (result != null) {
			// keep the last comparison
			MainApplication.setLastComparison(result);
			
			// tell activity to refresh UI for us
			if (pagerAdapter != null)
				pagerAdapter.notifyDataSetChanged();
		}
		else
			Toast.makeText(homeActivity.getApplicationContext(), homeActivity.getString(R.string.comparisons_error), 
					Toast.LENGTH_LONG).show();
	}
}
