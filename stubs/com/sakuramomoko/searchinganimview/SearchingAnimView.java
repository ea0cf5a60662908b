/*
 * Stand-in for the SearchingAnimView widget, which no package registry serves: a view that draws a
 * pulsing circle while its animation runs.
 */
package com.sakuramomoko.searchinganimview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SearchingAnimView extends View {
    
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;
    
    public SearchingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(26, 173, 25));
    }
    
    public void startAnimations() {
        stopAnimations();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
    
    public void stopAnimations() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f * progress;
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
