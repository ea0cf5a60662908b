/*
 * Shows a splash screen on first boot. As soon as it is created, it records in the UserInfo
 * preferences that the first boot has happened, then waits for a fling. Touches that no view
 * consumes reach onTouchEvent, which passes them to a GestureDetector. Only a leftward fling
 * longer than 50 pixels opens MainActivity and closes the splash; flings in other directions are
 * only logged. The detector is built in onCreate and must exist before any touch arrives.
 */
package com.solrinix.apk1installer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends AppCompatActivity {
    
    /**
     * Set in onCreate; it stays null until then.
     */
    private GestureDetector detector;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        // Clears isFirstBoot as soon as the splash is created. MainActivity then skips the splash
        // on every later launch, even if this one is left without a swipe.
        SharedPreferences settings = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isFirstBoot", false);
        // commit writes synchronously, so the flag is stored before onCreate goes on.
        editor.commit();
        // Only onFling acts. Every other callback returns false or does nothing, so taps, presses
        // and scrolls are left unhandled.
        this.detector = new GestureDetector(this,
                                            new GestureDetector.OnGestureListener() {
                                                @Override
                                                public boolean onDown(MotionEvent e) {
                                                    
                                                    Intrinsics.checkNotNullParameter(e, "e");
                                                    return false;
                                                }
                                                
                                                // Compares where the fling started (e1) and where it
                                                // ended (e2). It checks left, right, up and down in
                                                // that order, and the first distance over 50 pixels
                                                // wins. For example, starting at x 400 and ending at
                                                // x 300 gives 100, a left swipe, which opens
                                                // MainActivity and finishes the splash. A diagonal
                                                // fling that passes 50 on both axes counts as
                                                // horizontal, because x is checked first. It returns
                                                // true only when one of the four directions matched.
                                                @Override
                                                public boolean onFling(MotionEvent e1,
                                                                        MotionEvent e2,
                                                                        float velocityX,
                                                                        float velocityY) {
                                                    
                                                    Intrinsics.checkNotNullParameter(e1, "e1");
                                                    Intrinsics.checkNotNullParameter(e2, "e2");
                                                    boolean b = false;
                                                    if (e1.getX() - e2.getX() > 50) {
                                                        b = true;
                                                        Log.i("MYTAG", "向左滑...");
                                                        Intent intent = new Intent(SplashActivity.this,
                                                                                   MainActivity.class);
                                                        SplashActivity.this.startActivity(intent);
                                                        SplashActivity.this.finish();
                                                    } else if (e2.getX() - e1.getX() > 50) {
                                                        Log.i("MYTAG", "向右滑...");
                                                        b = true;
                                                    } else if (e1.getY() - e2.getY() > 50) {
                                                        b = true;
                                                        Log.i("MYTAG", "向上滑...");
                                                    } else if (e2.getY() - e1.getY() > 50) {
                                                        b = true;
                                                        Log.i("MYTAG", "向下滑...");
                                                    } else {
                                                        b = false;
                                                        // A fling under 50 pixels in every direction is not
                                                        // handled; its end point is only logged.
                                                        Log.d("TAG", e2.getX() + " " + e2.getY());
                                                    }
                    
                                                    return b;
                                                }
                                                
                                                @Override
                                                public void onLongPress(MotionEvent e) {
                    
                                                    Intrinsics.checkNotNullParameter(e, "e");
                                                }
                                                
                                                @Override
                                                public boolean onScroll(MotionEvent e1,
                                                                        MotionEvent e2,
                                                                        float distanceX,
                                                                        float distanceY) {
                                                    Intrinsics.checkNotNullParameter(e1, "e1");
                                                    Intrinsics.checkNotNullParameter(e2, "e2");
                                                    return false;
                                                }
                                                
                                                @Override
                                                public void onShowPress(MotionEvent e) {
                                                    Intrinsics.checkNotNullParameter(e, "e");
                                                }
                                                
                                                @Override
                                                public boolean onSingleTapUp(MotionEvent e) {
                                                    Intrinsics.checkNotNullParameter(e, "e");
                                                    return false;
                                                }
                                            });
    }
    
    /**
     * Touches that no view consumed arrive here and go to the detector. The detector's return
     * value becomes the result of this method.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Intrinsics.checkNotNullParameter(event, "event");
        GestureDetector gestureDetector = this.detector;
        // The detector is unset only if a touch arrives before onCreate has built it; in that case
        // the helper throws.
        if (gestureDetector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("detector");
        }
        
        return gestureDetector.onTouchEvent(event);
    }
}
