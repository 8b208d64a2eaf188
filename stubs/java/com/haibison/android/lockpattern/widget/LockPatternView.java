/**
 * Stand-in for the haibison lock-pattern library's LockPatternView (not on Maven Central): a 3x3
 * pattern grid drawn on a Canvas and driven by touch, with the members the app calls.
 */
package com.haibison.android.lockpattern.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws a 3x3 grid and builds a pattern from touches. Each down, move and up event is hit-tested
 * against the cell centres. Each hit cell, plus any middle cell jumped over, is appended in order
 * and reported to the listener. onDraw paints the path and the used cells in the colour of the
 * current display mode. ThemeBuilder writes colours and asset bitmaps straight into the view's
 * fields.
 */
public class LockPatternView extends View {
    private static final String TAG = "LockPatternView";
    /** A touch hits a cell within this fraction of the cell size from its centre. */
    private static final float HIT_RADIUS = 0.35f;
    private static final int NORMAL = 0, PRESSED = 1, ERROR = 2;

    private static final Cell[][] CELLS = new Cell[3][3];

    static {
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 3; c++)
                CELLS[r][c] = new Cell(r, c);
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] used = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean stealth;
    private boolean tactile = true;
    private boolean inputEnabled = true;
    private boolean tracking;
    private float fingerX, fingerY;

    private int normalColor = 0xFFD0D4DC;
    private int trackColor = 0xFF8FD3FF;
    private int errorColor = 0xFFFF5252;
    /** Per state (normal, pressed, error): optional theme images and whether a circle is drawn. */
    private final Bitmap[] cellImages = new Bitmap[3];
    private final Bitmap[] circleImages = new Bitmap[3];
    private final boolean[] hasCircle = {true, true, true};

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInStealthMode(boolean inStealthMode) {
        stealth = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactile = enabled;
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** Clears the pattern and goes back to the Correct display mode. */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : used) Arrays.fill(row, false);
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (240 * getResources().getDisplayMetrics().density);
        int side = Math.min(sizeFor(widthMeasureSpec, def), sizeFor(heightMeasureSpec, def));
        setMeasuredDimension(side, side);
    }

    private static int sizeFor(int spec, int def) {
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? def : MeasureSpec.getSize(spec);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int col) {
        return getPaddingLeft() + (col + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /** Returns the cell whose centre is within HIT_RADIUS cell sizes of the point, or null. */
    private Cell hit(float x, float y) {
        float w = cellWidth(), h = cellHeight();
        if (w <= 0 || h <= 0) return null;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = (x - centerX(c)) / w, dy = (y - centerY(r)) / h;
                if (dx * dx + dy * dy <= HIT_RADIUS * HIT_RADIUS) return CELLS[r][c];
            }
        }
        return null;
    }

    /** Adds the hit cell (and a jumped-over middle cell first), starting the pattern if needed. */
    private void detectAndAdd(float x, float y) {
        Cell cell = hit(x, y);
        if (cell == null || used[cell.row][cell.column]) return;
        if (pattern.isEmpty()) {
            displayMode = DisplayMode.Correct;
            if (listener != null) listener.onPatternStart();
        } else {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            if (Math.abs(dr) % 2 == 0 && Math.abs(dc) % 2 == 0) {
                Cell middle = CELLS[last.row + dr / 2][last.column + dc / 2];
                if (!used[middle.row][middle.column]) add(middle);
            }
        }
        add(cell);
    }

    private void add(Cell cell) {
        used[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactile) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        if (listener != null) listener.onPatternCellAdded(new ArrayList<>(pattern));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                tracking = true;
                fingerX = event.getX();
                fingerY = event.getY();
                detectAndAdd(fingerX, fingerY);
                if (pattern.isEmpty() && listener != null) listener.onPatternCleared();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAdd(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                fingerX = event.getX();
                fingerY = event.getY();
                detectAndAdd(fingerX, fingerY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!tracking) return false;
                tracking = false;
                if (!pattern.isEmpty() && listener != null) listener.onPatternDetected(new ArrayList<>(pattern));
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) return false;
                tracking = false;
                clearPattern();
                if (listener != null) listener.onPatternCleared();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(cellWidth(), cellHeight());
        if (size <= 0) return;
        boolean showPath = !stealth;
        // Animate is drawn like Correct here, with the whole path shown at once, unlike the
        // library view, which replays the pattern cell by cell in that mode.
        int pathState = displayMode == DisplayMode.Wrong ? ERROR : PRESSED;
        if (showPath && !pattern.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(Math.max(1f, size * 0.06f));
            paint.setColor(colorFor(pathState));
            paint.setAlpha(0xB0);
            for (int i = 1; i < pattern.size(); i++) {
                Cell a = pattern.get(i - 1), b = pattern.get(i);
                canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
            }
            if (tracking) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, paint);
            }
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                int state = showPath && used[r][c] ? pathState : NORMAL;
                drawCell(canvas, centerX(c), centerY(r), size, state);
            }
        }
    }

    private int colorFor(int state) {
        return state == ERROR ? errorColor : state == PRESSED ? trackColor : normalColor;
    }

    private void drawCell(Canvas canvas, float cx, float cy, float size, int state) {
        rect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setColor(colorFor(state));
        if (hasCircle[state]) {
            if (circleImages[state] != null) {
                canvas.drawBitmap(circleImages[state], null, rect, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1f, size * 0.02f));
                canvas.drawCircle(cx, cy, size * 0.3f, paint);
            }
        }
        if (cellImages[state] != null) {
            canvas.drawBitmap(cellImages[state], null, rect, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, size * (state == NORMAL ? 0.08f : 0.12f), paint);
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        /** The user finished a pattern. */
        void onPatternDetected(List<Cell> pattern);
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /** One cell of the 3x3 grid; the nine instances are shared. */
    public static final class Cell {
        private final int row, column;

        private Cell(int row, int column) {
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
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    /** Theme builder: track colours and cell images read from a theme APK's assets. */
    public static class ThemeBuilder {
        private final AssetManager assets;
        private Integer track, trackOnError;
        private String normalCell, errorCell, pressedCell, normalCircle, pressedCircle, errorCircle;
        private boolean normalHasCircle = true, pressedHasCircle = true, errorHasCircle = true;

        public ThemeBuilder(AssetManager assets) {
            this.assets = assets;
        }

        public ThemeBuilder trackColor(int trackColor) {
            track = trackColor;
            return this;
        }

        public ThemeBuilder trackColorOnError(int trackColorOnError) {
            trackOnError = trackColorOnError;
            return this;
        }

        public ThemeBuilder normalCellImage(String normalCellImage) {
            normalCell = normalCellImage;
            return this;
        }

        public ThemeBuilder errorCellImage(String errorCellImage) {
            errorCell = errorCellImage;
            return this;
        }

        public ThemeBuilder pressedCellImage(String pressedCellImage) {
            pressedCell = pressedCellImage;
            return this;
        }

        public ThemeBuilder normalCircleImage(String normalCircleImage) {
            normalCircle = normalCircleImage;
            return this;
        }

        public ThemeBuilder pressedCircleImage(String pressedCircleImage) {
            pressedCircle = pressedCircleImage;
            return this;
        }

        public ThemeBuilder errorCircleImage(String errorCircleImage) {
            errorCircle = errorCircleImage;
            return this;
        }

        public ThemeBuilder normalHasCircle(boolean normalHasCircle) {
            this.normalHasCircle = normalHasCircle;
            return this;
        }

        public ThemeBuilder pressedHasCircle(boolean pressedHasCircle) {
            this.pressedHasCircle = pressedHasCircle;
            return this;
        }

        public ThemeBuilder errorHasCircle(boolean errorHasCircle) {
            this.errorHasCircle = errorHasCircle;
            return this;
        }

        /** Applies the theme to the view; a null or missing image keeps the default drawing. */
        public void applyTo(LockPatternView view) {
            if (track != null) view.trackColor = track;
            if (trackOnError != null) view.errorColor = trackOnError;
            view.cellImages[NORMAL] = load(normalCell);
            view.cellImages[PRESSED] = load(pressedCell);
            view.cellImages[ERROR] = load(errorCell);
            view.circleImages[NORMAL] = load(normalCircle);
            view.circleImages[PRESSED] = load(pressedCircle);
            view.circleImages[ERROR] = load(errorCircle);
            view.hasCircle[NORMAL] = normalHasCircle;
            view.hasCircle[PRESSED] = pressedHasCircle;
            view.hasCircle[ERROR] = errorHasCircle;
            view.invalidate();
        }

        private Bitmap load(String name) {
            if (name == null || name.isEmpty()) return null;
            try (InputStream in = assets.open(name)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.w(TAG, "Cannot load theme image " + name, e);
                return null;
            }
        }
    }
}
