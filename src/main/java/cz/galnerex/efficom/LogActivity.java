package cz.galnerex.efficom;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import cz.galnerex.efficom.model.CommunicationRecord;
import cz.galnerex.efficom.model.TimestampComparer;

import java.util.Collections;
import java.util.List;

/**
 * Lists communication records filtered by optional intent extras, and any absent extra leaves its
 * filter null.
 */
public class LogActivity extends ActionBarActivity
{
	/**
	 * Constant - from date
	 */
	public static final String EXTRA_SINCE = "SINCE";
	/**
	 * Constant - to date
	 */
	public static final String EXTRA_TILL = "TILL";
	/**
	 * Constant - direction
	 */	
	public static final String EXTRA_DIRECTION = "DIRECTION";
	/**
	 * Constant - type
	 */
	public static final String EXTRA_TYPE = "TYPE";	
	/**
	 * Constant - contactId
	 */
	public static final String EXTRA_CONTACTID = "CONTACTID";	
	/**
	 * Constant - day of week to filter
	 */
	public static final String EXTRA_DAY_OF_WEEK = "DAY_OF_WEEK";
	/**
	 * Constant - hour of day to filter - min
	 */
	public static final String EXTRA_HOUR_OF_DAY_MIN = "HOUR_OF_DAY_MIN";
	/**
	 * Constant - hour of day to filter - max
	 */
	public static final String EXTRA_HOUR_OF_DAY_MAX = "HOUR_OF_DAY_MAX";
	
	/**
	 * Filter parameter since
	 */
	protected Long Since = null;
	/**
	 * Filter parameter till
	 */
	protected Long Till = null;
	/**
	 * Filter parameter direction
	 */
	protected Integer Direction = null;
	/**
	 * Filter parameter type
	 */
	protected Integer Type = null;	
	/**
	 * Filter paramerter contactId
	 */
	protected String ContactId = null;	
	/**
	 * Filter day of week
	 */
	protected Integer DayOfWeek = null;
	/**
	 * Filter hour of day - min
	 */
	protected Integer HourOfDayMin = null;
	/**
	 * Filter hour of day - max
	 */
	protected Integer HourOfDayMax = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);

		// Show the Up/Home affordance
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// parse parameters
		if (getIntent().hasExtra(EXTRA_DIRECTION))
		{
			// hasExtra() is checked first because getInt() and getLong() return 0 for a missing
			// key, which would filter on 0 instead of null.
			Direction = getIntent().getExtras().getInt(EXTRA_DIRECTION);
		}
		if (getIntent().hasExtra(EXTRA_TYPE))
		{
			Type = getIntent().getExtras().getInt(EXTRA_TYPE);
		}
		if (getIntent().hasExtra(EXTRA_SINCE))
		{
			Since = getIntent().getExtras().getLong(EXTRA_SINCE);
		}
		if (getIntent().hasExtra(EXTRA_TILL))
		{
			Till = getIntent().getExtras().getLong(EXTRA_TILL);
		}
		if (getIntent().hasExtra(EXTRA_CONTACTID))
		{
			ContactId = getIntent().getExtras().getString(EXTRA_CONTACTID);
		}
		if (getIntent().hasExtra(EXTRA_DAY_OF_WEEK))
		{
			DayOfWeek = getIntent().getExtras().getInt(EXTRA_DAY_OF_WEEK);
		}
		if (getIntent().hasExtra(EXTRA_HOUR_OF_DAY_MIN))
		{
			HourOfDayMin = getIntent().getExtras().getInt(EXTRA_HOUR_OF_DAY_MIN);
		}		
		if (getIntent().hasExtra(EXTRA_HOUR_OF_DAY_MAX))
		{
			HourOfDayMax = getIntent().getExtras().getInt(EXTRA_HOUR_OF_DAY_MAX);
		}		
		
		// set title
		this.setTitle(getResources().getString(R.string.title_detail_log));
		
		// create the list
		ListView lv = (ListView)findViewById(R.id.listview);
		
		// Unset filters are passed as null.
		List<CommunicationRecord> records = MainApplication.getDataStore().FilterRecords(Since, Till, Direction, Type, ContactId, DayOfWeek, HourOfDayMin, HourOfDayMax);
		// Order is set by TimestampComparer, not by the data store.
		Collections.sort(records, new TimestampComparer());
		
		// True makes each row show the contact name above the date.
		LogAdapter adapter = new LogAdapter(this, R.id.list_item, records, true);
		lv.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int id = item.getItemId();
		
		boolean handled = false;
		// Up closes this screen and returns to whichever page opened it.
		if (id == android.R.id.home)
		{
			finish();
			handled = true;
		}
		else
		{
			handled = super.onOptionsItemSelected(item);
		}		
		return handled;
	}
}
