// Stand-in for the design library's NavigationView: a vertical LinearLayout showing the header
// layout and one clickable row per visible item of the menu given in XML (app:headerLayout,
// app:menu); children declared in XML follow them.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.design.R;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private View headerView;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int headerLayout = a.getResourceId(R.styleable.NavigationView_headerLayout, 0);
        int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
        a.recycle();

        if (headerLayout != 0) {
            headerView = LayoutInflater.from(context).inflate(headerLayout, this, false);
            addView(headerView);
        }
        if (menuRes != 0) {
            PopupMenu popup = new PopupMenu(context, this);
            Menu menu = popup.getMenu();
            popup.getMenuInflater().inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) {
                    addView(createRow(item), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the header view, or null when no header layout was given.
     */
    public View a() {
        return headerView;
    }

    private TextView createRow(final MenuItem item) {
        float density = getResources().getDisplayMetrics().density;
        int horizontal = (int) (16 * density);
        int vertical = (int) (12 * density);

        TextView row = new TextView(getContext());
        // The row carries its menu item's id, so a tap can name the row by that id.
        row.setId(item.getItemId());
        row.setText(item.getTitle());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(horizontal, vertical, horizontal, vertical);
        Drawable icon = item.getIcon();
        if (icon != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            row.setCompoundDrawablePadding(2 * horizontal);
        }
        row.setClickable(true);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener's result is ignored and no item becomes checked, whereas the
                    // library checks the item when the listener returns true.
                    listener.onNavigationItemSelected(item);
                }
            }
        });
        return row;
    }
}
