/*
 * Binds a list of issue rows to recycled row views and loads each row's image from its URL through
 * the shared Universal Image Loader. The constructor initialises that loader if nothing else has
 * yet. Separately, static helpers turn a picked Uri into a readable file path. getPathFromUri
 * tries, in turn, the scheme, the document provider's id and the MediaStore data column. When none
 * of these gives a readable path, it falls back to copyToCache. getDataColumn and copyToCache are
 * called only from getPathFromUri.
 */
package galmevio.pi.AapKiAwazPackage;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import galmevio.pi.R;

/**
 * Lists the issues already raised through Aap Ki Awaz: date, classification, description and the
 * attached image. Also holds getPathFromUri, which the screen uses to turn a picked file into a
 * path.
 */
public class AapKiAwazRecyclerViewAdapter extends RecyclerView.Adapter<AapKiAwazRecyclerViewAdapter.AapKiAwazRecyclerViewHolder> {

    Context context;
    ArrayList<AapKiAwazDataObjectNew> arrayList;

    public AapKiAwazRecyclerViewAdapter(Context context, ArrayList<AapKiAwazDataObjectNew> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // The loader is a process-wide singleton, so it is initialised only when no earlier code
        // has done so; displayImage in onBindViewHolder needs it initialised.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @NonNull
    @Override
    public AapKiAwazRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; passing parent
        // still lets the row layout's size attributes apply.
        View view = LayoutInflater.from(context).inflate(R.layout.row_aap_ki_awaz, parent, false);
        return new AapKiAwazRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AapKiAwazRecyclerViewHolder holder, int position) {
        AapKiAwazDataObjectNew dataObject = arrayList.get(position);
        holder.dateTextview.setText("Date : " + dataObject.getDate());
        holder.classificationTextview.setText("Classification : " + dataObject.getClassification());
        holder.descriptionTextview.setText(dataObject.getDescription());
        // A recycled holder still shows the previous row's image, so it is cleared before the
        // asynchronous load starts; otherwise the old picture could show until the new one
        // arrives.
        holder.imageView.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(dataObject.getFileUrl(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class AapKiAwazRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView dateTextview, classificationTextview, descriptionTextview;
        ImageView imageView;

        public AapKiAwazRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTextview = itemView.findViewById(R.id.row_aap_ki_awaz_date_textview);
            classificationTextview = itemView.findViewById(R.id.row_aap_ki_awaz_classification_textview);
            descriptionTextview = itemView.findViewById(R.id.row_aap_ki_awaz_description_textview);
            imageView = itemView.findViewById(R.id.row_aap_ki_awaz_imageview);
        }
    }

    /**
     * Returns a file path for a picked Uri: the file itself for file:// and primary-storage
     * documents, the MediaStore path for media, otherwise a copy in the app's cache under the
     * file's display name. Null when the Uri cannot be read.
     */
    public static String getPathFromUri(final Context context, final Uri uri) {
        // A null Uri is returned as null straight away, without the cache-copy fallback.
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Document Uris carry an id such as "primary:DCIM/a.jpg" whose meaning depends on the
        // providing authority, so each known authority is handled separately; an unknown authority
        // leaves path null and reaches the cache copy.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // split[0] always exists, even for an id with no colon, but split[1] exists only when
            // text follows the colon, hence the length checks before reading it.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
                    // storage directory plus "/DCIM/a.jpg"; ids for other volumes leave path null.
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri = null;
                // The type before the colon picks the MediaStore table, so "image:42" queries the
                // images table for _ID 42; any other type leaves contentUri null and skips the
                // query.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    // The row id is passed as a selection argument rather than being pasted into
                    // the where clause.
                    path = getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A downloads id either embeds the path after a "raw:" prefix, which substring(4)
                // strips, or is a plain number that is looked up under the public downloads Uri;
                // any other form leaves path null.
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else if (docId.matches("\\d+")) {
                    // The digit check means parseLong sees only digits, but a digit string beyond
                    // the long range would still throw NumberFormatException out of this method.
                    path = getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document is asked for its data column directly.
            path = getDataColumn(context, uri, null, null);
        }
        // Any path found above must name a file this process can read, or the content is copied
        // into the cache, so callers may get either a shared-storage path or a cache path.
        if (path == null || !new File(path).canRead()) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the DATA column is requested; if a provider does not expose it,
        // getColumnIndexOrThrow throws and the catch turns that into a null result.
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every exit and tolerates a null cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Used as the cache file name when the provider gives no display name.
        String name = "picked_file";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // Only the first row's DISPLAY_NAME is used; a null value keeps the fallback name.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getName keeps only the last path segment, so a name such as "a/b.jpg" becomes "b.jpg"
        // and the copy lands directly in the cache directory; an existing cache file with the same
        // name is overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1 at end of stream, writing only the bytes
            // actually read each time.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Both streams are closed by the try before the caller gets the path.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or write failure yields null, which getPathFromUri returns unchanged.
            return null;
        }
    }
}
