/*
 * Emits at most one tip when the average daily weekend activity exceeds half the weekday average,
 * counting calls plus SMS for each interval.
 */
package cz.galnerex.efficom.tips;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.R;
import cz.galnerex.efficom.model.TimeInterval;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Tip: increased communication on weekend.
 */
public class Tip10 extends Tip {

  protected String Name;

  public String getName() {
    return Name;
  }

  public String getCode() {
    return "10";
  }

  protected String DataId;

  public String getDataId() {
    return DataId;
  }

  public Boolean isGeneric() {
    return false;
  }

  /**
   * Creates instance.
   */
  public Tip10() {
    super();

    Name = MainApplication.getContext().getString(R.string.tip10);
  }

  /**
   * Public and non-final, so other code can change the ratio for later calls.
   */
  public static double ACTIVITY_THRESHOLD = 0.5;

  public static List<Tip> CreateTips(List<TimeInterval> intervals) {

    List<Tip> tips = new ArrayList<Tip>();

    int amountContactsOnWD = 0;
    int amountContactsOnWE = 0;

    for (TimeInterval interval : intervals) {
      // interval.day is compared with Calendar constants, so it must hold Calendar day-of-week
      // values.
      if (interval.day == Calendar.SATURDAY || interval.day == Calendar.SUNDAY) {
        amountContactsOnWE = amountContactsOnWE + interval.summary.GetCallsTotalItems()
            + interval.summary.GetSMSTotalItems();
      } else {
        amountContactsOnWD = amountContactsOnWD + interval.summary.GetCallsTotalItems()
            + interval.summary.GetSMSTotalItems();
      }
    }

    // Divides by fixed day counts however many intervals fall on each side: weekday 500 and
    // weekend 120 give 100 and 60, and 60 > 0.5 × 100 emits the tip.
    double avgWd = amountContactsOnWD / 5.0;
    double avgWe = amountContactsOnWE / 2.0;
    
    if (avgWe > ACTIVITY_THRESHOLD * avgWd) {      
      tips.add(new Tip10());
    }

    return tips;
  }

  @Override
  public String getTitle() {   
    return MainApplication.getContext().getString(R.string.tip10_title);
  }
}
