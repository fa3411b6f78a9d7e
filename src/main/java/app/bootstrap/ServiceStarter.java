/*
 * Starts PagedListService by explicit intent. restart stops any running instance first, so the
 * following start reaches a newly created service.
 */
package app.bootstrap;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and restarts the list's service, {@link PagedListService}.
 */
public class ServiceStarter {

    public static void start(Context context) {
        context.startService(new Intent(context, PagedListService.class));
    }

    public static void restart(Context context) {
        context.stopService(new Intent(context, PagedListService.class));
        start(context);
    }
}
