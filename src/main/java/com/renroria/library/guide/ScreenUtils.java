/*
 * One helper scaling dp by the display density and rounding to whole pixels.
 */
package com.renroria.library.guide;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen size conversions.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Density 2.75 and 10 dp give 27.5, rounded to 28.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
