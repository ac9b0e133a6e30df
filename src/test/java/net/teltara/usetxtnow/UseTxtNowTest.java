package net.teltara.usetxtnow;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UseTxtNowTest {
    @Test
    public void startShowsTheDisplayAndHidesTheEditor() {
        UseTxtNow activity = Robolectric.buildActivity(UseTxtNow.class).setup().get();

        assertEquals("UseTxtNow", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.displayScrollView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.editTxt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.editFileButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.saveTxtButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.openFileButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.newFileButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.closeAppButton).getVisibility());
    }
}
