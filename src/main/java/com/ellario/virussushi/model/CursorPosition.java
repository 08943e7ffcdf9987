package com.ellario.virussushi.model;

import com.ellario.virussushi.GameState;

import java.io.Serializable;

public final class CursorPosition implements Serializable {
	private GameBoard board;

	public float pixelX = 0.f;
	public float pixelY = 0.f;
	public int index = -1;

	public CursorPosition(final GameBoard board) {
		this.pixelX = 0;
		this.pixelY = 0;
		this.board = board;
	}

	/**
	 * The cast truncates toward zero. For example, height 0, pixelY 174 and cellWidth 50 give (0 +
	 * 100) / 50 = row 2.
	 */
	public int getRow() {
		return (int)(((board.dimensions.height + (this.pixelY - 74.0F)) / GameState.getInstance().cellWidth));
	}

	/**
	 * The cast happens before the division, so the division is integer division. For example,
	 * width 0, pixelX 156 and cellHeight 50 give 100 / 50 = column 2.
	 */
	public int getColumn() {
		return (int)((board.dimensions.width / 2) + (this.pixelX - 56.0F)) / GameState.getInstance().cellHeight;
	}
}
