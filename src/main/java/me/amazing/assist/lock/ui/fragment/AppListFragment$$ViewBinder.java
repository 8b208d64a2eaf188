/*
 * Binds the app list fragment's list view and loading view by id when constructed, and sets both
 * fields to null on unbind. The list must be a ListView, while the loading view is found as a
 * plain View. A second unbind throws because the target has already been cleared.
 */
package me.amazing.assist.lock.ui.fragment;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;

public class AppListFragment$$ViewBinder<T extends AppListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AppListFragmentBinding<>(target, finder, source);
  }

  protected static class AppListFragmentBinding<T extends AppListFragment> implements Unbinder {
    protected T target;

    protected AppListFragmentBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.list_view = finder.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ListView.class);
      target.loading_progress = finder.findRequiredView(source, R.id.loading_progress, "field 'loading_progress'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.list_view = null;
      target.loading_progress = null;

      this.target = null;
    }
  }
}
