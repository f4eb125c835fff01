package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android's media store (authority "media"), which Robolectric lacks: the external
 * video table content://media/external/video/media[/id] in an in-memory SQLite database. Query
 * passes projection, selection, arguments and sort order through SQLiteQueryBuilder; delete also
 * deletes the files; changes notify content://media/external/video/media/id (observers of the
 * table with notifyForDescendants see them). call("scan_file", path) and call("scan_volume") are
 * the calls MediaStore.scanFile/scanVolume (and so MediaScannerConnection) make; MediaScanner fills the rows.
 */
public class MediaStoreProvider extends ContentProvider {
    static final String TABLE = "video";
    private static final int VIDEOS = 1;
    private static final int VIDEO_ID = 2;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URIS.addURI(MediaStore.AUTHORITY, "*/video/media", VIDEOS);
        URIS.addURI(MediaStore.AUTHORITY, "*/video/media/#", VIDEO_ID);
    }

    private SQLiteDatabase db;
    /** Every cursor query has handed out, to see that the app closes them. */
    public final List<Cursor> cursors = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " _data TEXT UNIQUE NOT NULL, _display_name TEXT, title TEXT, bucket_display_name TEXT,"
                + " _size INTEGER, date_modified INTEGER, date_added INTEGER, datetaken INTEGER,"
                + " duration INTEGER, mime_type TEXT, artist TEXT)");
        return true;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    /** The selection a uri stands for (a row uri adds its _id). */
    private static String where(Uri uri, String selection) {
        switch (URIS.match(uri)) {
            case VIDEOS: return selection;
            case VIDEO_ID: return DatabaseUtils.concatenateWhere("_id=" + ContentUris.parseId(uri), selection);
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    static Uri rowUri(long id) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    private void notifyRow(long id) {
        getContext().getContentResolver().notifyChange(rowUri(id), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE);
        Cursor c = qb.query(db, projection, where(uri, selection), args, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        cursors.add(c);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return URIS.match(uri) == VIDEO_ID ? "vnd.android.cursor.item/video" : "vnd.android.cursor.dir/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null);
        long id = db.insertOrThrow(TABLE, null, values);
        notifyRow(id);
        return rowUri(id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<Long> ids = ids(where(uri, selection), args);
        for (long id : ids) {
            db.update(TABLE, values, "_id=" + id, null);
            notifyRow(id);
        }
        return ids.size();
    }

    /** Like the real media store, deleting a row deletes its file too. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String where = where(uri, selection);
        List<String> paths = new ArrayList<>();
        try (Cursor c = db.query(TABLE, new String[] {"_data"}, where, args, null, null, null)) {
            while (c.moveToNext()) paths.add(c.getString(0));
        }
        for (String path : paths) new File(path).delete();
        return removeRows(where, args);
    }

    /** Drops rows without touching files (the scanner found them gone or hidden). */
    int removeRows(String where, String[] args) {
        List<Long> ids = ids(where, args);
        for (long id : ids) {
            db.delete(TABLE, "_id=" + id, null);
            notifyRow(id);
        }
        return ids.size();
    }

    private List<Long> ids(String where, String[] args) {
        List<Long> ids = new ArrayList<>();
        try (Cursor c = db.query(TABLE, new String[] {"_id"}, where, args, null, null, null)) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        return ids;
    }

    /**
     * Inserts or refreshes the row of a visible video file and returns its uri; a missing, hidden
     * or non-video file loses its row and gives null.
     */
    synchronized Uri scanFile(File file, ContentValues row) {
        String path = file.getAbsolutePath();
        Long id = null;
        try (Cursor c = db.query(TABLE, new String[] {"_id", "_size", "date_modified"}, "_data=?",
                new String[] {path}, null, null, null)) {
            if (c.moveToFirst()) {
                id = c.getLong(0);
                if (row != null && c.getLong(1) == row.getAsLong("_size")
                        && c.getLong(2) == row.getAsLong("date_modified")) {
                    return rowUri(id);                        // unchanged
                }
            }
        }
        if (row == null) {
            if (id != null) removeRows("_id=" + id, null);
            return null;
        }
        if (id == null) return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        update(rowUri(id), row, null, null);
        return rowUri(id);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("scan_file".equals(method)) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, MediaScanner.scanFile(this, new File(arg)));
            return out;
        }
        if ("scan_volume".equals(method)) {
            MediaScanner.scanTree(this, Environment.getExternalStorageDirectory());
            return null;
        }
        return super.call(method, arg, extras);
    }

    /** Paths of all rows, for the scanner to drop rows of files that are gone. */
    List<String> paths() {
        List<String> paths = new ArrayList<>();
        try (Cursor c = db.query(TABLE, new String[] {"_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) paths.add(c.getString(0));
        }
        return paths;
    }
}
