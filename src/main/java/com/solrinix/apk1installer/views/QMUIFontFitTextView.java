/*
 * A text view that picks a text size between minTextSize and maxTextSize so that its text fits the
 * available width. Measuring, a width change and a text change each call fitTextToWidth. That
 * method tries sizes on a separate Paint and then applies the chosen size with setTextSize. The
 * size limits and fakeBold come from styled attributes.
 */
package com.solrinix.apk1installer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.solrinix.apk1installer.R;

public class QMUIFontFitTextView extends AppCompatTextView {
    // Minimum Text Size
    private float minTextSize;
    private float maxTextSize;
    private Paint boldPaint;

    private boolean fakeBold = false;


    /**
     * Used only for trial measurements, so trying sizes never changes the paint the view draws
     * with.
     */
    private Paint measurePaint = new Paint();

    public QMUIFontFitTextView(Context context) {
        this(context, null);
    }

    public QMUIFontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This copy is taken before the attributes are read; fitTextToWidth copies the paint again
        // on each call to pick up later typeface or style changes.
        measurePaint.set(getPaint());

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QMUIFontFitTextView);
        // Defaults are 14 and 18 dp in pixels.
        minTextSize = typedArray.getDimensionPixelSize(R.styleable.QMUIFontFitTextView_minTextSize,
                Math.round(14 * DensityHelper.density));
        maxTextSize = typedArray.getDimensionPixelSize(R.styleable.QMUIFontFitTextView_maxTextSize,
                Math.round(18 * DensityHelper.density));
        fakeBold = typedArray.getBoolean(R.styleable.QMUIFontFitTextView_fakeBold, false);
        typedArray.recycle();
    }

    // Resize the font so the specified text fits in the text box
    // assuming the text box is the specified width.
    private void fitTextToWidth(String text, int availableWidth) {
        if (availableWidth > 0) {
            // Horizontal padding is taken out of the width. A width of 0 or less skips fitting and
            // keeps the current size.
            availableWidth -= getPaddingLeft() + getPaddingRight();
            float trySize = maxTextSize;
            float tryClampSize = minTextSize;
            measurePaint.set(getPaint());
            this.measurePaint.setTextSize(this.maxTextSize);
            if (this.measurePaint.measureText(text) <= availableWidth) {
                tryClampSize = this.maxTextSize;
            } else {
                this.measurePaint.setTextSize(this.minTextSize);
                // If the text is as wide as or wider than the width even at min size, tryClampSize
                // stays at minTextSize and the text may overflow.
                if (this.measurePaint.measureText(text) < availableWidth) {
                    // 二分法
                    // 二分后，大于 max 时表示最大值还是小于二分值，那么用 max = 二分值
                    // 二分后，小于 min 时表示最小值还是大于二分值，那么用 min = 二分值
                    while (trySize - tryClampSize > 0.5F) {
                        float middleVal = (trySize + tryClampSize) / 2.0F;
                        measurePaint.setTextSize(middleVal);
                        if (measurePaint.measureText(text) >= availableWidth) {
                            trySize = middleVal;
                        } else {
                            tryClampSize = middleVal;
                        }
                    }
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tryClampSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the full size from the spec as its width in any measure mode. The height it keeps
        // was measured by the superclass before fitting, so it reflects the previous text size.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();
        fitTextToWidth(getText().toString(), parentWidth);
        setMeasuredDimension(parentWidth, height);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        if (xNew != xOld) {
            fitTextToWidth(getText().toString(), xNew);
        }
        // boldPaint is the view's own paint, so fake bold changes what is drawn; it is only set
        // here, after a size change.
        if (fakeBold) {
            boldPaint = getPaint();
            if (boldPaint != null) {
                boldPaint.setFakeBoldText(true);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // fit text size
        fitTextToWidth(text.toString(), getWidth());
    }
}
