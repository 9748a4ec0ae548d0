/*
 * Launches the main activity and checks the first screen it shows: a ReadyFragment on top, its
 * start button on screen, and the side-menu drawer frame not visible.
 */
package com.melvovan.eatnow;

import android.view.View;

import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.fragments.ReadyFragment;

import org.junit.Test;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends ScreenTestBase {

    @Test
    public void launcherOpensTheFirstScreenWithTheSideMenuHidden() {
        MainActivity activity = launch();

        assertTrue(top(activity) instanceof ReadyFragment);
        assertTrue(activity.findViewById(R.id.btnLetStart).isShown());
        assertNotEquals(View.VISIBLE, activity.drawerFrame.getVisibility());
    }
}
