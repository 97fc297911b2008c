/*
 * Loads images into views and saves bitmaps to the device gallery. The constructors act at once: a
 * URL is handed to Picasso, while raw bytes are decoded on the calling thread. Both constructors
 * first clip the view to its outline where the platform supports it. The static helpers insert a
 * bitmap into MediaStore and return the URI of the saved entry.
 */
package zvuk.off.pro.builder;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

import zvuk.off.pro.R;

public class LoadImage {
    public LoadImage(ImageView imageView, String url){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)   imageView.setClipToOutline(true);
        // A null URL shows the launcher icon without calling Picasso at all.
        if(url == null){
            imageView.setImageResource(R.mipmap.ic_launcher);
            return;
        }
        if(url.isEmpty()) url = null;
        Picasso.get().load(url).into(imageView);
    }

    public LoadImage(ImageView imageView, byte[] buffer){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)   imageView.setClipToOutline(true);
        // With no bytes the view keeps whatever image it already shows.
        if(buffer == null)       return;
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(buffer, 0, buffer.length));
    }

    public static Uri getImageApp(Context inContext) {
        ContentResolver contentResolver = inContext.getContentResolver();
        Bitmap bitmap = BitmapFactory.decodeResource(inContext.getResources(), R.drawable.ic_alternetiv);
        // insertImage returns the new gallery entry's URI as a string, which is parsed here.
        return Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null));
    }

    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // The bitmap is saved under the title "Title" and the entry's URI is returned.
        return Uri.parse(MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null));
    }

    public static Uri getImageUri(Context inContext, ImageView inImage) {
        // The drawing cache gives a bitmap of what the view currently shows.
        inImage.buildDrawingCache();
        Bitmap inBitmap = inImage.getDrawingCache();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inBitmap, "Title", null));
    }
}
