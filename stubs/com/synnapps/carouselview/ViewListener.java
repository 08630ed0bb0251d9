// Stand-in for the carousel library's ViewListener: supplies the view of each carousel page.
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
