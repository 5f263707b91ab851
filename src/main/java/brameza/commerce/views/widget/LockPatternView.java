/*
 * Draws a 3x3 grid of dots and records the cells a finger passes over in pattern. selected mirrors
 * pattern by index row*3+column, so no cell is taken twice. Touches feed addHit, which maps a
 * point to its third of the view and accepts it only within radius of that cell's centre.
 * ACTION_DOWN starts a fresh pattern, and ACTION_UP hands a copy of it to the listener. Callers
 * mark a wrong pattern with setPattern(ERROR), which turns the dots and line red, and clear it
 * later with clearPatternDelayed.
 */
package brameza.commerce.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brameza.commerce.R;

/**
 * A 3x3 grid of cells; a touch drawn over them makes a pattern, reported when the finger lifts.
 */
public class LockPatternView extends View {

    public static class Cell {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Indexed row*3+column and kept in step with pattern; clearPattern resets both together.
     */
    private final boolean[] selected = new boolean[9];
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;

    /**
     * A single shared runnable, so that removeCallbacks can cancel a pending delayed clear.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPatternDelayed(long delayMillis) {
        // Cancels any earlier pending clear, so only the latest delay takes effect.
        removePendingClear();
        postDelayed(clearRunnable, delayMillis);
    }

    public void removePendingClear() {
        removeCallbacks(clearRunnable);
    }

    private void clearPattern() {
        pattern.clear();
        Arrays.fill(selected, false);
        displayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    private float centerX(int column) {
        // Centres sit at 1/6, 3/6 and 5/6 of the width; a width of 600 gives 100, 300 and 500 for
        // columns 0 to 2.
        return getWidth() * (column * 2 + 1) / 6f;
    }

    private float centerY(int row) {
        return getHeight() * (row * 2 + 1) / 6f;
    }

    private float radius() {
        // A tenth of the shorter side: 600x600 gives 60, so a hit must land within 60 px of a
        // centre. Dots are drawn at a third of this, and lines at a sixth.
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    // Adds the cell whose centre is near (x, y), once.
    private void addHit(float x, float y) {
        // x*3/width picks the third the point lies in: x 250 on width 600 gives column 1. Points
        // beyond the right or bottom edge give 3 and fail the range test, and points near cell
        // borders fail the distance test.
        int column = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row * 3 + column]
                || Math.hypot(x - centerX(column), y - centerY(row)) > radius()) {
            return;
        }
        selected[row * 3 + column] = true;
        pattern.add(new Cell(row, column));
        // Fires only when the first cell is taken, not on ACTION_DOWN, so a touch that hits no
        // cell starts nothing.
        if (pattern.size() == 1 && listener != null) {
            listener.onPatternStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch erases the previous pattern and its error colour, then also tests
                // the down point as a hit.
                clearPattern();
                // fall through
            case MotionEvent.ACTION_MOVE:
                addHit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A touch that selected no cell reports nothing. The listener gets a copy, so a
                // later clear does not empty its list.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternComplete(new ArrayList<>(pattern));
                }
                break;
        }
        // Every event redraws. Returning true keeps the following MOVE and UP events coming to
        // this view.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Selected dots and the line share one colour: red in ERROR mode and blue otherwise.
        int lineColor = ContextCompat.getColor(getContext(),
                displayMode == DisplayMode.ERROR ? R.color.red_f4333c : R.color.ultra_blue);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected[i] ? lineColor : ContextCompat.getColor(getContext(), R.color.grey_a5a5a5));
            canvas.drawCircle(centerX(i % 3), centerY(i / 3), radius() / 3, paint);
        }
        if (pattern.isEmpty()) {
            return;
        }
        Path path = new Path();
        // The path starts at the first cell, so for a one-cell pattern the loop's lineTo adds no
        // visible segment.
        path.moveTo(centerX(pattern.get(0).column), centerY(pattern.get(0).row));
        for (Cell cell : pattern) {
            path.lineTo(centerX(cell.column), centerY(cell.row));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius() / 6);
        paint.setColor(lineColor);
        canvas.drawPath(path, paint);
    }
}
