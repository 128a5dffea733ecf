/*
 * Replacement for the horizontal list widget com.example.horizontallistview (not served by a
 * registry). An AdapterView that lays its adapter's rows out side by side, creates only the
 * rows that are in view (reusing the ones that scrolled out), scrolls and flings sideways, and
 * follows the adapter's data changes. getPositionForView gives the adapter position of a row or
 * of any view inside a row.
 */
package com.example.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Adapter position of the first child. */
    private int firstPosition = 0;
    /** Left edge of the first child, in this view's coordinates (0 or less once scrolled). */
    private int firstLeft = 0;
    /** Pixels still to scroll right (positive) or left (negative) at the next layout. */
    private int pendingScroll = 0;
    private boolean dataChanged = false;
    private boolean scrolling = false;
    private boolean touchOnSelf = false;
    private int lastFlingX = 0;
    /** The event just given to the gestures by onInterceptTouchEvent, not to be given twice. */
    private MotionEvent intercepted;
    private final List<LinkedList<View>> recycled = new ArrayList<LinkedList<View>>();
    private final Scroller scroller;
    private final GestureDetector gestures;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            firstPosition = 0;
            firstLeft = 0;
            requestLayout();
        }
    };

    private final Runnable continueFling = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                scrolling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrolling = true;
                pendingScroll += Math.round(dx);
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                lastFlingX = 0;
                scroller.fling(0, 0, Math.round(-vx), 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return touchOnSelf && clickChildAt(e.getX(), e.getY());
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        recycled.clear();
        removeAllViewsInLayout();
        firstPosition = 0;
        firstLeft = 0;
        pendingScroll = 0;
        dataChanged = false;
        requestLayout();
    }

    /** The strip has no selected row. */
    @Override
    public View getSelectedView() {
        return null;
    }

    /** The strip has no selected row; nothing to do. */
    @Override
    public void setSelection(int position) {
    }

    /** Adapter position of view, a row or a view inside a row; INVALID_POSITION otherwise. */
    @Override
    public int getPositionForView(View view) {
        View row = view;
        while (row != null && row.getParent() != this) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) return INVALID_POSITION;
        int index = indexOfChild(row);
        return index < 0 ? INVALID_POSITION : firstPosition + index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // Wrapped height: as tall as the first row.
            View row = obtainRow(0);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = row.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            recycle(0, row);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) return;
        int count = adapter.getCount();
        if (dataChanged || changed) {
            // Rows are made again from the adapter, from the same first position where possible.
            while (getChildCount() > 0) removeRow(getChildCount() - 1);
            dataChanged = false;
            if (firstPosition >= count) {
                firstPosition = Math.max(0, count - 1);
                firstLeft = 0;
            }
        }
        if (scroller.computeScrollOffset()) {
            pendingScroll += scroller.getCurrX() - lastFlingX;
            lastFlingX = scroller.getCurrX();
        }
        firstLeft -= pendingScroll;
        pendingScroll = 0;
        int width = getWidth() - getPaddingRight();
        int start = getPaddingLeft();

        // Drop rows that left the view on the left, add rows on either side, then keep the
        // strip from scrolling past its ends.
        while (getChildCount() > 0 && start + firstLeft + getChildAt(0).getMeasuredWidth() <= start) {
            firstLeft += getChildAt(0).getMeasuredWidth();
            removeRow(0);
            firstPosition++;
        }
        addLeft(start);
        int rowsRight = addRight(start, width, count);
        if (firstPosition + getChildCount() >= count && rowsRight < width) {
            firstLeft += width - rowsRight;
            addLeft(start);
        }
        if (firstPosition == 0 && firstLeft > 0) {
            firstLeft = 0;
            addRight(start, width, count);
        }
        if (count == 0) firstLeft = 0;

        int x = start + firstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (x >= width && i > 0) {
                while (getChildCount() > i) removeRow(getChildCount() - 1);
                break;
            }
            int rowTop = getPaddingTop();
            row.layout(x, rowTop, x + row.getMeasuredWidth(), rowTop + row.getMeasuredHeight());
            x += row.getMeasuredWidth();
        }
        if (!scroller.isFinished()) post(continueFling);
    }

    private void addLeft(int start) {
        while (firstLeft > 0 && firstPosition > 0) {
            firstPosition--;
            View row = obtainRow(firstPosition);
            addAndMeasure(row, 0);
            firstLeft -= row.getMeasuredWidth();
        }
    }

    /** Adds rows on the right until the view is filled; returns the right edge of the last row. */
    private int addRight(int start, int width, int count) {
        int rowsRight = start + firstLeft;
        for (int i = 0; i < getChildCount(); i++) rowsRight += getChildAt(i).getMeasuredWidth();
        while (rowsRight < width && firstPosition + getChildCount() < count) {
            View row = obtainRow(firstPosition + getChildCount());
            addAndMeasure(row, -1);
            rowsRight += row.getMeasuredWidth();
        }
        return rowsRight;
    }

    private View obtainRow(int position) {
        int type = adapter.getItemViewType(position);
        View convert = type >= 0 && type < recycled.size() ? recycled.get(type).poll() : null;
        return adapter.getView(position, convert, this);
    }

    private void recycle(int position, View row) {
        int type = adapter.getItemViewType(position);
        if (type < 0) return;
        while (recycled.size() <= type) recycled.add(new LinkedList<View>());
        recycled.get(type).add(row);
    }

    private void removeRow(int index) {
        View row = getChildAt(index);
        removeViewInLayout(row);
        if (firstPosition + index < adapter.getCount()) recycle(firstPosition + index, row);
    }

    private void addAndMeasure(View row, int index) {
        ViewGroup.LayoutParams params = row.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(row, index, params, true);
        int available = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        int heightSpec = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(available, params.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        row.measure(widthSpec, heightSpec);
    }

    private boolean clickChildAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (x >= row.getLeft() && x < row.getRight() && y >= row.getTop() && y < row.getBottom()) {
                int position = firstPosition + i;
                return performItemClick(row, position, adapter.getItemId(position));
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) touchOnSelf = false;
        gestures.onTouchEvent(event);
        intercepted = scrolling ? null : event;
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) touchOnSelf = true;
        if (event != intercepted) gestures.onTouchEvent(event);
        intercepted = null;
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            scrolling = false;
        }
        return true;
    }
}
