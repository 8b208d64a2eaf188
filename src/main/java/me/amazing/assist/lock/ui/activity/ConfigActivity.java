/*
 * Settings screen for the lock. It shows and changes the stealth and haptic switches, the lock
 * frequency, the pattern and the security question, and offers rating, feedback mail and sharing.
 * onCreate binds views through ButterKnife, then loads the current settings into them. The
 * switches save their state through the checked-change handlers, which the row clicks trigger by
 * flipping the switch. Each action also sends an analytics event.
 */
package me.amazing.assist.lock.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.abc.common.log.LogUtils;
import com.app.lock.privacy.protect.free.R;
import com.kyleduo.switchbutton.SwitchButton;

import me.amazing.assist.lock.utils.AnalyticsTracker;
import me.amazing.assist.lock.utils.AppUtils;
import me.amazing.assist.lock.utils.LockSettings;

public class ConfigActivity extends BaseActivity {

    @BindView
    SwitchButton switch_hide_pattern_path;
    @BindView
    SwitchButton switch_haptic_feedback;
    @BindView
    TextView tv_lock_frequency;

    @OnClick
    void changeLockFrequency() {
        // The array index is also the stored frequency: 0 locks immediately, 1 after screen off
        // and 2 three minutes after screen off, the same mapping as refreshSettingsViews.
        final String[] frequencies = new String[3];
        frequencies[0] = getString(R.string.lock_mode_immediately);
        frequencies[1] = getString(R.string.lock_mode_after_screen_off);
        frequencies[2] = getString(R.string.lock_mode_after_screen_off_3m);
        // Read once, before the dialog is built, so the checkbox marks the mode that was current
        // when the dialog opened; with mode 1 stored, only row 1 is checked.
        final int lockMode = LockSettings.getLockFrequency(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_simple_text_with_checkbox, R.id.text, frequencies) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                CheckBox checkBox = itemView.findViewById(R.id.checkbox);
                checkBox.setChecked(lockMode == position);
                return itemView;
            }
        };
        new AlertDialog.Builder(this).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, so choosing the third entry saves 2 and shows its
                // label.
                tv_lock_frequency.setText(frequencies[which]);
                LockSettings.setLockFrequency(ConfigActivity.this, which);
                dialog.dismiss();
            }
        }).create().show();
        AnalyticsTracker.sendEvent("设置页", "修改锁定频率");
    }

    @Override
    protected String getScreenName() {
        return "设置";
    }

    @OnClick
    void changePattern() {
        startActivity(new Intent(this, ModifyPatternActivity.class));
        AnalyticsTracker.sendEvent("设置页", "修改图形密码");
    }

    @OnClick
    void modifySecurityQuestion() {
        // An existing question must be answered first. Only a correct answer, reported as
        // RESULT_OK on request code 2, leads to the set-question screen.
        if (LockSettings.hasSecurityQuestion(this)) {
            openAnswerQuestionForResult();
        } else {
            openSetSecurityQuestion();
        }
        AnalyticsTracker.sendEvent("设置页", "修改密保问题");
    }

    private void openAnswerQuestionForResult() {
        startActivityForResult(new Intent(this, AnswerPasswordQuestionActivity.class), 2);
    }

    private void openSetSecurityQuestion() {
        startActivity(new Intent(this, SetPasswordQuestionActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // A back press returns RESULT_CANCELED, which leaves the question unchanged.
                if (resultCode == RESULT_OK) {
                    openSetSecurityQuestion();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configs);
        // Binding must come before refreshSettingsViews, which uses the bound fields.
        ButterKnife.bind(this);
        refreshSettingsViews();
    }

    @OnClick
    void rateApp() {
        // Builds the store page link from this app's package name.
        AppUtils.openUrl(this, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
        AnalyticsTracker.sendEvent("设置页", "去评分");
    }

    @OnClick
    void sendFeedback() {
        AppUtils.sendEmail(this, new String[]{getString(R.string.feedback_email)}, getString(R.string.xxx_feedback, getString(R.string.app_name)), null);
        AnalyticsTracker.sendEvent("设置页", "写邮件告诉我们");
    }

    @OnCheckedChanged
    void setHapticFeedbackEnabled(SwitchButton buttonView) {
        // The binding calls this on every checked change, including those made by
        // toggleHapticFeedback.
        LockSettings.setHapticFeedback(this, buttonView.isChecked());
        AnalyticsTracker.sendEvent("设置页", "开启触摸震动", buttonView.isChecked() + "");
    }

    @OnCheckedChanged
    void setStealthModeEnabled(SwitchButton buttonView) {
        LockSettings.setStealthMode(this, buttonView.isChecked());
        AnalyticsTracker.sendEvent("设置页", "隐藏轨迹", buttonView.isChecked() + "");
    }

    @OnClick
    void shareApp() {
        String shareTitle = getString(R.string.share_content, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
        AppUtils.shareText(this, getString(R.string.title_share_app), shareTitle);
        AnalyticsTracker.sendEvent("设置页", "分享应用");
    }

    @OnClick
    void toggleHapticFeedback() {
        // Flipping the switch fires its checked-change listener, which saves the new value, so
        // this row click needs no save of its own.
        boolean isHapticFeedback = !switch_haptic_feedback.isChecked();
        switch_haptic_feedback.setChecked(isHapticFeedback);
    }

    @OnClick
    void toggleHidePatternPath() {
        boolean hidePatternPath = !switch_hide_pattern_path.isChecked();
        switch_hide_pattern_path.setChecked(hidePatternPath);
    }

    @OnLongClick
    boolean toggleLog() {
        // Returns true, so the long press is consumed and does not also count as a click.
        boolean toOpen = !LogUtils.isEnabled();
        LogUtils.setEnabled(toOpen);
        LogUtils.log(getSimpleClassName(), toOpen ? "Opened Log" : "Closed Log");
        return true;
    }

    private void refreshSettingsViews() {
        switch_hide_pattern_path.setCheckedImmediately(LockSettings.isStealthMode(this));
        switch_haptic_feedback.setCheckedImmediately(LockSettings.isHapticFeedback(this));
        // A stored frequency outside 0 to 2 leaves the label as the layout set it.
        switch (LockSettings.getLockFrequency(this)) {
            case 0:
                tv_lock_frequency.setText(R.string.lock_mode_immediately);
                break;
            case 1:
                tv_lock_frequency.setText(R.string.lock_mode_after_screen_off);
                break;
            case 2:
                tv_lock_frequency.setText(R.string.lock_mode_after_screen_off_3m);
                break;
        }
    }
}
