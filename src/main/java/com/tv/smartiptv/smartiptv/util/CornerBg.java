/*
 * Builds a solid rounded-rectangle drawable in the given color, for use as a highlight background.
 */
package com.tv.smartiptv.smartiptv.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * This class is for generating a highlight bg with round corner
 *
 */
public class CornerBg {


    public static Drawable create(int color) {

        float r = 30;

        // The eight values give an x and a y radius of 30 pixels to each of the four corners; the
        // null inset and inner radii make the shape filled rather than a ring.
        RoundRectShape rr = new RoundRectShape(new float[] { r, r, r, r, r, r, r, r },null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);

        shapeDrawable.getPaint().setColor(color);

        return shapeDrawable;
    }
}
