/*
 * Mutable column and row pair that addresses one grid position; the no-argument constructor starts
 * at column 0, row 0, and either coordinate can later be changed.
 */
package com.ellario.virussushi;

public final class GridCell {
	private int column;
	private int row;
	public final int getColumn() {
		return column;
	}
	public final void setColumn(int column) {
		this.column = column;
	}
	public final int getRow() {
		return row;
	}
	public final void setRow(int row) {
		this.row = row;
	}
	public GridCell()
	{
		column = 0;
		row = 0;
	}
	public GridCell(int column,int row)
	{
		this.column = column;
		this.row = row;
	}
}
