/*
 * Lazily created singleton holding a primary and a secondary Typeface. Every accessor is
 * synchronized. The fields are static, so every caller sees the same pair, and each getter returns
 * null until its setter has run.
 */
package com.ellario.virussushi;

import android.graphics.Typeface;

public final class TypefaceHolder {
    private static TypefaceHolder instance;
    private static Typeface primaryTypeface;
    private static Typeface secondaryTypeface;

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized TypefaceHolder getInstance() {
        if (instance == null) {
            instance = new TypefaceHolder();
        }
        return instance;
    }

    public final synchronized void setPrimaryTypeface(Typeface typeface) {
        primaryTypeface = typeface;
    }

    public final synchronized Typeface getPrimaryTypeface() {
        return primaryTypeface;
    }

    public final synchronized void setSecondaryTypeface(Typeface typeface) {
        secondaryTypeface = typeface;
    }

    public final synchronized Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }
}
