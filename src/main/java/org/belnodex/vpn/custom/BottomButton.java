/*
 * Tab-style button that inflates its own icon, label and header strip and takes its text, icon and
 * checkable flag from XML attributes. Releasing a touch checks a checkable button, and setChecked
 * sets either state from code. Both paths redraw through updateState, which tints the icon and
 * label and shows the header only while checked.
 */
package org.belnodex.vpn.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.belnodex.vpn.R;

public class BottomButton extends LinearLayout {
    private final Drawable icon;
    boolean checkable = false;
    boolean checked = false;
    private String text = "";
    private View view;
    TextView nameView;
    ImageView imageView;
    View headerView;

    int checkedColor = Color.parseColor("#5FACFF");
    int uncheckedColor = Color.parseColor("#777777");
    OnCheckedListener onCheckedListener;

    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index within the BottomButton styleable: 2 as the label string, 1
        // as the icon drawable and 0 as the checkable flag, defaulting to false; the finally block
        // recycles the array even if a read throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BottomButton, 0, 0);
        try {
            text = typedArray.getString(2);
            icon = typedArray.getDrawable(1);
            checkable = typedArray.getBoolean(0, false);

        } finally {
            typedArray.recycle();
        }
        
        this.view = inflate(context, R.layout.layout_bottom_button, this);
        // If the layout lacks one of these ids, that field stays null and updateState throws; the
        // exception is only logged, so construction still completes.
        try {
            this.nameView = (TextView) this.view.findViewById(R.id.textName);
            this.imageView = (ImageView) this.view.findViewById(R.id.imageData);
            this.headerView = this.view.findViewById(R.id.viewHeader);

            this.imageView.setImageDrawable(this.icon);
            this.nameView.setText(text);

            updateState();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only release events change state, and only from unchecked to checked; touches never
        // uncheck, which is left to setChecked(false). The event still reaches super, so normal
        // click handling proceeds.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (this.checkable && !this.checked) {
                this.checked = true;
                updateState();
            }
        }

        return super.dispatchTouchEvent(ev);
    }
    
    
    private void updateState() {
        if (this.checked) {
            this.imageView.setColorFilter(checkedColor, PorterDuff.Mode.SRC_IN);
            this.nameView.setTextColor(checkedColor);
            this.headerView.setVisibility(VISIBLE);

        } else {
            this.imageView.setColorFilter(uncheckedColor, PorterDuff.Mode.SRC_IN);
            this.nameView.setTextColor(uncheckedColor);
            this.headerView.setVisibility(GONE);
        }
    }

    public void setChecked(boolean checked) {
        // Equal values are skipped, so repeated calls do not reapply tints and visibility.
        if (this.checked != checked) {
            this.checked = checked;
            updateState();
        }
    }

    
    public interface OnCheckedListener {
        
    }
}
