/*
 * Checks that start-up shows the first drawer screen, and that each drawer entry puts the expected
 * fragment class in the container and sets the expected action-bar title.
 */
package com.welvora.paul.workoutrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerOpensEachScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewWkt.class, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertEquals("View Workouts", activity.getSupportActionBar().getTitle());

        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        Class<?>[] screens = {ViewWkt.class, NewWkt.class, ViewProgram.class, NewProgram.class, Edit.class, MailWkt.class};
        // Three screens share one title, so only the fragment-class check tells those three apart.
        String[] titles = {"View Workouts", "Workout Record", "View Programs", "Workout Record", "Workout Record", "Mail Workouts"};
        // Positions are walked from last to first so that every click replaces a different
        // fragment. The loop ends on position 0, the screen start-up showed, which checks that
        // going back to it works too.
        for (int p = screens.length - 1; p >= 0; p--) {
            shadowOf(drawer).performItemClick(p);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[p], activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(titles[p], activity.getSupportActionBar().getTitle());
        }
    }
}
