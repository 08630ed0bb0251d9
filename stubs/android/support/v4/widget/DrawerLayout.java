// Stand-in for the support library's DrawerLayout: a FrameLayout whose children with a
// layout_gravity are drawers, hidden (GONE) while closed and shown above the content while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    /**
     * Only two callbacks; the support library's DrawerListener also has onDrawerSlide and
     * onDrawerStateChanged.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a drawer listener.
     */
    public void a(DrawerListener listener) {
        listeners.add(listener);
    }

    /**
     * Closes all open drawers.
     */
    public void b() {
        for (View drawer : drawers()) {
            if (drawer.getVisibility() == VISIBLE) {
                drawer.setVisibility(GONE);
                for (DrawerListener listener : new ArrayList<>(listeners)) {
                    listener.onDrawerClosed(drawer);
                }
            }
        }
    }

    /**
     * Opens the drawers, bringing each in front of the content.
     */
    public void openDrawer() {
        // Every drawer appears at once, with no slide animation, unlike the support DrawerLayout,
        // which slides one chosen drawer in.
        for (View drawer : drawers()) {
            if (drawer.getVisibility() != VISIBLE) {
                drawer.setVisibility(VISIBLE);
                drawer.bringToFront();
                for (DrawerListener listener : new ArrayList<>(listeners)) {
                    listener.onDrawerOpened(drawer);
                }
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Drawers start closed.
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    private List<View> drawers() {
        List<View> result = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                result.add(child);
            }
        }
        return result;
    }

    private static boolean isDrawer(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof FrameLayout.LayoutParams
                && ((FrameLayout.LayoutParams) params).gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
    }
}
