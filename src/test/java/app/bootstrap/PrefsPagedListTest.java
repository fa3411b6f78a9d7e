/*
 * Checks PrefsPagedList's position, which is kept in preferences. The tests cover where the
 * position starts for a percent, how increment and addCount move it, and the changed flag that
 * readAndReset reports once. They also check the service that apply(true) starts and that a longer
 * item list keeps the stored position.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PrefsPagedListTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private PrefsPagedList<String> list(int count) {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            items.add("item " + i);
        }
        PrefsPagedList<String> list = new PrefsPagedList<>(context);
        // With 10 items at 30 percent, the tests expect the position to start at "item 7" and to
        // leave 8 remaining after one increment.
        list.setItems(items).setPercent(30);
        return list;
    }

    @Test
    public void positionStartsFromPercentAndMovesOn() {
        PrefsPagedList<String> list = list(10);
        list.apply(false);
        assertEquals("item 7", list.getCurrent());
        assertEquals(10, PrefsPagedList.getCount(context));
        assertFalse(PrefsPagedList.readAndReset(context));

        PrefsPagedList.increment(context);
        assertEquals("item 8", list.getCurrent());
        assertEquals(8, PrefsPagedList.getRemaining(context));
        // The flag is false right after apply, true after an increment, and false again on the
        // next read, so each change is reported once.
        assertTrue(PrefsPagedList.readAndReset(context));
        assertFalse(PrefsPagedList.readAndReset(context));

        PrefsPagedList.addCount(context, 5);
        // Adding 5 from "item 8" is expected to land on "item 10", the last of ten, and not on a
        // position past the end.
        assertEquals("item 10", list.getCurrent());
        assertFalse(PrefsPagedList.hasChanged(context));
    }

    @Test
    public void applyStartsTheServiceWhichMovesTheListOn() {
        PrefsPagedList<String> list = list(10);
        list.apply(true);
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(PagedListService.class.getName(), started.getComponent().getClassName());

        ServiceController<PagedListService> service = Robolectric.buildService(PagedListService.class, started);
        // startCommand runs onStartCommand, which increments once and then stops the service with
        // its start id.
        service.create().startCommand(0, 1);
        assertEquals("item 8", list.getCurrent());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void newCountKeepsStoredPosition() {
        list(10).apply(false);
        PrefsPagedList.increment(context);

        PrefsPagedList<String> longer = list(12);
        // Applying twelve items updates the count but keeps the stored position at "item 8"
        // instead of recomputing it from the percent.
        longer.apply(false);
        assertEquals(12, PrefsPagedList.getCount(context));
        assertEquals("item 8", longer.getCurrent());
    }
}
