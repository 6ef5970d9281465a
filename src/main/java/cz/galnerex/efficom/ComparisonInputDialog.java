/*
 * Builds an alert that lists the six comparison inputs from
 * ComparisonTask.CalculateComparisonInput, each as a bold localized label above its value. Its
 * positive button sets up a ComparisonTask for the calling HomeActivity and executes it. The
 * negative button only closes the dialog.
 */
package cz.galnerex.efficom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;

import cz.galnerex.efficom.model.ComparisonInput;

/**
 * Shows the values that a comparison sends, each under its label, and sends them on request.
 */
public class ComparisonInputDialog {
    /**
     * Runs on send; a new task is made when none is handed in.
     */
    public ComparisonTask comparisonTask = null;

    public void show(LayoutInflater inflater, final HomeActivity homeActivity) {
        // Computed once per show(), before the dialog is built, so the values shown are the ones
        // at the moment it opens.
        ComparisonInput input = ComparisonTask.CalculateComparisonInput();

        // String.format uses the default locale and two decimals, so 0.5 calls per day shows as
        // 0.50, or 0,50 where a comma is the separator. intValue() drops the fraction of the
        // index, so 83.7 shows as 83. Html.fromHtml below turns the b and br tags into styled
        // text.
        String text = "<b>" + homeActivity.getString(R.string.comparison_averagecalllength) + "</b><br/>" + input.AverageCallLengthInSeconds
                + "<br/><b>" + homeActivity.getString(R.string.comparison_averagecallsperday) + "</b><br/>" + String.format("%.2f", input.AverageCallsPerDay)
                + "<br/><b>" + homeActivity.getString(R.string.comparison_averagemessagesperday) + "</b><br/>" + String.format("%.2f", input.AverageMessagesPerDay)
                + "<br/><b>" + homeActivity.getString(R.string.comparison_totaleffectivityindex) + "</b><br/>" + input.TotalEffectivityIndex.intValue()
                + "<br/><b>" + homeActivity.getString(R.string.comparison_totalminuteslastmonth) + "</b><br/>" + input.TotalMinutesLastMonth
                + "<br/><b>" + homeActivity.getString(R.string.comparison_totalpeoplelastmonth) + "</b><br/>" + input.TotalPeopleLastMonth;

        AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity);
        builder.setMessage(Html.fromHtml(text))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.comparisons_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is read when the button is clicked, not when show() runs.
                        ComparisonTask task = comparisonTask != null ? comparisonTask : new ComparisonTask();
                        task.homeActivity = homeActivity;
                        task.pagerAdapter = homeActivity.mSectionsPagerAdapter;
                        // The activity and pager adapter are assigned first because the task
                        // starts on this line. It gets an empty Integer array as its arguments.
                        task.execute(new Integer[0]);
                    }
                });
        builder.create().show();
    }
}
