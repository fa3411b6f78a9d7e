package app.bootstrap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Moves the list of {@link PrefsPagedList} on by one item each time it is started, then stops.
 */
public class PagedListService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefsPagedList.increment(this);
        // Stops only if no newer start came in. Not sticky, so it is not rerun if killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
