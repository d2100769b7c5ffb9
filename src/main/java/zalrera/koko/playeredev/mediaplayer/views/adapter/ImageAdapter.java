/*
 * Binds MediaObjects to video_item rows: a Picasso thumbnail from the video's media store URI, the
 * file name and a size text from ViewFiles.bytes2kb. The selection is a list of paths set through
 * setSelectedIds, and rows whose path is in it get the selectedRow colour. Clicks are passed to
 * the ViewFiles fragment, found each time by its tag. A long press starts multi-select there, and
 * later taps toggle rows. updateadapter deletes every selected video from the store, the disk and
 * both lists.
 */
package zalrera.koko.playeredev.mediaplayer.views.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zalrera.koko.playeredev.mediaplayer.R;
import zalrera.koko.playeredev.mediaplayer.views.activity.ViewFiles;
import zalrera.koko.playeredev.mediaplayer.views.model.MediaObject;

//Video rows of ViewFiles; long-press starts multi-select there, a tap then toggles a row
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

    private final Context context;
    private final ArrayList<MediaObject> mediaObjects;
    /**
     * The same lists ViewFiles holds, parallel to each other.
     */
    private final ArrayList paths;
    /**
     * Holds paths: a row counts as selected when its MediaObject.getPath() is in here.
     */
    private List<String> selectedIds = new ArrayList<>();

    public ImageAdapter(Context context, ArrayList<MediaObject> mediaObjects, ArrayList paths) {
        this.context = context;
        this.mediaObjects = mediaObjects;
        this.paths = paths;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final TextView size;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.ivthumb);
            name = view.findViewById(R.id.textView);
            size = view.findViewById(R.id.textView10);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MediaObject media = mediaObjects.get(position);
        Picasso.get()
                .load(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media.getId()))
                .placeholder(R.drawable.videoplaceholder)
                .resize(200, 150)
                .into(holder.thumb);
        holder.name.setText(new File(media.getPath()).getName());
        holder.size.setText(ViewFiles.bytes2kb(media.getSize()));
        // Each bind sets the background both ways, since a recycled row may still carry a selected
        // row's colour.
        holder.itemView.setBackgroundColor(selectedIds.contains(media.getPath())
                ? context.getResources().getColor(R.color.selectedRow) : Color.TRANSPARENT);
        // Listeners are set again on every bind. getAdapterPosition is read at click time, so the
        // position stays right after rows above are removed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ViewFiles viewFiles = viewFiles();
                // When multi-select is already on, the long press is not consumed and does nothing
                // here.
                if (viewFiles.getMultiSelect())
                    return false;
                viewFiles.setMultiSelect(true);
                viewFiles.initActionMode(holder.getAdapterPosition());
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewFiles viewFiles = viewFiles();
                // Outside multi-select a tap does nothing in this adapter.
                if (viewFiles.getMultiSelect())
                    viewFiles.multiSelect(holder.getAdapterPosition());
            }
        });
    }

    private ViewFiles viewFiles() {
        // The cast needs context to be a FragmentActivity. The lookup gives null unless a fragment
        // was added under this tag.
        return (ViewFiles) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("FRAGVIEWFILES");
    }

    @Override
    public int getItemCount() {
        return mediaObjects.size();
    }

    /**
     * Redraws only the row at pos, for a change that touches one row.
     */
    public void setSelectedIds(List<String> selectedIds, int pos) {
        this.selectedIds = selectedIds;
        notifyItemChanged(pos);
    }

    /**
     * Redraws every row, for when any number of rows may have changed.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    /**
     * Deletes the selected videos: their media store entries and files, then their rows.
     */
    public void updateadapter() {
        // Each index is looked up again because every removal shifts the rows after it. With rows
        // [a, b, c] and a, c selected, a is found at 0, and c then at 1, not 2.
        for (String path : selectedIds) {
            int pos = paths.indexOf(path);
            // Uses the id of the MediaObject at the path's index, which is right only while paths
            // and mediaObjects stay parallel.
            context.getContentResolver().delete(ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaObjects.get(pos).getId()), null, null);
            new File(path).delete();
            paths.remove(pos);
            mediaObjects.remove(pos);
        }
        notifyDataSetChanged();
    }
}
