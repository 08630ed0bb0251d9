// Stand-in for the support library's PagerAdapter: supplies the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Creates the page for a position, adds its view to the container and returns a key object
     * for it.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * Removes the page given by its key object from the container.
     */
    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
