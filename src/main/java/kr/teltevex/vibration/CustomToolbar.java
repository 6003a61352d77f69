/*
 * Keeps the color given to applyBackgroundColor in a field next to the toolbar's drawn background.
 */
package kr.teltevex.vibration;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar of the settings screen.
 */
public class CustomToolbar extends Toolbar {

    int backgroundColor;

    public CustomToolbar( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    /**
     * Sets the field and the view together, so backgroundColor matches what is shown.
     */
    static void applyBackgroundColor( CustomToolbar toolbar, int color ) {
        toolbar.backgroundColor = color;
        toolbar.setBackgroundColor( color );
    }
}
