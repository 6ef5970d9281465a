/*
 * Adapter that lays the heat map out as a flat grid, with one extra label column on the left and
 * one extra header row at the bottom. Each position is split into row and column using cols+1
 * cells per row. Label cells show text, and data cells show a block in cellColor whose alpha is
 * the cell value.
 */
package cz.galnerex.efficom.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cz.galnerex.efficom.R;

public class UIContentHeatMapAdapter extends BaseAdapter {
	private Context mContext;
	private UIContentHeatMap data;
	private int cellColor;

	public UIContentHeatMapAdapter(Context c, UIContentHeatMap data, int cellColor) {
		mContext = c;
		this.data = data;
		this.cellColor = cellColor;
	}

	public int getCount() {
		// With 2 rows and 3 columns this gives 4 * 3 = 12 cells.
		return (data.getCols().size() + 1) * (data.getRows().size() + 1);
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		View baseView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			baseView = inflater.inflate(R.layout.ui_content_heatmap_item, null);
		} else {
			baseView = convertView;
		}
		TextView text = (TextView) baseView.findViewById(R.id.heatmap_text);
		View colorBlock = baseView.findViewById(R.id.heatmap_color);
		
		// get position
		int row = position / (data.getCols().size() + 1);
		// With 3 columns, position 5 gives row 1, column 1, which reads data cell (1, 0) because
		// column 0 holds the row label.
		int col = position % (data.getCols().size() + 1);

		// if last row...
		if (row == data.getRows().size()) {
			// set header background
			baseView.setBackgroundResource(R.drawable.grid_header_bg);
			// The bottom row shows the column names shifted by one, and its first cell stays
			// empty.
			text.setVisibility(View.VISIBLE);
			colorBlock.setVisibility(View.GONE);
			if (col > 0) {
				text.setText(data.getCols().get(col - 1));
			} else {
				text.setText("");
			}
		} else {
			if (col == 0) {
				// Background and visibility are reset in every branch because recycled views keep
				// whatever a previous position set.
				baseView.setBackgroundDrawable(null);
				text.setVisibility(View.VISIBLE);
				colorBlock.setVisibility(View.GONE);
				if (row < data.getRows().size()) {
					text.setText(data.getRows().get(row));
				} else {
					text.setText("");
				}
			} else {
				baseView.setBackgroundDrawable(null);
				text.setVisibility(View.GONE);
				colorBlock.setVisibility(View.VISIBLE);
				// The cell value becomes the alpha channel, so 0 is fully transparent and 255
				// fully opaque in cellColor.
				colorBlock.setBackgroundColor(Color.argb(
						data.getData(row, col - 1),
						Color.red(cellColor),
						Color.green(cellColor),
						Color.blue(cellColor)
				));
			}
		}
		return baseView;
	}
}
