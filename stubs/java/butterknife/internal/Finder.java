package butterknife.internal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Stand-in for ButterKnife's Finder (ButterKnife is AAR only): finds views by id in a source that
 * is an Activity or a View. A missing view or a view of the wrong class throws
 * IllegalStateException naming the id's resource name and who wanted it.
 */
public final class Finder {

    /** Cast unchecked to the caller's type: a wrong type fails with ClassCastException there. */
    @SuppressWarnings("unchecked")
    public <T> T findRequiredView(Object source, int id, String who) {
        View view;
        Context context;
        if (source instanceof Activity) {
            view = ((Activity) source).findViewById(id);
            context = (Activity) source;
        } else {
            view = ((View) source).findViewById(id);
            context = ((View) source).getContext();
        }
        if (view == null) {
            throw new IllegalStateException("Required view '" + resourceName(context, id) + "' with ID " + id
                    + " for " + who + " was not found.");
        }
        return (T) view;
    }

    public <T> T findRequiredViewAsType(Object source, int id, String who, Class<T> cls) {
        View view = findRequiredView(source, id, who);
        if (!cls.isInstance(view)) {
            throw new IllegalStateException("View '" + resourceName(view.getContext(), id) + "' with ID " + id
                    + " for " + who + " is a " + view.getClass().getName() + ", not a " + cls.getName() + ".");
        }
        return cls.cast(view);
    }

    /** Unchecked cast: a wrong type fails with ClassCastException at the caller's assignment. */
    @SuppressWarnings("unchecked")
    public <T> T castView(View view, int id, String who) {
        return (T) view;
    }

    /** Unchecked cast of a listener argument to the bound method's parameter type. */
    @SuppressWarnings("unchecked")
    public <T> T castParam(Object value, String from, int fromPos, String to, int toPos) {
        return (T) value;
    }

    private static String resourceName(Context context, int id) {
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
