package cz.galnerex.efficom.model;

import android.graphics.Color;

import java.util.ArrayList;

public class ColorInterpolator {
  protected ArrayList<Double> Values = new ArrayList<Double>();
  protected ArrayList<Integer> Colors = new ArrayList<Integer>();

  /**
   * Values and Colors stay index-aligned, so each position is paired with the color added with it.
   */
  public void AddValue(double position, int color) {
    Values.add(position);
    Colors.add(color);
  }

  /**
   * Stops at 0 and 1 with position 0.25 give totalDist 1.0, so the weights are 0.75 and 0.25.
   */
  public int Interpolate(double position)
  {
    Double totalDist = 0.0;
    for (double val : Values)
    {
      totalDist += Math.abs(val - position);
    }

    int resultR = 0;
    int resultG = 0;
    int resultB = 0;

    // each color is weighted by how close its value lies to the requested position; these
    // weights sum to the number of stops minus one, so each is divided by it
    for (int i=0; i<Values.size(); i++)
    {
      // A single stop keeps its color. With no stops, or several stops all at position,
      // totalDist is zero and the result is black.
      Double ratio = (Values.size() == 1) ? 1.0 : (totalDist == 0) ? 0 :
              (1.0 - Math.abs(Values.get(i) - position) / totalDist) / (Values.size() - 1);
      resultR += (int)(Color.red(Colors.get(i)) * ratio);
      resultG += (int)(Color.green(Colors.get(i)) * ratio);
      resultB += (int)(Color.blue(Colors.get(i)) * ratio);
    }

    return Color.rgb(resultR, resultG, resultB);
  }
}
