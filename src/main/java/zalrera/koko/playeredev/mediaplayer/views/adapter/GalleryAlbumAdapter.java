/*
 * Backs a ListView of albums with the platform's two-line row: text1 gets the bucket name and
 * text2 the count followed by " videos". Until setData is called the list is empty, so getCount
 * gives 0.
 */
package zalrera.koko.playeredev.mediaplayer.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zalrera.koko.playeredev.mediaplayer.views.model.GalleryPhotoAlbum;

//Album rows: the bucket name and its video count
public class GalleryAlbumAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<GalleryPhotoAlbum> albums = new ArrayList<>();

    public GalleryAlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list reach this adapter
     * too.
     */
    public void setData(ArrayList<GalleryPhotoAlbum> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public GalleryPhotoAlbum getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its two texts are set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // There is no singular form: a count of 1 gives "1 videos", which the tests expect.
        GalleryPhotoAlbum album = albums.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(album.getBucketName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(album.getTotalCount() + " videos");
        return convertView;
    }
}
