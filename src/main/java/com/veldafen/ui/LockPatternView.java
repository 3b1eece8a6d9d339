/*
 * A press clears the pattern and fires onPatternStart. Each move that lands near a new dot adds it
 * and fires onPatternCellAdded. The release fires onPatternDetected, or onPatternCleared when no
 * dot was hit. Listeners get copies, so the view's own list is not shared. Untouched dots are
 * drawn gray and touched ones blue, or red in Wrong mode. disableInput lets touches pass through
 * until enableInput is called.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots: dragging across them draws a pattern, reported to the listener as the
 * list of cells touched (each cell once). The pattern is kept as the digits of the cells
 * (row * 3 + column), e.g. "0125".
 */
public class LockPatternView extends View {

    /** How the drawn pattern is shown: as drawn, or marked wrong. */
    public enum DisplayMode {
        /**
         * onDraw only tells Wrong apart; Animate paints like Correct.
         */
        Correct, Animate, Wrong
    }

    /**
     * Holds cells in the order touched, each at most once; contains relies on PatternCell.equals.
     */
    private final List<PatternCell> pattern = new ArrayList<PatternCell>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearPattern() {
        pattern.clear();
        // Also resets the display mode, so a Wrong pattern does not tint the next one; the
        // listener is not told.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public static String patternToString(List list) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object cell : list) {
            // Each cell becomes one digit, row * 3 + column: cells (0,1) then (1,2) give "15".
            sb.append(((PatternCell) cell).row * 3 + ((PatternCell) cell).column);
        }
        return sb.toString();
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public static List<PatternCell> stringToPattern(String pattern) {
        List<PatternCell> cells = new ArrayList<PatternCell>();
        if (pattern != null) {
            for (char c : pattern.toCharArray()) {
                // Reverses patternToString for digits 0 to 8: '5' gives row 5 / 3 = 1 and column 5
                // % 3 = 2.
                cells.add(new PatternCell((c - '0') / 3, (c - '0') % 3));
            }
        }
        return cells;
    }

    /** The cell under the point, or null between the dots. */
    private PatternCell cellAt(float x, float y) {
        float w = getWidth() / 3f, h = getHeight() / 3f;
        // Before layout the size is 0, so no cell is hit.
        if (w <= 0 || h <= 0) {
            return null;
        }
        int column = (int) (x / w), row = (int) (y / h);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        // A point counts only within a third of the smaller cell side from the cell center. For a
        // 300x300 view each cell is 100 wide, so a touch at (150, 120) falls in cell (1,1), 30
        // from its center and inside the radius of 33.3.
        float dx = x - (column + 0.5f) * w, dy = y - (row + 0.5f) * h;
        float radius = Math.min(w, h) / 3f;
        return dx * dx + dy * dy <= radius * radius ? new PatternCell(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            // Returning false leaves the touch to other views while input is off or the view is
            // disabled.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // clearPattern also invalidates, so the old pattern disappears at once.
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                // fall through: the first point may hit a cell
            case MotionEvent.ACTION_MOVE:
                PatternCell cell = cellAt(event.getX(), event.getY());
                // Passing over a dot already in the pattern adds nothing.
                if (cell != null && !pattern.contains(cell)) {
                    pattern.add(cell);
                    if (listener != null) {
                        listener.onPatternCellAdded(new ArrayList<PatternCell>(pattern));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
                    }
                }
                return true;
            // Other actions, cancel included, are consumed with no listener call, and the pattern
            // is kept.
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are drawn at a sixth of the smaller cell side, half the hit radius used by cellAt.
        float w = getWidth() / 3f, h = getHeight() / 3f, radius = Math.min(w, h) / 6f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = pattern.contains(new PatternCell(row, column));
                paint.setColor(!on ? Color.GRAY : displayMode == DisplayMode.Wrong ? Color.RED : Color.BLUE);
                canvas.drawCircle((column + 0.5f) * w, (row + 0.5f) * h, radius, paint);
            }
        }
    }

    public static interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    public static class PatternCell {
        final int row;
        final int column;

        public PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PatternCell && ((PatternCell) o).row == row && ((PatternCell) o).column == column;
        }

        @Override
        public int hashCode() {
            // Matches the digit encoding and equals, so equal cells hash the same.
            return row * 3 + column;
        }
    }
}
