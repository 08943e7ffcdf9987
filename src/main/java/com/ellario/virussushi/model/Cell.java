/*
 * Serializable holder for one grid cell: a row and column index plus two independent flags,
 * highlighted and marked, each changed only through its own setter.
 */
package com.ellario.virussushi.model;

import android.graphics.Rect;

import java.io.Serializable;

public final class Cell implements Serializable {
	private int row = 0;
	private int column = 0;
	private Rect bounds = null;
	private boolean highlighted = false;
	private boolean marked = false;

	/**
	 * A default cell sits at row 0, column 0 with both flags false; GameBoard uses one as its
	 * cursor and returns it to 0, 0 through setRow and setColumn.
	 */
	public Cell() {
	}

	public Cell(int row, int col) {
		this.row = row;
		this.column = col;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getRow() {
		return row;
	}

	public void setHighlighted(final boolean isHighlighted) {
		this.highlighted = isHighlighted;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setColumn(int col) {
		this.column = col;
	}

	public int getColumn() {
		return column;
	}

	public void setMarked(final boolean isMarked) {
		this.marked = isMarked;
	}

	public boolean isMarked() {
		return marked;
	}
}
