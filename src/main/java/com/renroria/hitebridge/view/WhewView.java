/*
 * Draws concentric expanding rings centred in the view, holding each ring's state in parallel
 * string lists of alpha and radius. While animating, each frame grows every ring by one pixel and
 * fades it by one alpha step, starts a new ring once the newest reaches radius 51, and drops the
 * oldest when there are ten. The invalidate call at the end of onDraw makes drawing repeat every
 * frame.
 */
package com.renroria.hitebridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WhewView extends View {
    private Paint paint;
    /**
     * Used as the radius limit at which a ring stops growing; a fifth of it, 51, is the radius gap
     * between rings.
     */
    private int alpha = 255;
    private boolean animating = false;
    private List<String> alphas = new ArrayList<>();
    private List<String> radii = new ArrayList<>();

    public WhewView(Context context) {
        super(context);
        init();
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(0x7AA8FE);
        alphas.add("255");
        radii.add("0");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);
        for (int i = 0; i < alphas.size(); i++) {
            // Radius and alpha change together, so a ring at radius r has alpha 255 - r and stops
            // at radius 255 with alpha 0.
            int alpha = Integer.parseInt(alphas.get(i));
            int radius = Integer.parseInt(radii.get(i));
            paint.setAlpha(alpha);
            // Rings are drawn 50 px larger than their stored radius, so a new ring appears at 50
            // px.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius + 50, paint);
            if (animating && alpha > 0) {
                if (radius < this.alpha) {
                    alphas.set(i, (--alpha) + "");
                    radii.set(i, (++radius) + "");
                }
            }
        }
        if (animating && Integer.parseInt(radii.get(radii.size() - 1)) == this.alpha / 5) {
            alphas.add("255");
            radii.add("0");
        }
        if (animating) {
            if (radii.size() == 10) {
                radii.remove(0);
                alphas.remove(0);
            }
        }
        // Requests another draw unconditionally, so the view keeps redrawing each frame.
        invalidate();
    }
}
