/*
 * Measures QMUIFontFitTextView at an exact 300 px width. Short text keeps the largest size, 18 dp
 * rounded to px. Text too wide at that size shrinks to a size between the largest and 14 dp and
 * then fits. Far longer text stays at the 14 dp floor.
 */
package com.solrinix.apk1installer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QMUIFontFitTextViewTest {
    
    private static final int WIDTH = 300;
    
    private static float fittedSize(String text) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QMUIFontFitTextView view = new QMUIFontFitTextView(activity);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                     View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(WIDTH, view.getMeasuredWidth());
        return view.getTextSize();
    }
    
    @Test
    public void textShrinksToFitBetweenMaxAndMin() {
        float max = Math.round(18 * DensityHelper.density);
        float min = Math.round(14 * DensityHelper.density);
        
        assertEquals(max, fittedSize("a.apk.1"), 0.01f);
        
        QMUIFontFitTextView probe = new QMUIFontFitTextView(Robolectric.buildActivity(Activity.class).get());
        String longer = "";
        // Adds one m at a time until the text at the largest size is wider than 300 px.
        do {
            longer += "m";
            probe.getPaint().setTextSize(max);
        } while (probe.getPaint().measureText(longer) <= WIDTH);
        float shrunk = fittedSize(longer);
        assertTrue(shrunk < max && shrunk > min);
        probe.getPaint().setTextSize(shrunk);
        // The shrunk size must actually fit the text within the width.
        assertTrue(probe.getPaint().measureText(longer) < WIDTH);
        
        // Three times that length is expected to clamp at the smallest size.
        assertEquals(min, fittedSize(longer + longer + longer), 0.01f);
    }
}
