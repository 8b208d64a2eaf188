package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ContextCompat, calling the platform's own Context methods.
 */
public final class ContextCompat {

    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
