/*
 * Immutable record of one video: its media store id, file path, size in bytes, duration and
 * resolution. Utils builds it from cursor rows. It can travel in a Parcel, so writeToParcel and
 * CREATOR must keep one field order.
 */
package zalrera.koko.playeredev.mediaplayer.views.model;

import android.os.Parcel;
import android.os.Parcelable;

//One video of the media store
public class MediaObject implements Parcelable {

    private final long id;
    private final String path;
    private final long size;
    private final long duration;
    private final String resolution;

    public MediaObject(long id, String path, long size, long duration, String resolution) {
        this.id = id;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.resolution = resolution;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in the order id, path, size, duration, resolution. A field added here must be
        // read at the same place in createFromParcel.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(resolution);
    }

    public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so these reads line up one for
            // one with the writes above.
            return new MediaObject(in.readLong(), in.readString(), in.readLong(), in.readLong(), in.readString());
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };
}
