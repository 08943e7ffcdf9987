/*
 * Builds a two-level map of Cells sized from the GameState singleton's column and row counts as
 * they are at construction time.
 */
package com.ellario.virussushi.model;

import com.ellario.virussushi.GameState;

import java.io.Serializable;
import java.util.HashMap;

public final class CellGrid implements Serializable {
    public HashMap cells = new HashMap(5);
    private HashMap rowCells;

    public CellGrid() {
        for (int col = 0; col < GameState.getInstance().columns; col++) {
            rowCells = new HashMap(10);
            for (int row = 0; row < GameState.getInstance().rows; row++) {
                // The outer key is the column index and the inner key the row, and the column
                // index is passed as Cell's first constructor argument.
                rowCells.put(Integer.valueOf(row), new Cell(col, row));
            }
            cells.put(Integer.valueOf(col), rowCells);
        }
    }
}
