/*
 * Wraps HttpURLConnection for header and text requests. Each request first calls
 * installSecurityProvider() and, when the first attempt throws IOException, retries once using an
 * SSLContext built from the platform's default trust managers and cached in sslContext. getCharset
 * picks the decoder for text responses from Content-Type. installSecurityProvider tries a
 * reflective provider install from the Google Play services package, falling back to
 * TlsSocketFactory below Lollipop. showUnscrambledImage separately rebuilds a resource bitmap by
 * permuting and XOR-ing its pixels and shows it in a dialog.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import es.jalmevio.horarios.App;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class SecureHttp {

    /**
     * Lazily filled by getDefaultSslContext(); stays null when building it fails, so each later
     * call tries again.
     */
    public static SSLContext sslContext;
    /**
     * Set before the install attempt, so later calls return at once even if that attempt failed.
     */
    public static boolean providerInstalled;

    /**
     * Returns the headers of the first response only, since redirects are not followed. An
     * IOException triggers one retry using the context from getDefaultSslContext(); the retry
     * casts to HttpsURLConnection, so it expects an https URL.
     */
    public static Map getHeaderFields(URL url) throws IOException {
        installSecurityProvider();
        try {
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setUseCaches(false);
            con.setInstanceFollowRedirects(false);
            con.setConnectTimeout(10000);
            con.setReadTimeout(20000);
            // getHeaderFields() is what actually connects and reads the response, bounded by the
            // 10 s connect and 20 s read timeouts set above.
            Map headers = con.getHeaderFields();
            con.disconnect();
            return headers;
        }
        catch (IOException ex) {
            // Without a fallback context there is nothing different to retry with, so the original
            // error propagates.
            if (getDefaultSslContext() == null) {
                throw ex;
            }
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            ((HttpsURLConnection) con).setSSLSocketFactory(getDefaultSslContext().getSocketFactory());
            con.setUseCaches(false);
            con.setInstanceFollowRedirects(false);
            con.setConnectTimeout(10000);
            con.setReadTimeout(20000);
            Map headers = con.getHeaderFields();
            con.disconnect();
            return headers;
        }
    }

    /**
     * A GET with no cookie and no body.
     */
    public static String fetchText(URL url) throws IOException {
        return requestText(url, null, null);
    }

    /**
     * Sending a body turns the request into a POST. The response is decoded with the charset taken
     * from Content-Type. An IOException on an https URL gets one retry using the context from
     * getDefaultSslContext(); a plain http one is rethrown.
     */
    public static String requestText(URL url, String cookie, String body) throws IOException {
        installSecurityProvider();

        HttpURLConnection con = null;
        Reader r;
        try {
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(20000);
            // The cookie string is sent verbatim as the Cookie header.
            if (cookie != null) con.setRequestProperty("Cookie", cookie);
            if (body != null) {
                con.setDoOutput(true);
                // OutputStreamWriter without a charset encodes the body with the platform default
                // charset.
                Writer w = new BufferedWriter(new OutputStreamWriter(con.getOutputStream()));
                w.write(body); w.close();
            }
            // An HTTP error status makes getInputStream() throw, which also leads into the retry
            // path below.
            r = new BufferedReader(new InputStreamReader(con.getInputStream(), getCharset(con)));
        }
        catch (IOException ex) {
            // The failed connection is dropped before a fresh one is opened.
            if (con != null) con.disconnect();
            // The retry casts to HttpsURLConnection, so plain http URLs rethrow here instead.
            if (getDefaultSslContext() == null || !"https".equals(url.getProtocol())) {
                throw ex;
            }
            con = (HttpURLConnection) url.openConnection();
            ((HttpsURLConnection) con).setSSLSocketFactory(getDefaultSslContext().getSocketFactory());
            con.setConnectTimeout(10000);
            con.setReadTimeout(20000);
            if (cookie != null) con.setRequestProperty("Cookie", cookie);
            // The body must be written again because it went to the discarded first connection.
            if (body != null) {
                con.setDoOutput(true);
                Writer w = new BufferedWriter(new OutputStreamWriter(con.getOutputStream()));
                w.write(body); w.close();
            }
            r = new BufferedReader(new InputStreamReader(con.getInputStream(), getCharset(con)));
        }
        StringBuilder sb = new StringBuilder();
        char[] cbuf = new char[1024];
        int len;
        try {
            // read() returns -1 at end of stream; each chunk holds up to 1024 chars.
            while ((len = r.read(cbuf, 0, 1024)) >= 0) {
                sb.append(cbuf, 0, len);
            }
        }
        finally {
            // Runs even if reading throws, so the stream and connection are released on both
            // paths.
            r.close();
            con.disconnect();
        }
        return sb.toString();
    }

    /**
     * Initialising the factory with a null KeyStore selects the system's default trust store, and
     * the TLS context is built on its trust managers.
     */
    public static SSLContext getDefaultSslContext() {
        if (sslContext == null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);
            }
            catch (Exception ex) {
                // A failure leaves the cache null, so callers rethrow their own error and the next
                // call tries to build it again.
                sslContext = null;
            }
        }
        return sslContext;
    }

    /**
     * Takes the first parameter that parses as a "charset=" value; the prefix is 8 chars, so
     * "charset=UTF-8" gives "UTF-8". A name that is malformed or not supported is skipped. Falls
     * back to the JVM default charset.
     */
    public static Charset getCharset(HttpURLConnection con) {
        String contentType = con.getContentType();
        if (contentType != null) {
            // For "text/html; charset=ISO-8859-1" the parts are "text/html" and "
            // charset=ISO-8859-1", and trimming the second lets it match.
            String[] parts = contentType.split(";");
            for (String s : parts) {
                s = s.trim();
                // Lowercasing is used only for the prefix test; the substring passed to forName
                // keeps the header's original case.
                if (s.toLowerCase(Locale.getDefault()).startsWith("charset=")) {
                    try {
                        return Charset.forName(s.substring(8));
                    }
                    catch (IllegalCharsetNameException | UnsupportedCharsetException ex) {
                        // keep going
                    }
                }
            }
        }
        return Charset.defaultCharset();
    }

    public static void installSecurityProvider() {
        if (providerInstalled) return;
        providerInstalled = true;
        try {
            // CONTEXT_INCLUDE_CODE gives a class loader for that package's code; if the package is
            // absent this throws and control goes to the fallback.
            Context ctx = App.instance.createPackageContext("com.google.android.gms", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> providerClass = ctx.getClassLoader().loadClass("com.google.android.gms.common.security.ProviderInstallerImpl");
            Method m = providerClass.getMethod("insertProvider", Context.class);
            // insertProvider is static, so the receiver is null.
            m.invoke(null, ctx);
        }
        catch (Exception ex) {
            try {
                // The socket-factory fallback applies only below API 21.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // One shared TlsSocketFactory is created on first need and reused afterwards.
                    if (TlsSocketFactory.instance == null) {
                        TlsSocketFactory.instance = new TlsSocketFactory();
                    }
                    HttpsURLConnection.setDefaultSSLSocketFactory(TlsSocketFactory.instance);
                }
            }
            catch (Exception ex2) {
                // ignore
            }
        }
    }

    /**
     * Decodes resId, makes a mutable copy with the same config, and fills each target pixel from a
     * permuted source position XOR-ed with a fixed mask.
     */
    public static void showUnscrambledImage(Context context, int resId) {
        ImageView v = new ImageView(context);

        final Bitmap bmSrc = BitmapFactory.decodeResource(context.getResources(), resId);
        final Bitmap bmTgt = bmSrc.copy(bmSrc.getConfig(), true);
        int sw = bmTgt.getWidth();
        int sh = bmTgt.getHeight();

        // Build pixel permutation lookup tables; entries that do not map back onto themselves fall back to identity
        int[] tx = new int[sw];
        // The counter keeps running across all entries; XOR with a constant maps distinct counter
        // values to distinct results, so no two column entries are equal, and candidates of sw or
        // more are skipped.
        int bar = 0;
        for (int ix = 0; ix < sw; ix++) {
            int val = sw + 1;
            while (val >= sw) {
                val = bar ^ 0x3126;
                bar++;
            }
            tx[ix] = val;
        }
        // After this pass every kept entry is swapped with its partner, so the table is its own
        // inverse.
        for (int ix = 0; ix < sw; ix++) {
            if (tx[tx[ix]] != ix) tx[ix] = ix;
        }
        int[] ty = new int[sh];
        // The counter restarts, so row entries come from the same candidate sequence as the column
        // entries.
        bar = 0;
        for (int iy = 0; iy < sh; iy++) {
            int val = sw + 1;
            while (val >= sh) {
                val = bar ^ 0x3126;
                bar++;
            }
            ty[iy] = val;
        }
        for (int iy = 0; iy < sh; iy++) {
            if (ty[ty[iy]] != iy) ty[iy] = iy;
        }

        // Apply pixel permutation
        for (int iy = 0; iy < sh; iy++) {
            for (int ix = 0; ix < sw; ix++) {
                // Pixels are read only from bmSrc, so already-written target pixels never feed
                // back; the mask's top byte is zero, so alpha is unchanged.
                bmTgt.setPixel(ix, iy, bmSrc.getPixel(tx[ix], ty[iy]) ^ 0x843126);
            }
        }

        // Assign new image
        bmSrc.recycle();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes the view to the screen's shorter side while keeping the aspect ratio, e.g. a
        // 1920x1080 landscape screen and a 400x200 image give a minimum height of 1080 and a
        // minimum width of 2160.
        if (dm.widthPixels > dm.heightPixels) {
            v.setMinimumHeight(dm.heightPixels);
            v.setMinimumWidth(dm.heightPixels * sw / sh);
        }
        else {
            v.setMinimumWidth(dm.widthPixels);
            v.setMinimumHeight(dm.widthPixels * sh / sw);
        }
        // FIT_CENTER scales the bitmap to fit inside the view, keeping its proportions.
        v.setScaleType(ImageView.ScaleType.FIT_CENTER);
        v.setImageDrawable(new BitmapDrawable(context.getResources(), bmTgt));

        // Display image
        new AlertDialog.Builder(context)
                .setView(v)
                .show();
    }

}
