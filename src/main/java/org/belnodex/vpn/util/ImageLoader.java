/*
 * Loads an image path into an ImageView with Picasso, showing ic_empty for a missing path, while
 * loading and on error.
 */
package org.belnodex.vpn.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.belnodex.vpn.MyApp;
import org.belnodex.vpn.R;

public final class ImageLoader {
    public static void loadImage(String path, ImageView img) {
        Context context = MyApp.getContext();
        if (TextUtils.isEmpty(path)) {
            img.setImageResource(R.drawable.ic_empty);
        } else if (path.contains("http:") || path.contains("https:")) {
            Picasso
                    .with(context)
                    .load(path)
                    .placeholder(R.drawable.ic_empty)
                    .error(R.drawable.ic_empty)
                    .into(img);
        } else {
            // Everything else is treated as a local file; fit and centerCrop scale it to the
            // view's measured size.
            File file = new File(path);
            Picasso
                    .with(context)
                    .load(file)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_empty)
                    .error(R.drawable.ic_empty)
                    .into(img);
        }
    }
}
