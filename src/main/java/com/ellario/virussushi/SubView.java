/*
 * Abstract View base that only passes the context and XML attributes on to View.
 */
package com.ellario.virussushi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class SubView extends View
{
    public SubView(final Context context, final AttributeSet attrs)
    {
        super (context, attrs);
    }
}
