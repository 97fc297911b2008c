package zvuk.off;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import zvuk.off.pro.R;

/**
 * What the host does around the program under Robolectric: the providers a device would create,
 * turns of the main looper while background tasks finish, and a picture of a screen.
 */
public final class Host {

    private Host() {
    }

    private static boolean siteTrusted;

    /**
     * Robolectric does not create declared providers; a device creates Picasso's at start. The JVM
     * is given the trust a device has in its site, here the stand-in's certificate: as the default
     * of HTTPS connections (which Jsoup and ExoPlayer use) and in Picasso's OkHttp.
     */
    public static void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "zvuk.off.app.com.squareup.picasso");
        if (siteTrusted) return;
        try {
            trustSite(RuntimeEnvironment.getApplication());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        siteTrusted = true;
    }

    private static void trustSite(Context context) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        store.setCertificateEntry("site", CertificateFactory.getInstance("X509")
                .generateCertificate(context.getResources().openRawResource(R.raw.certificate)));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        X509TrustManager manager = (X509TrustManager) trust.getTrustManagers()[0];
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[]{manager}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(tls.getSocketFactory(), manager).build();
        Picasso.setSingletonInstance(new Picasso.Builder(context).downloader(new OkHttp3Downloader(client)).build());
        // The player has Picasso update app widget 0 with the notification's views; a device passes
        // over a widget id it has none for, Robolectric's AppWidgetManager needs it bound.
        shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(0, null);
    }

    /**
     * Starts the site stand-in (stubs/site) once in this JVM at the address of zvuk.off.site; a
     * test class run in another Robolectric class loader finds it serving already.
     */
    public static void startSite() throws Exception {
        if (System.getProperty("site.serving") != null) return;
        site.Site.start();
        System.setProperty("site.serving", site.Site.address());
    }

    /** An audio/mpeg decoder for the player, which a device has and Robolectric lacks. */
    public static void addMp3Decoder() {
        MediaCodecUtil.clearDecoderInfoCache();
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_MPEG);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build());
        ShadowMediaCodec.addDecoder("test.mp3.decoder", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
    }

    /** Turns the main looper until the condition holds; false when the time runs out first. */
    public static boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits until the latest dialog (the program's loading dialog) is gone. */
    public static boolean waitForLoading(long millis) {
        return waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        }, millis);
    }

    /** Draws the activity's window into a PNG file under target/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
