/*
 * Builds the comparison page from the comparison stored in MainApplication: a section with the
 * last update time and an update button, then six bar-chart sections, one per metric. Pressing the
 * button runs a ComparisonTask, which on success stores a new comparison and notifies the pager
 * adapter so the page can be rebuilt. getPage reads the stored comparison's fields directly, so
 * one must already be stored before it runs.
 */
package cz.galnerex.efficom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;

import cz.galnerex.efficom.model.Comparison;
import cz.galnerex.efficom.model.MeasureRange;
import cz.galnerex.efficom.model.MeasureRanges;
import cz.galnerex.efficom.ui.OnClickedListener;
import cz.galnerex.efficom.ui.UIContentBar;
import cz.galnerex.efficom.ui.UIContentBarPoint;
import cz.galnerex.efficom.ui.UIContentButton;
import cz.galnerex.efficom.ui.UIContentNote;
import cz.galnerex.efficom.ui.UIPage;
import cz.galnerex.efficom.ui.UISection;

import java.util.Date;

public class ComparisonUI extends FragmentUI {
    public Activity activity;
    public Context ctx;

    /**
     * Turns each MeasureRange into one bar, in list order, inside a single chart content.
     */
    protected UISection createSection(Resources rc, String title, int icon, MeasureRanges ranges){
    	UISection result = new UISection();
		result.setTitle(title);
		result.setIcon(icon); 
		
		// build points for chart
		UIContentBar cc = new UIContentBar();
		for (MeasureRange mr : ranges.Ranges){
			UIContentBarPoint p = new UIContentBarPoint();
			p.setTitle(mr.Title);
			// The bar height comes from the numeric Value, while ValueString is only the label
			// shown on the bar.
			p.setPointValue(mr.ValueString);
			p.setPointY((float) mr.Value);
			
			// Only the selected range gets the light green color; every other bar keeps the
			// default color.
			if (mr.IsSelected)
				p.setColor(rc.getColor(R.color.green_light));
			
			cc.addPoint(p);
		}
		
		result.addContent(cc);
	
	return result;
    }
    
	@Override
	public UIPage getPage() {
		UIPage result = new UIPage();

		// get resources
		Resources rc = MainApplication.getContext().getResources();
		
		// get last comparison statistics
		final Comparison comp = MainApplication.getLastComparison();
			
		// note with the time of the last update
		UIContentNote cb = new UIContentNote();

		// LastUpdate holds seconds and Date expects milliseconds, so it is scaled by 1000L, which
		// keeps the product in long arithmetic.
		final String dateFormat = DateFormat.getDateFormat(MainApplication.getContext()).format(new Date(comp.LastUpdate * 1000L));
		final String timeFormat = DateFormat.getTimeFormat(MainApplication.getContext()).format(new Date(comp.LastUpdate * 1000L));
		
		// show when was last update done
		cb.setText(String.format(rc.getString(R.string.comparison_note), dateFormat + " " + timeFormat));

	    UISection note = new UISection();
		note.addContent(cb);

		// button to update data
		UIContentButton bc = new UIContentButton();
		bc.setText(rc.getString(R.string.comparison_update));
		bc.setOnClickedListener(new OnClickedListener(){
			@Override
			public void onClickedListener(View v) {
				// A new task is created on each click because an AsyncTask instance can be
				// executed only once.
				ComparisonTask comparisons = new ComparisonTask();
				comparisons.homeActivity = activity;
				// The cast requires activity to be a HomeActivity; its adapter is notified when
				// the task finishes.
				comparisons.pagerAdapter = ((HomeActivity) activity).mSectionsPagerAdapter; 
				// doInBackground ignores its parameters, so an empty array is passed.
				comparisons.execute(new Integer[0]);
			}						
		});
		note.addContent(bc);
		note.setShowHeader(false);
		result.addSection(note);

		// average call length
		result.addSection(createSection(rc, 
				rc.getString(R.string.comparison_averagecalllength),
				R.drawable.ic_header_voice,		
				comp.AverageCallLengthInSeconds));

		result.addSection(createSection(rc, 
				rc.getString(R.string.comparison_averagecallsperday),
				R.drawable.ic_header_call_length, 
				comp.AverageCallsPerDay));
			
		result.addSection(createSection(rc, 
				rc.getString(R.string.comparison_averagemessagesperday),
				R.drawable.ic_header_messages, 
				comp.AverageMessagesPerDay));

		result.addSection(createSection(rc, 
				rc.getString(R.string.comparison_totaleffectivityindex),
				R.drawable.ic_header_indexes, 
				comp.TotalEffectivityIndex));

		result.addSection(createSection(rc, 
				rc.getString(R.string.comparison_totalminuteslastmonth),
				R.drawable.ic_daytime_total, 
				comp.TotalMinutesLastMonth));

		result.addSection(createSection(rc, 
				rc.getString(R.string.comparison_totalpeoplelastmonth),
				R.drawable.ic_header_people, 
				comp.TotalPeopleLastMonth));

		return result;
	}
}
