// Stand-in for the support library's ViewPager: lays its pages side by side, one pager width
// apart, and scrolls to show the current page. A sideways drag of the finger past the touch slop
// moves to the next or the previous page when it is let go; there is no fling.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        /**
         * This stub never calls onPageScrollStateChanged, while the support ViewPager reports
         * idle, dragging and settling.
         */
        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private static final int SETTLE_STEPS = 8;

    private PagerAdapter adapter;
    private PageTransformer transformer;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    // Position -> key object returned by the adapter for each instantiated page.
    private final Map<Integer, Object> items = new TreeMap<>();
    private int offscreenPageLimit = 1;
    private int currentItem;
    private boolean firstLayout = true;
    private boolean dragging;
    private float downX, downY, lastX;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            for (Map.Entry<Integer, Object> entry : items.entrySet()) {
                adapter.destroyItem(this, entry.getKey(), entry.getValue());
            }
        }
        items.clear();
        adapter = newAdapter;
        currentItem = 0;
        firstLayout = true;
        populate();
        requestLayout();
    }

    /**
     * The reverseDrawingOrder argument is ignored here; the support ViewPager uses it to reverse
     * the order the pages are drawn in.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer pageTransformer) {
        transformer = pageTransformer;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1) {
            limit = 1;
        }
        offscreenPageLimit = limit;
        populate();
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Instantiates the pages within the offscreen limit of the current item and destroys the
     * ones outside it.
     */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int first = Math.max(0, currentItem - offscreenPageLimit);
        int last = Math.min(adapter.getCount() - 1, currentItem + offscreenPageLimit);

        Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> entry = it.next();
            int position = entry.getKey();
            if (position < first || position > last) {
                adapter.destroyItem(this, position, entry.getValue());
                it.remove();
            }
        }
        for (int i = first; i <= last; i++) {
            if (!items.containsKey(i)) {
                items.put(i, adapter.instantiateItem(this, i));
            }
        }
    }

    /**
     * Returns the page position a child view belongs to, or -1 when it is no page's view.
     */
    private int positionOf(View child) {
        if (adapter == null) {
            return -1;
        }
        for (Map.Entry<Integer, Object> entry : items.entrySet()) {
            if (adapter.isViewFromObject(child, entry.getValue())) {
                return entry.getKey();
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int pageWidth = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (child.getVisibility() == GONE || position < 0) {
                continue;
            }
            int left = getPaddingLeft() + position * width;
            child.layout(left, getPaddingTop(), left + pageWidth, height - getPaddingBottom());
        }
        scrollTo(currentItem * width, 0);

        if (firstLayout && adapter != null) {
            firstLayout = false;
            pageScrolled();
        }
    }

    /**
     * Tells the listeners the page shown at the left edge and how far it is scrolled past, and
     * runs the transformer on each page.
     */
    private void pageScrolled() {
        int width = getWidth();
        int position = width == 0 ? currentItem : getScrollX() / width;
        int pixels = width == 0 ? 0 : getScrollX() - position * width;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(position, width == 0 ? 0f : (float) pixels / width, pixels);
        }
        if (transformer != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int page = positionOf(child);
                if (page < 0) {
                    continue;
                }
                float pagePosition = width == 0
                        ? page - currentItem
                        : (float) (child.getLeft() - getPaddingLeft() - getScrollX()) / width;
                transformer.transformPage(child, pagePosition);
            }
        }
    }

    /**
     * Follows the finger: once it has moved sideways past the touch slop the pages follow it, and
     * letting go settles on the next or the previous page. Returns whether it is dragging.
     */
    private boolean follow(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (!dragging && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && dx * 0.5f > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int max = (adapter.getCount() - 1) * getWidth();
                    scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX())), 0);
                    pageScrolled();
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Any drag past the slop moves one page, and so does ACTION_CANCEL; the
                    // support ViewPager weighs distance and velocity, and snaps back on cancel.
                    settleOn(currentItem + (ev.getX() < downX ? 1 : -1));
                }
                break;
        }
        return dragging;
    }

    /** Makes the page current and scrolls to it in a few steps, telling the listeners each one. */
    private void settleOn(int item) {
        item = Math.max(0, Math.min(adapter.getCount() - 1, item));
        if (item != currentItem) {
            currentItem = item;
            populate();
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
        int from = getScrollX();
        int to = item * getWidth();
        for (int step = 1; step <= SETTLE_STEPS; step++) {
            // All steps run at once within this call, unlike the support ViewPager, which animates
            // the scroll over later frames.
            scrollTo(from + (to - from) * step / SETTLE_STEPS, 0);
            pageScrolled();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return adapter != null && follow(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) {
            return false;
        }
        follow(ev);
        return true;
    }
}
