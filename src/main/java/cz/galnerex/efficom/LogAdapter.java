/*
 * Turns CommunicationRecord items into rows of the item_log layout. Each row shows direction and
 * type icons, the record's timestamp, optionally the contact name, and a duration for performed
 * calls or a "~"-prefixed estimate for performed SMS. Records that were not performed are drawn in
 * grey.
 */
package cz.galnerex.efficom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.galnerex.efficom.model.CommunicationRecord;
import cz.galnerex.efficom.model.TimeInterval;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LogAdapter extends ArrayAdapter<CommunicationRecord>
{
	/**
	 * When true, the name goes on its own line above the timestamp. LogActivity passes true.
	 */
	protected boolean includeName = false;

	/**
	 * Constructor
	 * @param context
	 * @param textViewResourceId
	 * @param items
	 */
	public LogAdapter(Context context, int textViewResourceId, List<CommunicationRecord> items, boolean inclName)
	{
		super(context, textViewResourceId, items);
		includeName = inclName;
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		CommunicationRecord cr = getItem(position);

		// A recycled row is reused as is, so every field below is set on every call to keep the
		// previous record's content from showing.
		if (v == null)
		{
			v = LayoutInflater.from(getContext()).inflate(R.layout.item_log, parent, false);
		}

		TextView itemText = (TextView) v.findViewById(R.id.txtFirstCol);
		TextView itemDuration = (TextView) v.findViewById(R.id.txtSecondCol);
		ImageView itemType = (ImageView) v.findViewById(R.id.imgType);
		ImageView itemDirection = (ImageView) v.findViewById(R.id.imgDirection);

		// Any direction other than incoming gets the outgoing icon.
		if (cr.Direction == CommunicationRecord.DIRECTION_INCOMMING)
		{
			itemDirection.setImageResource(R.drawable.log_direction_incomming);
		}
		else
		{
			itemDirection.setImageResource(R.drawable.log_direction_outgoing);			
		}

		// Uses the default pattern and locale.
		SimpleDateFormat df = new SimpleDateFormat();
		String description = df.format(new Date(cr.Timestamp));
		// Cleared first because a recycled view may still show the previous record's duration, and
		// only performed records set a new one.
		itemDuration.setText("");
		
		if (cr.CommunicationType == CommunicationRecord.COMMUNICATION_TYPE_CALL)
		{
			itemType.setImageResource(R.drawable.log_type_call);
			if (cr.CommunicationStatus == CommunicationRecord.COMMUNICATION_STATUS_PERFORMED)
			{
				itemDuration.setText(TimeInterval.formatDuration(cr.Duration));
			}
		}
		else
		{
			// Every communication type other than a call is drawn as an SMS.
			itemType.setImageResource(R.drawable.log_type_sms);
			if (cr.CommunicationStatus == CommunicationRecord.COMMUNICATION_STATUS_PERFORMED)
			{
				itemDuration.setText("~" + TimeInterval.formatDuration(cr.EstimateSmsDuration()));
			}
		}

		if (includeName)
		{
			itemText.setText(cr.GetName() + "\n" + description);
		}
		else
		{
			itemText.setText(description);
		}
		
		// Both branches set both colours, so a recycled grey row turns black again when it shows a
		// performed record.
		if (cr.CommunicationStatus == CommunicationRecord.COMMUNICATION_STATUS_PERFORMED)
		{
			itemText.setTextColor(Color.BLACK);
			itemDuration.setTextColor(Color.BLACK);
		}
		else
		{
			itemText.setTextColor(0xFFAAAAAA);
			itemDuration.setTextColor(0xFFAAAAAA);			
		}

		return v;
	}
}
