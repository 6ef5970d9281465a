/*
 * Heat map content made of row and column labels, an int matrix of cell values sized from those
 * labels, and a cell color that defaults to black. It also holds a since/till range and a contact
 * filter, which are only stored and returned.
 */
package cz.galnerex.efficom.ui;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * UIContentHeatMap - specific content... heat map with data.
 */
public class UIContentHeatMap extends UIContent {

	protected List<String> mRows = new ArrayList<String>();
	protected List<String> mCols = new ArrayList<String>();
	protected int[][] mData;
	protected int mCellColor = Color.BLACK;
    protected Long mSince;
    protected Long mTill;
    protected String mContactIdFilter;
    
    public Long getSince() {
        return mSince;
    }
    
    public Long getTill() {
        return mTill;
    }
    
    public String getContactIdFilter() {
        return mContactIdFilter;
    }
    
    public UIContentHeatMap(Long since, Long till, String contactIdFilter) {
        mSince = since;
        mTill = till;
        mContactIdFilter = contactIdFilter;
    }
	
	public List<String> getRows() {
		return mRows;
	}

	public void addRow(String rowName) {
		mRows.add(rowName);
	}
	
	public List<String> getCols() {
		return mCols;
	}

	public void addCol(String colName) {
		mCols.add(colName);
	}

	/**
	 * Must run after every addRow and addCol and before setData or getData. The matrix is sized
	 * once, so labels added later get no cells, and before this call mData is null.
	 */
	public void initData() {
		mData = new int[mRows.size()][mCols.size()];
	}

	public void setData(int row, int col, int value) {
		mData[row][col] = value;
	}

	public int getData(int row, int col) {
		return mData[row][col];
	}

	public void setCellColor(int color) {
		mCellColor = color;
	}

	public int getCellColor() {
		return mCellColor;
	}
}
