/*
 * The start, the device's part: fills Robolectric's media store from a file (one video a line:
 * folder,file name,date taken in ms,duration in ms,resolution,size in bytes) as a media scanner
 * would, sets up Picasso's provider as the manifest would, launches MainActivity and prints the
 * texts the screen shows. Run: mvn -B test -Dtest=StartApp [-Dvideos=FILE]
 */
package zalrera.koko.playeredev.mediaplayer;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

import zalrera.koko.playeredev.mediaplayer.views.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Only inserts a media store row and writes no file. A media scanner, unlike this, indexes
     * files that already exist on storage.
     */
    public static Uri addVideo(String folder, String name, long dateTaken, long duration, String resolution, long size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, folder + "/");
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.RESOLUTION, resolution);
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.BUCKET_ID, folder.hashCode());
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void setUpPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, "zalrera.koko.playeredev.mediaplayer.com.squareup.picasso");
    }

    @Test
    public void start() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("videos", "stubs/videos.txt")))) {
            String[] f = line.split(",");
            if (f.length == 6) {
                addVideo(f[0], f[1], Long.parseLong(f[2]), Long.parseLong(f[3]), f[4], Long.parseLong(f[5]));
            }
        }
        setUpPicasso();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
