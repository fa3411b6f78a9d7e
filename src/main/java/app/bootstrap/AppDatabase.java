/*
 * Stores each app's icon id and its has-images flag in one SQLite table keyed by the app's id, so
 * an App can be refilled later without its bitmaps. saveApp writes a row, and hasApp and loadApp
 * share one query by id. loadApp copies the two columns into the App it was given and returns that
 * same object.
 */
package app.bootstrap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.crosspromote.model.App;

/**
 * Local store of apps: one row an app, keyed by its id, with what App holds beside its bitmaps.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "apps.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "apps";

    public AppDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, icon_id INTEGER NOT NULL,"
                + " has_images INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveApp(App app) {
        ContentValues values = new ContentValues();
        values.put("id", app.getId());
        values.put("icon_id", app.getIconId());
        values.put("has_images", app.hasImages() ? 1 : 0);
        // Because id is the primary key, CONFLICT_REPLACE swaps an old row for the new one, so
        // saving app "a" twice leaves one row holding the later values.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean hasApp(App app) {
        try (Cursor cursor = query(app)) {
            // A row for the id exists only if the cursor can move to a first row.
            return cursor.moveToFirst();
        }
    }

    /**
     * @throws FilterException When the app has no row
     */
    public App loadApp(App app) throws FilterException {
        try (Cursor cursor = query(app)) {
            if (!cursor.moveToFirst()) {
                throw new FilterException();
            }
            // The indexes follow the projection in query, where 0 is icon_id and 1 is has_images,
            // so reordering that array breaks these reads.
            app.setIconId(cursor.getInt(0));
            app.setHasImages(cursor.getInt(1) != 0);
        }

        return app;
    }

    private Cursor query(App app) {
        return getReadableDatabase().query(TABLE, new String[]{"icon_id", "has_images"}, "id = ?",
                new String[]{app.getId()}, null, null, null);
    }
}
