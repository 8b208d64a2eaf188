package butterknife;

import android.app.Activity;
import android.view.View;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Stand-in for the ButterKnife library (AAR only): runs the generated
 * {@code <target class>$$ViewBinder} of the target, or of its nearest superclass having one.
 */
public final class ButterKnife {
    private static final Finder FINDER = new Finder();
    private static final Unbinder NO_BINDING = () -> { };

    private ButterKnife() {
    }

    /** Binds the activity's views to its fields. */
    public static Unbinder bind(Activity target) {
        return bindFrom(target, target);
    }

    /** Binds the view's children to its fields. */
    public static Unbinder bind(View target) {
        return bindFrom(target, target);
    }

    /** Binds views found under source to the target's fields. */
    public static Unbinder bind(Object target, View source) {
        return bindFrom(target, source);
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bindFrom(Object target, Object source) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            Class<?> binderClass;
            try {
                binderClass = Class.forName(cls.getName() + "$$ViewBinder", true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            ViewBinder<Object> binder;
            try {
                binder = (ViewBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create " + binderClass.getName(), e);
            }
            return binder.bind(FINDER, target, source);
        }
        return NO_BINDING;
    }
}
