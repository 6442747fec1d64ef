/*
 * Lays out a row with its first child as the action view pinned at the right edge and its second
 * as the main view over it, moved only by translationX. A drag is clamped between closed and fully
 * revealed, and release snaps to whichever end is nearer. Open and close jump straight to their
 * end whatever the animation flag says, unlike com.chauthai's layout, which slides there when
 * asked to animate.
 */
package com.zalnevan.dotdrip.common.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the vendored swipe-reveal row (in the style of com.chauthai.swipereveallayout):
 * the first child is the secondary (action) view laid at the right edge, the second the main view
 * laid over it. Dragging the main view left reveals the actions; open/close snap it.
 */
public class SwipeRevealLayout extends ViewGroup {

    /** Told when a row finishes opening or closing. */
    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);
    }

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private boolean lockDrag;
    private float offset;
    private SwipeListener swipeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : getChildAt(0);
    }

    private int revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View main = mainView();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (main != null) {
            measureChild(main, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(main.getMeasuredWidth(), MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : width);
            height = main.getMeasuredHeight();
        }
        if (getChildCount() > 1) {
            View secondary = getChildAt(0);
            secondary.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 1) {
            View secondary = getChildAt(0);
            secondary.layout(width - secondary.getMeasuredWidth(), 0, width, height);
        }
        View main = mainView();
        if (main != null) {
            main.layout(0, 0, width, height);
            main.setTranslationX(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                setOffset(Math.max(-revealWidth(), Math.min(0f, startOffset + ev.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (-offset > revealWidth() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return true;
        }
    }

    private void setOffset(float value) {
        offset = value;
        View main = mainView();
        if (main != null) {
            main.setTranslationX(value);
        }
    }

    /** Slides the main view left so the actions show. */
    public void open(boolean animation) {
        setOffset(-revealWidth());
        if (swipeListener != null) {
            swipeListener.onOpened(this);
        }
    }

    /** Slides the main view back over the actions. */
    public void close(boolean animation) {
        setOffset(0f);
        if (swipeListener != null) {
            swipeListener.onClosed(this);
        }
    }

    public boolean isOpened() {
        return offset != 0f && -offset >= revealWidth();
    }

    public boolean isClosed() {
        return offset == 0f;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }
}
