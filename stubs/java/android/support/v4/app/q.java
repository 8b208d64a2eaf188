package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentManager (obfuscated as q), wrapping the platform's
 * FragmentManager.
 */
public class q {
    private final FragmentManager manager;

    q(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    /** A fragment transaction; commits run posted on the main looper, as on the platform. */
    public static class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Replaces whatever is in the container with the fragment. */
        public Transaction b(int containerViewId, l fragment, String tag) {
            transaction.replace(containerViewId, fragment, tag);
            return this;
        }

        /** Commits. */
        public int b() {
            return transaction.commit();
        }

        /** Commits, allowing state loss. */
        public int c() {
            return transaction.commitAllowingStateLoss();
        }
    }
}
