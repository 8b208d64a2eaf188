package me.amazing.assist.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.app.lock.privacy.protect.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.amazing.assist.lock.TestSupport;
import me.amazing.assist.lock.bean.AppItem;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    @Test
    public void firstLaunchOpensSetupWithLaunchableAppsAndDefaultsOn() {
        TestSupport.installLauncherApp("com.whatsapp", "WhatsApp");
        TestSupport.installLauncherApp("com.example.notes", "Notes");
        Application app = RuntimeEnvironment.getApplication();

        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();

        assertTrue(startUp.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SetNewPatternActivity.class.getName(), next.getComponent().getClassName());
        SetNewPatternActivity setup = Robolectric.buildActivity(SetNewPatternActivity.class, next).setup().get();
        ListView list = setup.findViewById(R.id.list_view);
        TestSupport.idleUntil(() -> list.getCount() == 2, 5000);

        AppItem first = (AppItem) list.getItemAtPosition(0);
        AppItem second = (AppItem) list.getItemAtPosition(1);
        assertEquals("WhatsApp", first.getLabel());
        assertTrue(first.isChecked());
        assertEquals("Notes", second.getLabel());
        assertFalse(second.isChecked());
    }
}
