package com.ellario.virussushi.model;

import com.ellario.virussushi.GameState;

import java.io.Serializable;

public final class CursorPosition implements Serializable {
	private GameBoard board;

	public float x = 0.f;
	public float y = 0.f;
	public int lane = -1;

	public CursorPosition(final GameBoard board) {
		this.x = 0;
		this.y = 0;
		this.board = board;
	}

	/**
	 * The cast truncates toward zero. For example, height 0, y 174 and cellWidth 50 give (0 +
	 * 100) / 50 = row 2.
	 */
	public int getRow() {
		return (int)(((board.dimensions.height + (this.y - 74.0F)) / GameState.getInstance().cellWidth));
	}

	/**
	 * The cast happens before the division, so the division is integer division. For example,
	 * width 0, x 156 and cellHeight 50 give 100 / 50 = column 2.
	 */
	public int getColumn() {
		return (int)((board.dimensions.width / 2) + (this.x - 56.0F)) / GameState.getInstance().cellHeight;
	}
}
