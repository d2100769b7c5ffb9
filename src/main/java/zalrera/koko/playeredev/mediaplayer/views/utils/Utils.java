/*
 * Turns media store video query results into MediaObject lists.
 */
package zalrera.koko.playeredev.mediaplayer.views.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import zalrera.koko.playeredev.mediaplayer.views.model.MediaObject;

public class Utils {

    /**
     * Every row of the cursor, from its first, as MediaObjects in cursor order.
     */
    public static ArrayList<MediaObject> extractMediaList(Cursor cursor, MediaType type) {
        ArrayList<MediaObject> list = new ArrayList<>();
        // An empty cursor makes moveToFirst false and gives an empty list. The cursor is left open
        // and positioned after its last row.
        if (cursor.moveToFirst()) {
            do {
                list.add(new MediaObject(
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)),
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)),
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION))));
            } while (cursor.moveToNext());
        }
        return list;
    }
}
