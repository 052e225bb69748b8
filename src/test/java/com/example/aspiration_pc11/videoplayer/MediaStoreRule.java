/*
 * Static lists are shared between the rule and the provider instance that Robolectric creates, so
 * tests read inserted and deleted directly, and video rows reach every query. before() empties the
 * lists and registers a new provider at the start of each test, after the temporary root exists.
 * video() must run before the code under test queries, because Provider reads rows on each query.
 */
package com.example.aspiration_pc11.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the list tests: a small provider for the "media" authority that serves rows
 * of real video files made in a temporary folder, honours "bucket_id = ?", and records inserts and
 * deletes. Not app code.
 */
public class MediaStoreRule extends TemporaryFolder {

    /**
     * Order matters: rows built in video() follow it by index, and query filters on index 1,
     * bucket_id.
     */
    static final String[] COLUMNS = {"_id", "bucket_id", "bucket_display_name", "_data", "datetaken",
            "resolution", "_size", "_display_name", "duration"};
    /**
     * Static, shared by every rule and provider instance, and emptied in before().
     */
    static final List<Object[]> rows = new ArrayList<>();
    static final List<ContentValues> inserted = new ArrayList<>();
    static final List<String> deleted = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        // Creates the temporary root; getRoot in video() needs it.
        super.before();
        rows.clear();
        inserted.clear();
        deleted.clear();
        // Queries, inserts and deletes on the "media" authority go to this new Provider.
        Robolectric.setupContentProvider(Provider.class, "media");
    }

    /**
     * Makes a file of that many bytes, modified at that time, in the bucket's folder, and serves its
     * row.
     */
    public File video(int bucket, String folder, String name, int bytes, long modified, long dateTaken, long duration)
            throws IOException {
        File dir = new File(getRoot(), folder);
        // The result is ignored, since the folder already exists from an earlier call with the
        // same name.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero-filled, so the file's length equals bytes, which is also what the row reports
            // as _size.
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        // _id is the 1-based position in rows: the first video gets 1, the third 3. Size and
        // duration are stored as strings, datetaken as a long, and the resolution is always
        // "640x360".
        rows.add(new Object[]{rows.size() + 1, bucket, folder, file.getPath(), dateTaken, "640x360",
                String.valueOf(bytes), name, String.valueOf(duration)});
        return file;
    }

    /**
     * Lets the loaders' background threads (plain, unnamed threads) deliver to the main looper.
     */
    public static void settle() throws InterruptedException {
        // Runs at least two rounds, and then more while any thread named "Thread-…" is alive, up
        // to 100 rounds of 20 ms each, about 2 s. Each round idles the main looper so results
        // posted by those threads are delivered.
        for (int i = 0; i < 100 && (i < 2 || Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("Thread-"))); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle for work posted by a thread that ended during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (Object[] row : rows) {
                // Any non-null selection is treated as the bucket filter and compared to args[0];
                // bucket 7 matches "7". Projection and sort order are ignored, so every column
                // comes back in insertion order.
                if (selection == null || String.valueOf(row[1]).equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The returned URI ends in the count of inserts so far, so the second insert returns
            // …/2.
            return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Records only the first argument and always reports one row deleted.
            deleted.add(args[0]);
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
