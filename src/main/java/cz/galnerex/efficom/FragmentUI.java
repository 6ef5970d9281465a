/*
 * Base class for pages that build a UIPage through getPage. Its createTips turns the tips a page
 * has collected into a final section, leaving out every tip that MainApplication's ignored-tip
 * list reports as ignored.
 */
package cz.galnerex.efficom;

import android.content.res.Resources;

import cz.galnerex.efficom.tips.Tip;
import cz.galnerex.efficom.ui.UIContentTip;
import cz.galnerex.efficom.ui.UIPage;
import cz.galnerex.efficom.ui.UISection;

import java.util.List;

public abstract class FragmentUI
{
	protected void createTips(UIPage result, List<Tip> tipAggregator, Resources rc)
	{
		// An empty list adds nothing.
		if (tipAggregator.size() > 0)
		{
			// The first pass only counts visible tips, so that an all-ignored list adds no empty
			// section.
			int notIgnored = 0;
			
			for (int i = 0; i < tipAggregator.size(); i++)
			{
				Tip tip = tipAggregator.get(i);	
				if (!MainApplication.getIgnoredTipCodes().isIgnored(tip)) notIgnored++;				
			}
		
			if (notIgnored > 0)
			{
				UISection tipSection = new UISection();
				tipSection.setTitle(rc.getString(R.string.dashboard_tips_week));
				tipSection.setIcon(R.drawable.ic_header_tips);			
				// The second pass adds each visible tip in collection order and keeps the Tip
				// object on the item.
				for (int i = 0; i < tipAggregator.size(); i++)
				{
					Tip tipObj = tipAggregator.get(i);
					if (!MainApplication.getIgnoredTipCodes().isIgnored(tipObj))
					{
						UIContentTip tipItem = new UIContentTip();
						tipItem.setDescription(tipObj.getName());
						tipItem.setOriginal(tipObj);
						tipSection.addContent(tipItem);
					}
				}			
				
				result.addSection(tipSection);
			}
		}
	}	
	
	public abstract UIPage getPage();	
}
