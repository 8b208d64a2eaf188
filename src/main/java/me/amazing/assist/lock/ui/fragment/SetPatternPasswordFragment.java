/*
 * Two-pass pattern setup: the user draws a pattern of at least getMinPatternSize cells, then draws
 * it again to confirm. Each Stage carries its message, its input switch and its button visibility.
 * setStage applies these plus per-stage extras, while the pattern callbacks and the Next and
 * Redraw handlers choose the next stage. PatternListener is told when a first pattern is recorded,
 * when the confirmation matches and when the user restarts.
 */
package me.amazing.assist.lock.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.lock.privacy.protect.free.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class SetPatternPasswordFragment extends BaseFragment implements LockPatternView.OnPatternListener {

    @BindView(R.id.btn_spacing)
    View btn_spacing;
    @BindView(R.id.btn_redraw)
    View btn_redraw;
    @BindView(R.id.btn_next)
    TextView btn_next;
    @BindView(R.id.lock_pattern)
    LockPatternView mPatternView;
    @BindView(R.id.state_info)
    TextView mMessageText;

    Stage stage;
    PatternListener listener;
    int nextTextRes = 0;
    /**
     * The accepted first drawing, which the confirm stages compare against; it is null until one
     * is recorded and again after redraw.
     */
    List<LockPatternView.Cell> firstPattern;

    protected int getMinPatternSize() {
        return 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mPatternView.setOnPatternListener(this);
        // Binding and the pattern listener must be in place before setStage, which touches every
        // bound view.
        setStage(Stage.Draw);
    }

    public void setListener(PatternListener listener) {
        this.listener = listener;
    }

    void setStage(Stage stage) {
        this.stage = stage;
        // Only the too-short message takes an argument; with the default minimum the format
        // receives 4.
        if (stage == Stage.DrawTooShort)
            mMessageText.setText(getString(this.stage.messageRes, getMinPatternSize()));
        else
            mMessageText.setText(this.stage.messageRes);
        if (this.stage.inputEnabled)
            mPatternView.enableInput();
        else
            mPatternView.disableInput();
        btn_redraw.setVisibility(this.stage.showRedraw ? View.VISIBLE : View.GONE);
        btn_next.setVisibility(this.stage.showNext ? View.VISIBLE : View.GONE);
        // The spacer shows only when both buttons do, which by the Stage table means DrawValid and
        // ConfirmCorrect.
        btn_spacing.setVisibility(this.stage.showRedraw && this.stage.showNext ? View.VISIBLE : View.GONE);
        // Reset on every call so the custom label set in ConfirmCorrect does not stay on the
        // button after a later stage change.
        btn_next.setText(R.string.btn_next);
        switch (stage) {
            case Draw: {
                mPatternView.clearPattern();
            }
            break;
            case DrawTooShort: {
                mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                clearAfterDelay();
            }
            break;
            case Confirm: {
                mPatternView.clearPattern();
            }
            break;
            case ConfirmWrong: {
                mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                clearAfterDelay();
            }
            break;
            case ConfirmCorrect: {
                // Zero means no custom label was set, so the default text set above stays.
                if (this.nextTextRes > 0)
                    btn_next.setText(this.nextTextRes);
            }
            break;
        }
    }

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            mPatternView.clearPattern();
        }
    };

    public void reset() {
        setStage(Stage.Draw);
    }

    protected void removeClearCallback() {
        mPatternView.removeCallbacks(clearRunnable);
    }

    /**
     * Cancels any pending clear first so at most one is queued, then clears the pattern 2000 ms
     * later through the view's message queue.
     */
    protected void clearAfterDelay() {
        removeClearCallback();
        mPatternView.postDelayed(clearRunnable, 2000);
    }

    // Drawing in progress: show the recording message
    @Override
    public void onPatternStart() {
        // A new drawing cancels a pending clear so the fresh strokes are not wiped mid-draw, and
        // it switches the view back from the Wrong display mode.
        removeClearCallback();
        mMessageText.setText(R.string.pl_recording_pattern);
        mPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCleared() {
        removeClearCallback();
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    // A finished pattern: record it or compare it with the first one
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        switch (stage) {
            case Draw:
            case DrawTooShort: {
                if (pattern.size() < getMinPatternSize()) {
                    setStage(Stage.DrawTooShort);
                } else {
                    // Copied so the stored pattern does not change if the passed list is modified
                    // later.
                    this.firstPattern = new ArrayList<>(pattern);
                    setStage(Stage.DrawValid);
                }
            }
            break;
            case Confirm:
            case ConfirmWrong: {
                // List.equals matches only when both lists have the same size and equal cells in
                // the same order, so the same shape drawn in another order counts as wrong.
                if (pattern.equals(this.firstPattern)) {
                    setStage(Stage.ConfirmCorrect);
                } else {
                    setStage(Stage.ConfirmWrong);
                }
            }
            break;
            // DrawValid and ConfirmCorrect disable input, so a finished pattern is not expected in
            // either of them.
            default: {
                throw new IllegalStateException("Unexpected stage " + stage + " when " +
                        "entering the pattern.");
            }
        }
    }

    public void setNextTextRes(int nextTextRes) {
        this.nextTextRes = nextTextRes;
    }

    @OnClick(R.id.btn_next)
    void goToNext() {
        // The other stages do nothing here; the Stage table hides Next in all of them.
        switch (stage) {
            case DrawValid: {
                setStage(Stage.Confirm);
                // The stage changes before the listener runs, so the listener already sees the
                // fragment in Confirm.
                if (this.listener != null) this.listener.onPatternRecorded();
            }
            break;
            case ConfirmCorrect: {
                if (listener != null) listener.onPatternConfirmed(this.firstPattern);
            }
            break;
        }
    }

    @OnClick(R.id.btn_redraw)
    void redraw() {
        this.firstPattern = null;
        setStage(Stage.Draw);
        if (this.listener != null) listener.onRestart();
    }

    @Override
    public void onPause() {
        // Cancels the delayed clear so it cannot run while the fragment is paused.
        removeClearCallback();
        super.onPause();
    }

    public interface PatternListener {
        void onPatternConfirmed(List<LockPatternView.Cell> pattern);

        void onPatternRecorded();

        void onRestart();
    }

    /**
     * The constructor arguments are the message, whether the pattern view accepts input, and
     * whether Redraw and Next are shown.
     */
    public enum Stage {
        Draw(R.string.pl_draw_pattern, true, false, false),
        DrawTooShort(R.string.pl_pattern_too_short, true, false, false),
        DrawValid(R.string.pl_pattern_recorded, false, true, true),

        Confirm(R.string.pl_confirm_pattern, true, true, false),
        ConfirmWrong(R.string.pl_wrong_pattern, true, true, false),
        ConfirmCorrect(R.string.pl_pattern_confirmed, false, true, true);

        Stage(int messageRes, boolean inputEnabled, boolean showRedraw, boolean showNext) {
            this.messageRes = messageRes;
            this.inputEnabled = inputEnabled;
            this.showRedraw = showRedraw;
            this.showNext = showNext;
        }

        public final int messageRes;
        public final boolean inputEnabled;
        public final boolean showRedraw;
        public final boolean showNext;
    }

}
