// Stand-in for the support library's CardView: a FrameLayout whose card elevation is its view
// elevation (taken from android:elevation at inflation).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private float cardElevation;
    private float maxCardElevation;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardElevation = getElevation();
        maxCardElevation = cardElevation;
    }

    /**
     * Returns the card elevation.
     */
    public float b() {
        return cardElevation;
    }

    public void setCardElevation(float elevation) {
        cardElevation = elevation;
        setElevation(elevation);
    }

    public void setMaxCardElevation(float maxElevation) {
        maxCardElevation = maxElevation;
    }
}
