/*
 * Connects the settings button in EntranceActivity's layout to two of its methods: a debounced tap
 * calls goToSettingsPage and a long press calls toggleLog. bind creates an EntranceUnbinder, whose
 * constructor looks up the view and attaches both listeners. unbind detaches them and clears the
 * held references, and it can run only once.
 */
package me.amazing.assist.lock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;

public class EntranceActivity$$ViewBinder<T extends me.amazing.assist.lock.ui.activity.EntranceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new EntranceActivity$$ViewBinder.EntranceUnbinder<>(target, finder, source);
  }

  protected static class EntranceUnbinder<T extends me.amazing.assist.lock.ui.activity.EntranceActivity> implements Unbinder {
    protected T target;

    private View settingsButton;

    protected EntranceUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws at bind time if btn_settings is absent from the layout; the
      // description string names the bound methods for that error message.
      view = finder.findRequiredView(source, R.id.btn_settings, "method 'goToSettingsPage' and method 'toggleLog'");
      settingsButton = view;
      // The debouncing listener ignores taps that arrive right after one it has just handled, so a
      // quick double tap opens the settings page once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goToSettingsPage();
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          // Returning toggleLog's result tells the view whether the long press was consumed;
          // toggleLog returns true, so no click follows the long press.
          return target.toggleLog();
        }
      });
    }

    @Override
    public void unbind() {T target = this.target;
      // A second unbind finds target already null and throws, so each binding is released once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      // Removing both listeners drops the anonymous classes that capture target, so the button no
      // longer keeps the activity reachable.
      settingsButton.setOnClickListener(null);
      settingsButton.setOnLongClickListener(null);
      settingsButton = null;

      this.target = null;
    }
  }
}
