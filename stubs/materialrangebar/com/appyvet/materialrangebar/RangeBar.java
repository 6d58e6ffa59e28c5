// Stand-in for MaterialRangeBar (com.appyvet:materialrangebar, not served): a bar of ticks from
// tickStart to tickEnd, one apart, with two pins the user drags; it reports the pins' indices and
// values as they move. Java, as the listener's parameters are overridden both as nullable and as
// non-null types by its users.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);

        void onTouchStarted(RangeBar rangeBar);

        void onTouchEnded(RangeBar rangeBar);
    }

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tickStart = 0;
    private float tickEnd = 5;
    private int leftIndex = 0;
    private int rightIndex = 5;
    private boolean draggingLeft;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getTickStart() {
        return tickStart;
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        setRangePinsByIndices(0, tickCount() - 1);
    }

    public float getTickEnd() {
        return tickEnd;
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        setRangePinsByIndices(0, tickCount() - 1);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** Puts the pins on the given ticks, kept on the bar and in order, and reports them. */
    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        // Indices off the bar are clamped here, and a right index below the left one is raised to
        // it; MaterialRangeBar instead throws IllegalArgumentException when either index lies
        // outside 0 to tick count minus one.
        int last = tickCount() - 1;
        leftIndex = Math.max(0, Math.min(leftPinIndex, last));
        rightIndex = Math.max(leftIndex, Math.min(rightPinIndex, last));
        report();
    }

    private int tickCount() {
        // When tickEnd is not above tickStart, this gives a bar of one tick with both pins on it;
        // MaterialRangeBar's tick setters reject a tick count under two with
        // IllegalArgumentException.
        return Math.max(1, (int) (tickEnd - tickStart) + 1);
    }

    private String value(int index) {
        float value = tickStart + index;
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private void report() {
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, value(leftIndex), value(rightIndex));
        }
    }

    private float pinRadius() {
        return 8 * density;
    }

    private float xOf(int index) {
        float left = getPaddingLeft() + pinRadius();
        float width = getWidth() - getPaddingRight() - pinRadius() - left;
        return tickCount() == 1 ? left : left + width * index / (tickCount() - 1);
    }

    private int indexAt(float x) {
        float left = xOf(0);
        float width = xOf(tickCount() - 1) - left;
        if (width <= 0) return 0;
        return Math.round(Math.max(0, Math.min(1, (x - left) / width)) * (tickCount() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (4 * pinRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(index - leftIndex) <= Math.abs(index - rightIndex) && index <= rightIndex;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onTouchStarted(this);
                // fall through: the touched pin moves to the tick at once
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) setRangePinsByIndices(Math.min(index, rightIndex), rightIndex);
                else setRangePinsByIndices(leftIndex, Math.max(index, leftIndex));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onTouchEnded(this);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(tickCount() - 1), y, paint);
        paint.setColor(Color.parseColor("#E53935"));
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        canvas.drawCircle(xOf(leftIndex), y, pinRadius(), paint);
        canvas.drawCircle(xOf(rightIndex), y, pinRadius(), paint);
    }
}
