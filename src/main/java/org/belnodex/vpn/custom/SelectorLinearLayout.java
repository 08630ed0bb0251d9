/*
 * LinearLayout that draws the listSelector drawable, resolved from XML attributes or the theme,
 * over its children at full size. It keeps that drawable in step with the view's drawable state,
 * touch hotspot and state jumps. Without a selector it behaves like a plain LinearLayout.
 */
package org.belnodex.vpn.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SelectorLinearLayout extends LinearLayout {
    private static final int[] ATTRS = {android.R.attr.listSelector};

    private final Drawable selector;

    public SelectorLinearLayout(Context context) {
        this(context, null);
    }

    public SelectorLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, 0, 0);
        selector = a.getDrawable(0);
        a.recycle();
        // LinearLayout skips its own drawing by default, so setWillNotDraw(false) is needed for
        // draw to paint the selector; the callback lets the drawable request redraws, which
        // verifyDrawable accepts.
        if (selector != null) {
            setWillNotDraw(false);
            selector.setCallback(this);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable selector = this.selector;
        if (selector != null && selector.isStateful()) {
            selector.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (selector != null) selector.jumpToCurrentState();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Hotspots exist only from API 21, so older devices skip both the super call and the
        // selector update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.drawableHotspotChanged(x, y);

            Drawable selector = this.selector;
            if (selector != null) {
                selector.setHotspot(x, y);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super puts the selector above the children, and resetting bounds on every
        // draw means a resize needs no extra handling.
        super.draw(canvas);

        Drawable selector = this.selector;
        if (selector != null) {
            selector.setBounds(0, 0, getWidth(), getHeight());
            selector.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == selector || super.verifyDrawable(who);
    }
}
