/*
 * Mutable width and height pair, both zero at start; GameBoard.reset sets them back to zero, and
 * toString prints them as "Dimensions: (width/height)".
 */
package com.ellario.virussushi.model;

import java.io.Serializable;

public final class Dimensions implements Serializable {
    public float width = 0.f;
    public float height = 0.f;

    public Dimensions() {
        this.width = 0;
        this.height = 0;
    }

    @Override
    public String toString() {
        return "Dimensions: (" + width + "/" + height + ")";
    }
}
