/*
 * Keeps tip codes mapped to an end time in epoch milliseconds and tells whether a tip is hidden at
 * the current time.
 */
package cz.galnerex.efficom.tips;

import java.util.Date;
import java.util.HashMap;

public class IgnoredTip {
	
	public HashMap<String, Long> ignoredTipCodes = new HashMap<String, Long>();
	
	public void add(String code, Long to) {
		ignoredTipCodes.put(code, to);
	}
	
	public boolean isIgnored(Tip tip) {
		boolean result = false;
		long curTime = (new Date()).getTime();
		if (ignoredTipCodes.containsKey(tip.getCode())) {
			long toTime = ignoredTipCodes.get(tip.getCode());
			// Inclusive: a tip stays ignored through the stored millisecond itself.
			if (curTime <= toTime) {
				result = true;
			}
		}
		
		// Generic tips are also matched by their complete code, so one contact's tip can be hidden
		// on its own.
		if (!result && tip.isGeneric()) {
			if (ignoredTipCodes.containsKey(tip.getCompleteCode())) {
				Long toTime = ignoredTipCodes.get(tip.getCompleteCode());
				if (curTime <= toTime) {
					result = true;
				}
			}			
		}
		
		return result;		
	}
}
