/*
 * Detects a run of consecutive intervals in which call plus SMS minutes keep moving in one
 * direction, and emits one tip naming the run length when it covers at least two comparisons.
 */
package cz.galnerex.efficom.tips;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.R;
import cz.galnerex.efficom.model.TimeInterval;

import java.util.ArrayList;
import java.util.List;

public class Tip3 extends Tip {

	protected String Name;
	

	public String getName() {
		return Name;
	}
	
	public String getCode() {
		return "3";
	}
	
	protected String DataId; 
	
	public String getDataId() {
		return DataId;
	}
	
	public Boolean isGeneric() {
		return false;
	}	
	
	public Tip3(int weeks, Boolean decreases) {
		super();
		if (decreases) {
			Name = String.format(
					MainApplication.getContext().getString(R.string.tip3_dec), weeks);
		} else {
			Name = String.format(
					MainApplication.getContext().getString(R.string.tip3_inc), weeks);			
		}
	}
	
	public static List<Tip> CreateTips(List<TimeInterval> intervals) {
		List<Tip> tips = new ArrayList<Tip>();
		
		int numDecreasing = 0;
		int numIncreasing = 0;
		
		// Needs at least three intervals; walks from the second-to-last back to index 0, comparing
		// each interval with the one after it.
		if (intervals.size() > 2) {
			
			for (int i = intervals.size() - 2; i >=0; i--) {			
			
				double amountCurrent = intervals.get(i).summary.GetCallsTotalMinutes() + intervals.get(i).summary.GetSMSTotalMinutes();
				double amountLast = intervals.get(i + 1).summary.GetCallsTotalMinutes() + intervals.get(i + 1).summary.GetSMSTotalMinutes();			
				
				// An interval larger than its successor counts as decreasing, and a smaller one as
				// increasing; the run stops at the first change of direction, and equal amounts
				// are skipped. For example, totals 30, 20, 10, 5 give three decreasing steps,
				// while 30, 20, 10, 15 give one increasing step and no tip.
				if (amountCurrent > amountLast && numIncreasing == 0) {
					numDecreasing++;
				}
				else if (amountCurrent > amountLast && numIncreasing > 0) {
					break;
				}
				else if (amountCurrent < amountLast && numDecreasing == 0) {
					numIncreasing++;
				}
				else if (amountCurrent < amountLast && numDecreasing > 0) {
					break;
				}
			}
		}
		
		if (numDecreasing > 1) {
			tips.add(new Tip3(numDecreasing, true));		
		}	
		else if (numIncreasing > 1) {
			tips.add(new Tip3(numIncreasing, false));
		}
		

		return tips;
	}	

	@Override
	public String getTitle() {   
		return MainApplication.getContext().getString(R.string.tip3_title);
	}
}
