/*
 * A vertical index bar that draws the letters A to Z and then '#' in equal-height slots. Each
 * touch maps its height to a slot, and when the slot changes it tells the listener, shows the
 * letter in the optional overlay TextView and redraws the bar with that letter highlighted.
 * Lifting the finger or cancelling clears the highlight, the background and the overlay.
 */
package com.zalbeza.shiyenet.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.common.recorder.R;

/**
 * The A-Z and # index bar at the right of a sorted list. Touching or sliding over a letter
 * reports it to the listener and shows it in the overlay TextView.
 */
public class SideBar extends View {

    /**
     * 27 slots: the touch math and the drawing both divide the height by this length, so adding or
     * removing a letter changes each slot's size.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted letter; -1 means none is highlighted.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    /**
     * Optional overlay that shows the current letter; null is allowed, and every use checks for
     * it.
     */
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal share of the height; for example, a height of 540 gives 20 per
        // slot.
        float singleHeight = (float) height / LETTERS.length;
        paint.setAntiAlias(true);
        // The text is sized to 80% of a slot but capped at 14sp, so tall bars do not get huge
        // letters.
        paint.setTextSize(Math.min(singleHeight * 0.8f,
                getResources().getDisplayMetrics().scaledDensity * 14));
        for (int i = 0; i < LETTERS.length; i++) {
            // The chosen letter is drawn blue and bold, and the others grey.
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Centres each letter across the width, using its measured width.
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of slot i, so letter i is drawn inside the span from
            // i*slot to (i+1)*slot.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // Maps the touch height to a slot; for example, y=100 on a 540-high bar gives
        // 100/540*27=5.0, which is "F". A touch above or below the bar gives a value outside 0 to
        // 26, and that value is rejected below.
        final int c = (int) (event.getY() / getHeight() * LETTERS.length);

        // Finger lifted or gesture cancelled: the background is made transparent, the highlight is
        // cleared and the overlay is hidden.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundResource(R.drawable.sidebar_background);
            // Fires only when the slot changes and lies within range, so sliding inside one
            // letter's slot reports it once.
            if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(LETTERS[c]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                choose = c;
                invalidate();
            }
        }
        // Always consumes the event, so this view receives the whole gesture, including the up
        // event that resets it.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * Receives the letter text, one of "A" to "Z" or "#".
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
