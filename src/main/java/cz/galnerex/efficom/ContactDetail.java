/*
 * Shows one contact's statistics as four swipeable pages that mirror four action bar tabs.
 * onCreate reads the contact id and name from the launching intent and builds the pager adapter.
 * It then keeps tabs and pages in step both ways: swiping selects the tab, and selecting a tab
 * moves the pager. Each page is a DashBoardFragment. The first three pages build a UIPage on a
 * background thread in GenerateUITask and hand it to
 * HomeActivity.DashBoardFragment.FillContentWithData. The fourth page lists the contact's
 * communication records sorted with TimestampComparer. The contact id passes from intent to
 * activity field to fragment arguments to the UI builder.
 */
package cz.galnerex.efficom;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cz.galnerex.efficom.model.CommunicationRecord;
import cz.galnerex.efficom.model.TimestampComparer;
import cz.galnerex.efficom.ui.UIPage;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ContactDetail extends ActionBarActivity implements
		ActionBar.TabListener {

	/**
	 * Set from the intent extras in onCreate. ContactId is read by SectionsPagerAdapter.getItem
	 * each time a page fragment is created.
	 */
	protected String ContactName = null;
	protected String ContactId = null;
	
	/**
	 * Extra keys that launchers such as ContactsUI fill: the id extra carries the contact's
	 * number, and the name extra carries its display name.
	 */
	public static final String EXTRA_CONTACT_ID = "CONTACT_ID";
	public static final String EXTRA_CONTACT_NAME = "CONTACT_NAME";

	
	/**
	 * Selects the tab at pos. It then uses reflection to reach the action bar view's private
	 * mTabScrollView and its mTabSpinner and calls setSelection(pos, true) on that spinner, so the
	 * collapsed spinner form of the tabs shows the same item. Any exception, such as a missing
	 * field or method, is caught and printed, and only the plain selection from the first call
	 * stays in effect.
	 */
	private void select_tab(ActionBar b, int pos) {
		try {
			b.setSelectedNavigationItem(pos);
			// The platform's "action_bar" view id is looked up by name at runtime. If no such view
			// exists, findViewById gives null, the getClass call throws, and the catch below
			// handles it.
			View action_bar_view = findViewById(getResources().getIdentifier(
					"action_bar", "id", "android"));
			java.lang.reflect.Field tab_scroll_view_prop = action_bar_view
					.getClass().getDeclaredField("mTabScrollView");
			tab_scroll_view_prop.setAccessible(true);
			Object tab_scroll_view = tab_scroll_view_prop.get(action_bar_view);
			// The scroll view and its spinner exist only for some tab layouts. When either is null
			// nothing more is done beyond the first selection.
			if (tab_scroll_view != null) {
				java.lang.reflect.Field spinner_prop = tab_scroll_view
						.getClass().getDeclaredField("mTabSpinner");
				spinner_prop.setAccessible(true);
				Object tab_spinner = spinner_prop.get(tab_scroll_view);
				if (tab_spinner != null) {
					// setSelection(int, boolean) is declared on the
					// spinner's superclass
					java.lang.reflect.Method set_selection_method = tab_spinner
							.getClass()
							.getSuperclass()
							.getDeclaredMethod("setSelection", int.class,
									boolean.class);
					set_selection_method.invoke(tab_spinner, pos, true);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity_home layout is reused here and must contain both R.id.pager and
		// R.id.adView.
		setContentView(R.layout.activity_home);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayHomeAsUpEnabled(true);

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		// Without the id extra the activity calls finish(). finish() does not end onCreate, so the
		// ads, the page listener and the tabs below are still set up before the activity closes.
		if (getIntent() != null && getIntent().hasExtra(EXTRA_CONTACT_ID))
		{
			// If the name extra is absent, getString yields null and the title is set from that
			// null.
			ContactName = getIntent().getExtras().getString(EXTRA_CONTACT_NAME);
			ContactId = getIntent().getExtras().getString(EXTRA_CONTACT_ID);
			setTitle(ContactName);
		}
		else
			finish();
		
		
		HomeActivity.loadAds(this, (LinearLayout)findViewById(R.id.adView));
		
		// When swiping between pages, select the
		// corresponding tab.
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// select_tab repeats this selection and also syncs the spinner form.
						// Selecting the tab calls back into onTabSelected, which moves the pager
						// to the position it already shows.
						actionBar.setSelectedNavigationItem(position);

						select_tab(actionBar, position);
					}
				});

		// For each of the sections in the app, add a tab to the action bar.
		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			// Create a tab with text corresponding to the page title defined by
			// the adapter. Also specify this Activity object, which implements
			// the TabListener interface, as the callback (listener) for when
			// this tab is selected.
			actionBar.addTab(actionBar.newTab()
					.setText(mSectionsPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}
		
		
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
		// Tab positions equal page indices because tabs were added in page order from 0 to
		// getCount() - 1.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// the home (up) button closes the detail
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Non-static inner class so that it can read ContactId and call the activity's getString.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a DashBoardFragment (defined as a static inner class
			// below) with the page number and the contact id as arguments.
			return DashBoardFragment.newInstance(position, ContactId);
		}

		@Override
		public int getCount() {
			// Fixed at four pages. This count must match the cases in getPageTitle and the section
			// numbers 0 to 3 handled in DashBoardFragment.onCreateView.
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are uppercased using the default locale. Any position outside 0 to 3 gets a
			// null title.
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.title_detail_summary_lastweek).toUpperCase(l);
			case 1:
				return getString(R.string.title_detail_summary_lastmonth).toUpperCase(l);
			case 2:
				return getString(R.string.title_detail_daytime).toUpperCase(l);
			case 3:
				return getString(R.string.title_detail_log).toUpperCase(l);
			}
			return null;
		}
	}

	/**
	 * A fragment showing one section of the contact detail.
	 */
	public static class DashBoardFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		private static final String ARG_CONTACT_ID = "contact_id";

		/**
		 * Returns a new instance of this fragment for the given section number
		 * and contact.
		 */
		public static DashBoardFragment newInstance(int sectionNumber, String contactId) {
			// The section number and contact id travel in the arguments bundle. The framework
			// keeps that bundle when it recreates the fragment through the empty constructor
			// below.
			DashBoardFragment fragment = new DashBoardFragment();
			Bundle args = new Bundle();
			args.putString(ARG_CONTACT_ID, contactId);
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public DashBoardFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			

			// Stays null for section numbers outside 0 to 3, in which case no view is returned.
			View rootView = null;

			// Sections 0 and 1 build the same ContactDashboardUI and differ only in intervalType:
			// last week versus last month.
			if (getArguments().getInt (ARG_SECTION_NUMBER) == 0) {
				rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
				
				ContactDashboardUI ui = new ContactDashboardUI();
				ui.contactIdFilter = getArguments().getString(ARG_CONTACT_ID);
				ui.intervalType = ContactDashboardUI.INTERVAL_LASTWEEK;
				// FillContent shows a loader in contentContainer right away and replaces it once
				// the page has been built in the background.
				FillContent(inflater.getContext(), inflater, (ViewGroup)rootView.findViewById(R.id.contentContainer), container, ui);
			}
			else if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
				rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

				ContactDashboardUI ui = new ContactDashboardUI();
				ui.contactIdFilter = getArguments().getString(ARG_CONTACT_ID);
				ui.intervalType = ContactDashboardUI.INTERVAL_LASTMONTH;

				FillContent(inflater.getContext(), inflater,  (ViewGroup)rootView.findViewById(R.id.contentContainer), container, ui);
			}
			else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
				
				rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
				// Section 2 shows the heatmaps from ContactDistractionsUI for this contact.
				ContactDistractionsUI ui = new ContactDistractionsUI();
				ui.contactIdFilter = getArguments().getString(ARG_CONTACT_ID);
				
				FillContent(inflater.getContext(), inflater,  (ViewGroup)rootView.findViewById(R.id.contentContainer), container, ui);
			}
			else if (getArguments().getInt(ARG_SECTION_NUMBER) == 3) {
				
				// raw data
				rootView = inflater.inflate(R.layout.fragment_log, null);
				ListView listview = ((ListView)rootView.findViewById(R.id.listview));
												
				// Unlike the other sections, the log reads the data store and binds its list on
				// the calling thread, with no loader.
				List<CommunicationRecord> records = MainApplication.getDataStore().getRecordsForNumber(getArguments().getString(ARG_CONTACT_ID));
				
				// sort the records by timestamp
				Collections.sort(records, new TimestampComparer());
				
				LogAdapter adapter = new LogAdapter(inflater.getContext(), R.id.txtFirstCol, records, false);
				listview.setAdapter(adapter);
			}
			

			return rootView;
		}

		/**
		 * Adds a loader view to parent and copies everything the task needs into a
		 * GenerateUITask's fields, then starts it. The loader remains until onPostExecute clears
		 * parent.
		 */
		public void FillContent (
				Context ctx, LayoutInflater inflater, ViewGroup parent,
				ViewGroup container, FragmentUI ui) {

			// add loader icon

			View loader = inflater.inflate(
					R.layout.fragment_loader, null);
			parent.addView(loader);

			// execute the builder
			GenerateUITask task = new GenerateUITask();
			task.ui = ui;
			task.parent = parent;
			task.container = container;
			task.inflater = inflater;
			task.ctx = ctx;

			// The integer argument is not read by doInBackground.
			task.execute(0);
		}


		/**
		 * Inner class of the fragment, so onPostExecute can call the fragment's getActivity(). All
		 * fields except page must be set before execute. page is written in doInBackground and
		 * read in onPostExecute.
		 */
		public class GenerateUITask extends AsyncTask<Integer, Void, Integer> {

			public FragmentUI ui = null;
			public UIPage page = null;
			public Context ctx = null;
			public LayoutInflater inflater = null;
			public ViewGroup container = null;
			public ViewGroup parent = null;
			
			@Override
			protected Integer doInBackground(Integer... input) {

				try {
					// Waits 100 ms before building the page. If interrupted, the stack trace is
					// printed and the build goes ahead anyway.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// getPage runs on the background thread, so the data store queries inside it stay
				// off the UI thread.
				page = ui.getPage();

				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Removes the loader and anything else in parent before the built page is rendered
				// into it.
				parent.removeAllViews();
				HomeActivity.DashBoardFragment.FillContentWithData(getActivity(), inflater,  parent, container, page);
			}
		}

		
	}

}
