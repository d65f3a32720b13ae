/* Stand-in for Android's media provider (MediaStore, authority "media"), which Robolectric doesn't
 * have: answers the picker's queries (MediaUtils) with the files of one folder and its subfolders,
 * the folder named by the system property standin.mediaDir, else the device's Pictures folder.
 * A file's mime type comes from its name (a.jpg: image/jpeg, b.png: image/png); the selection's
 * arguments are taken as the wanted mime types; newest first. Rows carry _data, _size, width and
 * height (read from the file's header) and duration (0). Tests and runs register it:
 * Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY). */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    public static final String DIR_PROPERTY = "standin.mediaDir";

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The uri, the selection text and sortOrder are ignored, so every query gets the same rows
     * newest first, where MediaStore filters by the selection and orders by sortOrder.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        File dir = new File(System.getProperty(DIR_PROPERTY, Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        List<File> files = new ArrayList<>();
        collect(dir, files);
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> wanted = selectionArgs == null ? null : Arrays.asList(selectionArgs);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            String extension = name.substring(name.lastIndexOf('.') + 1);
            // Videos are labelled as images too, so clip.mp4 gives image/mp4 where MediaStore
            // gives video/mp4.
            String mimeType = "image/" + (extension.equals("jpg") ? "jpeg" : extension);
            if (wanted != null && !wanted.contains(mimeType)) {
                continue;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, bounds);
            } catch (IOException e) {
                // unreadable: no size
            }
            // Duration is 0 for every file, where MediaStore gives a video's length in
            // milliseconds.
            cursor.newRow()
                    .add(MediaStore.MediaColumns.DATA, file.getPath())
                    .add(MediaStore.MediaColumns.SIZE, file.length())
                    .add(MediaStore.MediaColumns.WIDTH, Math.max(bounds.outWidth, 0))
                    .add(MediaStore.MediaColumns.HEIGHT, Math.max(bounds.outHeight, 0))
                    .add(MediaStore.MediaColumns.DURATION, 0);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Nothing is stored and null is returned, where MediaStore adds a row and returns its uri;
     * delete and update likewise change nothing.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
