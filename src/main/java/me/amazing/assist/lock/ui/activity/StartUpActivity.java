/*
 * Launch router: with no pattern stored it opens the setup wizard and closes; otherwise it counts
 * the launch and asks LockSettings to start pattern verification, whose result comes back through
 * onActivityResult. A result that LockSettings accepts as a passed verification opens
 * EntranceActivity flagged as coming from the verify page.
 */
package me.amazing.assist.lock.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.abc.common.log.Logger;

import me.amazing.assist.lock.utils.LockSettings;

public class StartUpActivity extends BaseActivity {
    private void openEntrance() {
        startActivity(new Intent(this, EntranceActivity.class)
                .putExtra("EXTRA_FROM_VERIFY_PAGE", true));
    }

    private void openSetPattern() {
        startActivity(new Intent(this, SetNewPatternActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LockSettings.isVerifyResultOk(requestCode, resultCode)) {
            Logger.log(getSimpleClassName(), "通过密码验证，进入主页");
            openEntrance();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Finishes on every result, passed or not, since this activity has no layout of its own to
        // show.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!LockSettings.isPatternSet(this)) {
            openSetPattern();
            finish();
        } else {
            LockSettings.incrementLaunchTime(this);
            LockSettings.verifyIfPatternSet(this);
        }
    }
}
