// Stand-in for the FAB progress circle library's FABProgressCircle: a FrameLayout around a
// FloatingActionButton that draws a coloured ring around the button while work is in progress.
package com.github.jorgecastilloprz;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FABProgressCircle extends FrameLayout {

    private static final int STATE_HIDDEN = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_DONE = 2;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private float ringGap;
    private int state = STATE_HIDDEN;
    private b.a_2 listener;

    public FABProgressCircle(Context context) {
        super(context);
        init(context);
    }

    public FABProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        float strokeWidth = 4 * density;
        ringGap = 2 * density;

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(accentColor(context));

        // room around the button for the ring
        int room = (int) Math.ceil(strokeWidth + ringGap);
        setPadding(room, room, room, room);
        setWillNotDraw(false);
    }

    private static int accentColor(Context context) {
        int color = 0xFF2196F3;
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        try {
            color = a.getColor(0, color);
        } finally {
            a.recycle();
        }
        return color;
    }

    /** Stores the listener told when the ring has finished. */
    public void a(b.a_2 listener) {
        this.listener = listener;
    }

    /** Shows the progress ring around the button. */
    public void a() {
        state = STATE_PROGRESS;
        invalidate();
    }

    /** Ends the ring (drawn as a full circle) and tells the listener. */
    public void b() {
        state = STATE_DONE;
        invalidate();
        // The listener is told at once; the library tells it only after its completion animation
        // has played.
        if (listener != null) {
            listener.a();
        }
    }

    /** Hides the ring. */
    public void c() {
        state = STATE_HIDDEN;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (state == STATE_HIDDEN || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        float cx = (child.getLeft() + child.getRight()) / 2f;
        float cy = (child.getTop() + child.getBottom()) / 2f;
        float radius = Math.max(child.getWidth(), child.getHeight()) / 2f
                + ringGap + ringPaint.getStrokeWidth() / 2f;
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (state == STATE_DONE) {
            canvas.drawOval(ringBounds, ringPaint);
        } else {
            // This is a fixed three-quarter arc starting at the top, not the library's spinning
            // ring.
            canvas.drawArc(ringBounds, -90, 270, false, ringPaint);
        }
    }
}
