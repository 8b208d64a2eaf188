package butterknife.internal;

import butterknife.Unbinder;

/**
 * Stand-in for ButterKnife's ViewBinder (ButterKnife is AAR only): implemented by each generated
 * *$$ViewBinder class.
 */
public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
