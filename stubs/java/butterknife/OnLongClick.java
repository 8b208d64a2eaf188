package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for ButterKnife's @OnLongClick (ButterKnife is AAR only): a marker only; the *$$ViewBinder
 * classes do the binding.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnLongClick {
    /** The view id; -1 (View.NO_ID) when left out. */
    int value() default -1;
}
