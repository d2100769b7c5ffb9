/*
 * Shows a list of videos with an info dialog and a multi-select action mode. When arguments exist,
 * onCreateView takes the list passed under "data"; otherwise it queries every external video. It
 * fills an ImageAdapter with those MediaObjects and a paths list whose indexes match them.
 * Selected items are kept as paths in selectedIds: initActionMode starts the action mode,
 * multiSelect toggles one item and keeps the title count, and onDestroyActionMode clears the
 * selection. The action menu either confirms a delete through the adapter or shows properties,
 * with getFileSize turning byte counts into text.
 */
package zalrera.koko.playeredev.mediaplayer.views.activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zalrera.koko.playeredev.mediaplayer.R;
import zalrera.koko.playeredev.mediaplayer.utility.Functions;
import zalrera.koko.playeredev.mediaplayer.views.adapter.ImageAdapter;
import zalrera.koko.playeredev.mediaplayer.views.model.MediaObject;
import zalrera.koko.playeredev.mediaplayer.views.utils.MediaType;
import zalrera.koko.playeredev.mediaplayer.views.utils.Utils;

 /**
  * Acts as its own ActionMode.Callback, so the action mode's lifetime drives the selection fields
  * below.
  */
 public class ViewFiles extends Fragment implements ActionMode.Callback {
    private boolean isMultiSelect = false;
    /**
     * Non-null only while the action mode is shown; onDestroyActionMode sets it back to null.
     */
    private ActionMode actMode;
    /**
     * Holds file paths rather than ids; each path is matched back to an item through
     * paths.indexOf.
     */
    private List<String> selectedIds = new ArrayList<String>();
    /**
     * Index into mediaObjects of the item the info dialog describes.
     */
    private int adapterPos;
    Cursor mVideoCursor;
    ArrayList<MediaObject> mediaObjects;
    ImageAdapter imageAdapter;
    /**
     * Built in step with mediaObjects, so paths.get(i) is the path of mediaObjects.get(i).
     */
    ArrayList paths;


    /**
     * Binary steps: MEGA is 1,048,576 and GIGA is 1,073,741,824 bytes.
     */
    private static final long KILO = 1024;
    private static final long MEGA = KILO * KILO;
    private static final long GIGA = MEGA * KILO;

    private static final String BYTES = "Bytes";
    private static final String KILOBYTES = "kB";
    private static final String MEGABYTES = "MB";
    private static final String GIGABYTES = "GB";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewfiles, container, false);
        RelativeLayout r1= view.findViewById(R.id.rootlayout);
        // The dark theme gets the dark background; every other theme value gets the light one.
        if (Functions.getThemePreferance(getActivity()).equalsIgnoreCase(getResources().getString(R.string.dark))) {
            r1.setBackgroundColor(getResources().getColor(R.color.activityBackgroundDark));
        }
        else{
            r1.setBackgroundColor(getResources().getColor(R.color.activityBackgroundLight));
        }

        /*Ad*/
        try {
            final AdView adView = view.findViewById(R.id.adbannerView);

            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
            // Hides the banner on a failed load and shows it once an ad arrives; an exception
            // while setting up is only logged.
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if(errorCode ==3)
                        Toast.makeText(getActivity(),"No More Ads",Toast.LENGTH_SHORT).show();
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);

                }
            });
        }catch(Exception e){
            Log.i("Ads",e.getMessage().trim());
        }
        /*End Ad*/

        paths=new ArrayList();
        // Used only by the fallback query below, when no list was passed in.
        final String[] projection = { MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA,MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.LATITUDE,
                MediaStore.Video.Media.LONGITUDE,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION};

        if (getArguments() != null) {
            // Reads the album list stored by the caller under "data", then builds paths from it in
            // the same order.
            mediaObjects =  getArguments().getParcelableArrayList("data");
            for (int i =0; i<mediaObjects.size();i++){
                paths.add(mediaObjects.get(i).getPath());
            }
            RecyclerView rv = view.findViewById(R.id.rc);
            rv.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            rv.setLayoutManager(llm);
            imageAdapter = new ImageAdapter( getActivity(), mediaObjects,paths);
            rv.setAdapter(imageAdapter);
        }
        else {
            try {
                // Without arguments, every external video is listed, oldest added first, since
                // DATE_ADDED is sorted ascending.
                mVideoCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                , projection, null, null
                                ,
                                MediaStore.Video.Media.DATE_ADDED);
                mediaObjects = new ArrayList<>();
                // A null or empty cursor leaves mediaObjects empty, so the adapter starts with no
                // rows.
                if (mVideoCursor != null && mVideoCursor.getCount() > 0) {
                    mediaObjects.addAll(Utils.extractMediaList(mVideoCursor, MediaType.VIDEO));
                }

                for (int i =0; i<mediaObjects.size();i++){
                    paths.add(mediaObjects.get(i).getPath());
                }
                RecyclerView rv = view.findViewById(R.id.rc);
                rv.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                rv.setLayoutManager(llm);
                imageAdapter = new ImageAdapter( getActivity(), mediaObjects,paths);
                rv.setAdapter(imageAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return view;
    }

    public boolean getMultiSelect() {
        return isMultiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    /**
     * Each call starts a fresh selection. The action mode is started only if none is showing, then
     * the item at pos is toggled on.
     */
    public void initActionMode(int pos) {
        selectedIds = new ArrayList<String>();
        if (actMode == null) {
            actMode = getActivity().startActionMode(this);
        }


        multiSelect(pos);

    }

    /**
     * Toggles the item at pos. adapterPos records this last toggled item; the single-item info
     * dialog points it at the selected item first.
     */
    public void multiSelect(int pos) {
        adapterPos=pos;
        // Does nothing unless items are loaded and the action mode is active.
        if (mediaObjects != null) {
            if (actMode != null) {
                // The path is the selection key: a path already present is removed, and any other
                // path is added.
                if (selectedIds.contains(mediaObjects.get(pos).getPath()))
                    selectedIds.remove(mediaObjects.get(pos).getPath());

                else {
                    selectedIds.add(mediaObjects.get(pos).getPath());

                }

                if (selectedIds.size() > 0 )
                    actMode.setTitle(String.valueOf(selectedIds.size())); //show selected item count on action mode.
                else {
                    actMode.setTitle(""); //remove item count from action mode.
                    // Ending the action mode calls onDestroyActionMode, which resets the selection
                    // and the adapter highlights.
                    actMode.finish(); //hide action mode.
                }

                // Passes the updated selection and the toggled position to the adapter.
                imageAdapter.setSelectedIds(selectedIds,pos);
            }
        }
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.action_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    /**
     * Handles the two action menu entries. Delete returns false and info returns true; any other
     * item falls through to false.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                final AlertDialog.Builder adb=new AlertDialog.Builder(getActivity());
                adb.setTitle("DELETE");
                adb.setMessage("Do You Want to Delete the the Files");
                adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The YES handler asks the adapter to update, then reuses the same builder
                        // to show a confirmation.
                        imageAdapter.updateadapter();
                        adb.setTitle("SUCCESSFULL");
                        adb.setMessage("Successfully Deleted");
                        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closing the action mode clears the selection through
                                // onDestroyActionMode.
                                actMode.finish();
                            }
                        });
                        // Clears the NO button, so the confirmation dialog shows only OK.
                        adb.setNegativeButton(null, null);
                        adb.show();
                    }
                });
                adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                adb.show();
                return false;

            case R.id.action_info:
                // With more than one item selected, the dialog shows only the count and the summed
                // size.
                if (selectedIds.size()>1){
                    long total=0;
                    for(int i =0;i<selectedIds.size();i++){
                        // Each selected path is mapped back to its item through the parallel paths
                        // list to read its size.
                        int pos = paths.indexOf(selectedIds.get(i));
                        total+=mediaObjects.get(pos).getSize();

                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Properties");
                    builder.setMessage("Contains \t"+selectedIds.size()+"videos"+"\nTotal Size \t"+getFileSize(total));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    });

                    builder.show();

                }else{

                    // With one item selected, the details are those of that item.
                    adapterPos = paths.indexOf(selectedIds.get(0));
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.filedata);
                    TextView name,path,duration,format,resolution,size;
                    Button okbutton;
                    ImageView thumb;
                    LinearLayout llroot;
                    name=dialog.findViewById(R.id.textView);
                    path=dialog.findViewById(R.id.textView2);
                    duration = dialog.findViewById(R.id.textView4);
                    format =dialog.findViewById(R.id.textView6);
                    resolution =dialog.findViewById(R.id.textView_res);
                    okbutton=dialog.findViewById(R.id.button);
                    size=dialog.findViewById(R.id.textView10);
                    thumb=dialog.findViewById(R.id.ivthumb);
                    llroot =dialog.findViewById(R.id.llroot);

                    // The dark theme gets light text on a dark panel, and any other theme gets the
                    // reverse.
                    if (Functions.getThemePreferance(getActivity()).equalsIgnoreCase(getActivity().getResources().getString(R.string.dark))) {
                        name.setTextColor(getActivity().getResources().getColor(R.color.activityBackgroundLight));
                        path.setTextColor(getActivity().getResources().getColor(R.color.activityBackgroundLight));
                        duration.setTextColor(getActivity().getResources().getColor(R.color.activityBackgroundLight));
                        format.setTextColor(getActivity().getResources().getColor(R.color.activityBackgroundLight));
                        resolution.setTextColor(getActivity().getResources().getColor(R.color.activityBackgroundLight));
                        llroot.setBackgroundColor(getResources().getColor(R.color.activityBackgroundDark));
                    }
                    else{
                        name.setTextColor(getActivity().getResources().getColor(R.color.activityBackgroundDark));
                        path.setTextColor(getActivity().getResources().getColor(R.color.activityBackgroundDark));
                        duration.setTextColor(getActivity().getResources().getColor(R.color.activityBackgroundDark));
                        format.setTextColor(getActivity().getResources().getColor(R.color.activityBackgroundDark));
                        resolution.setTextColor(getActivity().getResources().getColor(R.color.activityBackgroundDark));
                        llroot.setBackgroundColor(getResources().getColor(R.color.activityBackgroundLight));

                    }

                    // The thumbnail is loaded from the video's content URI, built from its
                    // MediaStore id, and scaled to 200 by 150 with a placeholder until it arrives.
                    Picasso.get()
                            .load(ContentUris
                                    .withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaObjects.get(adapterPos).getId()))
                            .placeholder(R.drawable.videoplaceholder)
                            .resize(200, 150)
                            .into(thumb);
                    // The name is the path after its last slash; a path without a slash is shown
                    // whole.
                    name.setText(mediaObjects.get(adapterPos).getPath().substring(mediaObjects.get(adapterPos).getPath().lastIndexOf("/")+1));
                    path.setText(mediaObjects.get(adapterPos).getPath());
                    // The format keeps the dot, for example ".mp4" from "/a/clip.mp4". A name
                    // without a dot has no format.
                    int dot = mediaObjects.get(adapterPos).getPath().lastIndexOf(".");
                    format.setText(dot > mediaObjects.get(adapterPos).getPath().lastIndexOf("/") ? mediaObjects.get(adapterPos).getPath().substring(dot) : "");

                    // Split into hours, minutes and seconds by subtracting the larger units. For
                    // example, 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5
                    // seconds, shown as "01:02:05".
                    long millis = mediaObjects.get(adapterPos).getDuration();

                   String vidDuration=(String.format("%02d:%02d:%02d",
                           TimeUnit.MILLISECONDS.toHours(millis),
                           TimeUnit.MILLISECONDS.toMinutes(millis) -
                                   TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                           TimeUnit.MILLISECONDS.toSeconds(millis) -
                                   TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));

                    duration.setText(vidDuration);
                    resolution.setText(mediaObjects.get(adapterPos).getResolution());

                    size.setText(getFileSize(mediaObjects.get(adapterPos).getSize()));
                    okbutton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.cancel();
                        }
                    });
                    // The transparent window background lets the layout's own panel set the
                    // dialog's look.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                }
                return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        //When action mode destroyed remove selected selections and set isMultiSelect to false
        actMode = null;
        isMultiSelect = false;
        selectedIds = new ArrayList<String>();
        imageAdapter.setSelectedIds(new ArrayList<String>());
    }
    /**
     * Picks the unit from the base-1024 logarithm of size. For example, 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, so group 1 and 1536/1024 = "1.5 KB", while 500 gives group 0
     * and "500 B". Zero or negative sizes give "0".
     */
    public static String getFileSize(long size) {
        if(size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(KILO));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(KILO,
                digitGroups)) + " " + units[digitGroups];
    }


    /**
     * Gives megabytes when the value, rounded up to two decimals, is above 1, and kilobytes
     * otherwise. For example, 3,145,728 bytes gives "3.0 MB", while exactly 1,048,576 gives 1.0,
     * which is not above 1, so it returns "1024.0 KB".
     */
    public static String bytes2kb(long bytes) {

        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(MEGA);

        float returnValue = filesize.divide(megabyte,2,BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + " MB");

        BigDecimal kilobyte = new BigDecimal(KILO);
        returnValue = filesize.divide(kilobyte,2,BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + " KB");

    }


}
