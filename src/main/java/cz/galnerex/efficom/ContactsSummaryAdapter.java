/*
 * Binds each ContactsSummaryRecord into an item_contact row: the name, the formatted duration of
 * TotalSeconds, five counts, and a bar made of two weighted views. The weight of widthPart2 is
 * this record's TotalSeconds as a percentage of MAX_RATIO, and widthPart1 gets the remainder of
 * 100, so together they set how far the bar reaches across the row.
 */
package cz.galnerex.efficom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.galnerex.efficom.model.ContactsSummaryRecord;
import cz.galnerex.efficom.model.TimeInterval;

import java.util.List;

public class ContactsSummaryAdapter extends ArrayAdapter<ContactsSummaryRecord> {

	/**
	 * Seconds value that corresponds to a full bar, supplied by the caller. When it is 0, every
	 * bar is empty.
	 */
	protected long MAX_RATIO = 0;
	
	
	public ContactsSummaryAdapter(Context context, int textViewResourceId, List<ContactsSummaryRecord> items, long max) {
		super(context, textViewResourceId, items);
		MAX_RATIO = max;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsSummaryRecord record = getItem(position);
		// Recycled rows keep their old views. Every field and both weights are therefore reset on
		// each bind below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_contact, parent, false);
		}

		TextView itemText = (TextView) convertView.findViewById(R.id.txtFirstCol);
		TextView itemDuration = (TextView) convertView.findViewById(R.id.txtSecondCol);

		TextView itemSummaryCalls = (TextView) convertView.findViewById(R.id.txtSummaryCol1); 
		TextView itemSummarySMS = (TextView) convertView.findViewById(R.id.txtSummaryCol2); 
		TextView itemSummaryOutgoing = (TextView) convertView.findViewById(R.id.txtSummaryCol3); 
		TextView itemSummaryIncomming = (TextView) convertView.findViewById(R.id.txtSummaryCol4); 
		TextView itemSummaryMissed = (TextView) convertView.findViewById(R.id.txtSummaryCol5); 
		
		
		View viewPart1 = convertView.findViewById(R.id.widthPart1);
		View viewPart2 = convertView.findViewById(R.id.widthPart2);
		
		// set up the width of the ratio graph
		LinearLayout.LayoutParams pars2 = (LinearLayout.LayoutParams)viewPart2.getLayoutParams();
		if (MAX_RATIO == 0)
			pars2.weight = 0;
		else
			pars2.weight = record.TotalSeconds * 100f / MAX_RATIO;
		// Setting the layout params again makes the view lay out with the changed weight.
		viewPart2.setLayoutParams(pars2);
		
		LinearLayout .LayoutParams pars1 = (LinearLayout.LayoutParams)viewPart1.getLayoutParams();
		pars1.weight = 100f - pars2.weight;
		viewPart1.setLayoutParams(pars1);

		itemText.setText(record.Number);
		itemDuration.setText(TimeInterval.formatDuration(record.TotalSeconds));
		// Replaces the number set above, so the row shows the name returned by GetName.
		itemText.setText(record.GetName());
		itemSummaryCalls.setText((Integer.toString(record.TotalCalls)));
		itemSummarySMS.setText((Integer.toString(record.TotalSMS)));
		itemSummaryIncomming.setText((Integer.toString(record.TotalIncomming)));
		itemSummaryOutgoing.setText((Integer.toString(record.TotalOutgoing)));
		itemSummaryMissed.setText((Integer.toString(record.TotalMissed)));

		return convertView;
	}
}
