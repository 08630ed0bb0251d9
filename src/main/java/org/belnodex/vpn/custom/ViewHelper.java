/*
 * Fluent helper that finds a view by id in an activity or a root view, remembers it as the current
 * view, and applies text, image, visibility or click changes to it. Each setter returns the helper
 * and does nothing when the current view is null or of the wrong type.
 */
package org.belnodex.vpn.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.belnodex.vpn.R;

public final class ViewHelper {
    private Activity activity;
    private View rootView;
    private View currentView;
    private boolean fromActivity = false;


    public ViewHelper(Activity activity) {
        this.activity = activity;
        this.fromActivity = true;
    }

    @SuppressLint("InflateParams")
    public ViewHelper(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.item_startup_welcome, null);
        this.fromActivity = false;
    }

    public ViewHelper(View rootView) {
        this.rootView = rootView;
        this.fromActivity = false;
    }

    public ViewHelper findView(int id) {
        // An id that is not found sets the current view to null, so the setters that follow do
        // nothing.
        if (fromActivity) {
            currentView = activity.findViewById(id);

        } else {
            currentView = rootView.findViewById(id);
        }

        return this;
    }

    public ViewHelper setImage(int res) {
        if (currentView instanceof ImageView) {
            ImageView imageView = (ImageView) currentView;
            imageView.setImageResource(res);
        }
        return this;
    }

    public ViewHelper hide() {
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }

        return this;
    }
    
    public ViewHelper setOnClickListener(View.OnClickListener listener) {
        if (currentView != null) {
            currentView.setOnClickListener(listener);
        }

        return this;
    }

    public ViewHelper setText(CharSequence text) {
        if (currentView == null || !(currentView instanceof TextView)) {
            return this;
        }

        TextView textView = (TextView) currentView;
        textView.setText(text);

        return this;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Unlike the setters, this casts without checking: it returns null when no view was found and
     * throws ClassCastException if the view is not an EditText.
     */
    public EditText getEditText() {
        return (EditText) this.currentView;
    }
}
