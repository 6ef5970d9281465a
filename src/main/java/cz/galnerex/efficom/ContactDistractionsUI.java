/*
 * Builds a page of three time-of-day heatmap sections for one contact, in this order: incoming and
 * outgoing for the first interval from TimeInterval.createRange(), then a long-term total covering
 * both directions with no interval. Each section takes its title and icon from resources.
 * DayTimeUI.CreateHeatmap fills it using a direction constant, an opaque ARGB colour and
 * contactIdFilter, and the section is then appended to the page. ContactDetail sets
 * contactIdFilter before getPage runs on its background task.
 */
package cz.galnerex.efficom;

import android.content.res.Resources;

import cz.galnerex.efficom.model.TimeInterval;
import cz.galnerex.efficom.ui.UIPage;
import cz.galnerex.efficom.ui.UISection;

import java.util.List;

public class ContactDistractionsUI extends FragmentUI {

	/**
	 * Set by ContactDetail from the fragment's contact id argument.
	 */
	public String contactIdFilter;

	/**
	 * Direction codes passed to DayTimeUI.CreateHeatmap to select which calls a heatmap counts.
	 */
	public static final int DIRECTION_INCOMMING = 0;
	public static final int DIRECTION_OUTGOING  = 1;
	public static final int DIRECTION_BOTH  = 2;


	@Override
	public UIPage getPage() {
		UIPage page = new UIPage();
		Resources rc = MainApplication.getContext().getResources();


		List<TimeInterval> intervals = TimeInterval.createRange();

		//
		// last week distractions
		//

		TimeInterval interval = intervals.get(0);

		UISection section = new UISection();
		section.setTitle(rc.getString(
				R.string.daytime_incomming));
		section.setIcon(R.drawable.ic_daytime_incomming);

		// 0xFFD0005C is fully opaque (alpha FF). The outgoing and long-term colours below follow
		// the same ARGB form.
		DayTimeUI.CreateHeatmap(section, interval, DIRECTION_INCOMMING, 0xFFD0005C, contactIdFilter, null, false);

		page.addSection(section);


		//
		// last week proaktive
		//

		section = new UISection();
		section.setTitle(rc.getString(
				R.string.daytime_outgoing));
		section.setIcon(R.drawable.ic_daytime_outgoing);

		DayTimeUI.CreateHeatmap(section, interval, DIRECTION_OUTGOING, 0xFF01D6FF, contactIdFilter, null, false);

		page.addSection(section);

		//
		// long-term total
		//

		section = new UISection();
		section.setTitle(rc.getString(
				R.string.daytime_longterm));
		section.setIcon(R.drawable.ic_daytime_total);

		// Passes no interval, together with the true flag, for the long-term section. Both
		// directions are counted.
		DayTimeUI.CreateHeatmap(section,  null, DIRECTION_BOTH, 0xFF5EFF0D, contactIdFilter, null, true);

		page.addSection(section);



		return page;
	}

}
