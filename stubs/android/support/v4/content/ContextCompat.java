// Stand-in for the support library's ContextCompat: only getColor, read from the context's theme.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    private ContextCompat() {
    }

    /**
     * Unlike the support library's version, this needs API 23, where Context.getColor exists.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
