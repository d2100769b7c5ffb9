/*
 * Lists the device's video folders and opens the videos of the folder the user taps. When the view
 * is created, getVideoList asks MediaStore for one row per bucket. It counts each bucket's videos
 * with a further query and hands the list to a GalleryAlbumAdapter through setData. A tap runs
 * initVideoImages, which queries that bucket's videos, turns them into MediaObjects and replaces
 * the fragment container with a ViewFiles fragment carrying that list. Every query runs
 * synchronously on the calling thread.
 */
package zalrera.koko.playeredev.mediaplayer.views.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import zalrera.koko.playeredev.mediaplayer.R;
import zalrera.koko.playeredev.mediaplayer.utility.Functions;
import zalrera.koko.playeredev.mediaplayer.views.adapter.GalleryAlbumAdapter;
import zalrera.koko.playeredev.mediaplayer.views.adapter.ImageAdapter;
import zalrera.koko.playeredev.mediaplayer.views.model.GalleryPhotoAlbum;
import zalrera.koko.playeredev.mediaplayer.views.model.MediaObject;
import zalrera.koko.playeredev.mediaplayer.views.utils.MediaType;
import zalrera.koko.playeredev.mediaplayer.views.utils.Utils;

//Fragment listing the video albums
public class MainAlbumActivity extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * One entry per non-empty bucket name, in query order; list positions index straight into it,
     * so it must stay in step with the adapter.
     */
    private ArrayList<GalleryPhotoAlbum> arrayListAlbums;
    private ListView lvPhotoAlbum;

    /**
     * Created only by setData, and only once at least one album exists; until then it is null.
     */
    private GalleryAlbumAdapter galleryAlbumAdapter;
    private ImageAdapter mAdapter;

    private ArrayList<MediaObject> cursorData;
    private View adContainer;

    private boolean isImage=true;

    /**
     * Holds the cursor from the last album opened by initVideoImages.
     */
    private Cursor mVideoCursor=null;
    int x = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_album, container,
                false);
        // The list and the album array must exist before getVideoList runs, because it fills one
        // and binds the other.
        lvPhotoAlbum = view.findViewById(R.id.fragment_create_gallery_listview);
        arrayListAlbums = new ArrayList<>();

        getVideoList();
        // Set only after the video albums are loaded.
        isImage=false;

        /*Ad*/
        try {
            final AdView adView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The listener below hides the banner when loading fails and shows it when an ad
            // arrives; any exception here is only logged, so the album list still appears.
            adView.loadAd(adRequest);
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
        if(!Functions.getThemePreferance(getActivity()).equalsIgnoreCase(getResources().getString(R.string.dark))) {
            lvPhotoAlbum.setBackgroundColor(getResources().getColor(R.color.activityBackgroundLight));
        }
        return view;
    }

    /**
     * Needs setData to have built the adapter first, so it relies on at least one album having
     * been found earlier.
     */
    public void clearAlbumList() {
        arrayListAlbums.clear();
        galleryAlbumAdapter.setData(arrayListAlbums);
        lvPhotoAlbum.setAdapter(galleryAlbumAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Counts the rows whose bucket display name equals albumName; this matches by name, not by
     * bucket id. It returns 0 when nothing matches or the query throws.
     */
    private int videoCountByAlbum(String albumName){
        int videoCount =0;
        try {
            String where = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " = ?";
            Cursor videoCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            , null, where, new String[]{albumName},
                            MediaStore.Video.Media.DATE_TAKEN + " DESC");
            if (videoCursor.getCount() > 0)
                videoCount = videoCursor.getCount();
            videoCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoCount;
    }

    /**
     * Builds arrayListAlbums with one GalleryPhotoAlbum per bucket, newest bucket first, then
     * binds it with setData. Each album costs one extra query for its count.
     */
    private void getVideoList(){
        final String[] projection = {
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATA
        };
        final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The selection closes the WHERE clause early to group the rows by bucket
        final Cursor cursor = getActivity().getContentResolver().query(uri, projection, "1) GROUP BY 1,(2",null, "MAX(" + MediaStore.Video.Media.DATE_TAKEN+") DESC");
        Log.v("ListingImages"," query count="+cursor.getCount());
        if (cursor.moveToFirst()) {
            String bucket;
            String date;
            long bucketId;
            String data;
            int bucketColumn = cursor.getColumnIndex(
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int dateColumn = cursor.getColumnIndex(
                    MediaStore.Video.Media.DATE_TAKEN);
            int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            do {
                // Get the field values
                bucket = cursor.getString(bucketColumn);
                date = cursor.getString(dateColumn);
                data = cursor.getString(dataColumn);
                // The id is read as an int and widened to long for setBucketId.
                bucketId = cursor.getInt(bucketIdColumn);

                // Rows with a null or empty bucket name are skipped, so they never get an album
                // entry.
                if (bucket != null && bucket.length() > 0) {
                    GalleryPhotoAlbum albums = new GalleryPhotoAlbum();
                    albums.setBucketId(bucketId);
                    albums.setBucketName(bucket);
                    albums.setDateTaken(date);
                    albums.setData(data);
                    albums.setTotalCount(videoCountByAlbum(bucket));
                    arrayListAlbums.add(albums);
                    Log.v("ListingImages"," bucket=" + bucket
                            +"  date_taken="+date+"  _data="+data+" bucket_id="+bucketId);
                }
            }  while (cursor.moveToNext());
        }
        cursor.close();
        setData();
    }

    /**
     * With no albums nothing is bound, and the list keeps no adapter or click listener.
     */
    private void setData() {
        if(arrayListAlbums.size() > 0) {
            if(galleryAlbumAdapter == null){
                galleryAlbumAdapter = new GalleryAlbumAdapter(getActivity());
            }else{
                galleryAlbumAdapter.notifyDataSetChanged();
            }
            galleryAlbumAdapter.setData(arrayListAlbums);
            lvPhotoAlbum.setAdapter(galleryAlbumAdapter);
            lvPhotoAlbum.setOnItemClickListener(this);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position matches arrayListAlbums because that same list was handed to the adapter.
        initVideoImages(arrayListAlbums.get(position).getBucketName());
    }


    /**
     * Opens ViewFiles for one album. If the album has no videos or the query throws, the screen
     * stays as it is.
     */
    private void initVideoImages(String albumName) {
        try {
            String where = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " = ?";
            mVideoCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            , null, where, new String[]{albumName},
                            MediaStore.Video.Media.DATE_TAKEN + " DESC");
            if (mVideoCursor.getCount() > 0) {
                cursorData = new ArrayList<>();
                cursorData.addAll(Utils.extractMediaList(mVideoCursor, MediaType.VIDEO));

                // The new fragment gets the extracted list under "data", which ViewFiles checks
                // before falling back to querying every video.
                Fragment fm = new ViewFiles();
                Bundle b=new Bundle();
                b.putSerializable("data",  cursorData);
                fm.setArguments(b);
                // Adding to the back stack lets Back return to this album list.
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragcontainer, fm, "FRAGVIEWFILES")
                        .addToBackStack(null)
                        .commit();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
