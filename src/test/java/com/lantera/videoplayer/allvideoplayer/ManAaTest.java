/*
 * Starts the Man_aa activity and checks that its content view holds exactly one visible
 * FrameLayout and that the activity does not finish on its own.
 */
package com.lantera.videoplayer.allvideoplayer;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManAaTest {
    @Test
    public void showsItsScreen() {
        Man_aa activity = Robolectric.buildActivity(Man_aa.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Exactly one root view is set as content.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertTrue(content.getChildAt(0).isShown());
        assertFalse(activity.isFinishing());
    }
}
