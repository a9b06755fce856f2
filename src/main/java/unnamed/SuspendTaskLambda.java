/*
 * Loads up to three asset icons as Bitmaps and returns a map from asset id to bitmap. invoke
 * builds a fresh instance through create and runs invokeSuspend. invokeSuspend removes duplicate
 * ids, then tries a decodable PNG in the app cache directory for each one. On a miss it downloads
 * the icon over HTTP, decodes it and writes the bytes to the cache. An id whose icon cannot be
 * read or fetched is left out of the map instead of failing the call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvovik.ApiHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;

/**
 * The asset icons of a portfolio widget (variant 4 of a class that ran several lambda bodies; the
 * others stay in src/outside/java): the bitmaps of its first three distinct asset ids, by id.
 */
public final class SuspendTaskLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    /**
     * Must be an ArrayList of Number ids, because create and invokeSuspend both cast it, so any
     * other list type fails with a ClassCastException.
     */
    public Object assetIds;
    /**
     * Android Context that supplies the cache directory and the user agent; create casts it to
     * Context.
     */
    public final Object context;

    public SuspendTaskLambda(Object assetIds, Object context, Continuation continuation, int variant) {
        // Arity 2 matches the Function2 contract, and the continuation is the completion that
        // receives the result.
        super(2, continuation);
        this.variant = variant;
        this.assetIds = assetIds;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is ignored, and the new instance is always variant 4 with the same
        // ids and context, so each invoke starts with fresh coroutine state.
        return new SuspendTaskLambda((ArrayList) this.assetIds, (Context) context, continuation, 4);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Returns whatever invokeSuspend returns, which is the id-to-bitmap Map, since the body
        // has no suspension point.
        return ((SuspendTaskLambda) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object captured = this.context;
        // A failed earlier result is rethrown before any work starts.
        ResultKt.throwOnFailure(result);
        // Duplicates are dropped keeping the first occurrence, then only the first three ids are
        // kept; for example [7, 7, 3, 9, 12] becomes [7, 3, 9].
        Iterable ids = CollectionsKt.take(CollectionsKt.distinct(CollectionsKt.toList((ArrayList) this.assetIds)), 3);
        Context context = (Context) captured;
        ArrayList list = new ArrayList<>();
        for (Number number : (Iterable<Number>) ids) {
            int assetId = number.intValue();
            // bitmap ends up null when the id is zero or below or the cache has no usable file,
            // and a null bitmap sends the id to the download below.
            Bitmap bitmap;
            // Cached icon first; a file that no longer decodes is removed.
            if (assetId > 0) {
                File file = new File(new File(context.getCacheDir(), "portfolio-widget-assets"), assetId + ".png");
                if (file.isFile()) {
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap == null) {
                        file.delete();
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
            } else {
                bitmap = null;
            }
            if (bitmap == null) {
                HttpURLConnection connection = null;
                try {
                    // Download, decode and cache write share one try block, so any Exception,
                    // including a failed cache write after a good decode, leaves bitmap null and
                    // drops this id.
                    connection = (HttpURLConnection) new URL(ApiHost.url("https://cdn.sample.example/img/id/assets/"
                            + assetId + "/64x64.png")).openConnection();
                    // Connecting and reading each wait at most 10000 ms.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setUseCaches(true);
                    connection.setRequestProperty("Accept", "image/png");
                    connection.setRequestProperty("User-Agent", PortfolioWidgetUpdater.userAgent(context));
                    // Any status other than 200 leaves bitmap null without reading the body.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        int contentLength = connection.getContentLength();
                        // An unknown length, reported as -1, passes this check, and the byte count
                        // in the loop below enforces the same 524288-byte cap.
                        if (contentLength <= 524288) {
                            InputStream inputStream = connection.getInputStream();
                            // Initial capacity is at least 8192 bytes: a declared length of 300
                            // gives 8192, while 40000 stays 40000.
                            contentLength = contentLength < 8192 ? 8192 : contentLength;
                            byte[] bytes = null;
                            try {
                                ByteArrayOutputStream stream = new ByteArrayOutputStream(contentLength);
                                byte[] buffer = new byte[8192];
                                int total = 0;
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read < 0) {
                                        bytes = stream.toByteArray();
                                        break;
                                    }
                                    total += read;
                                    // Oversized downloads are dropped.
                                    if (total > 524288) {
                                        // bytes stays null on this exit, so nothing is decoded or
                                        // cached.
                                        break;
                                    }
                                    stream.write(buffer, 0, read);
                                }
                            } catch (Throwable e) {
                                // closeFinally closes the stream and keeps the original throwable;
                                // if that throwable is an Exception, the outer handler turns it
                                // into a null bitmap.
                                CloseableKt.closeFinally(inputStream, e);
                                throw e;
                            }
                            inputStream.close();
                            if (bytes != null) {
                                // Bytes that do not decode as an image give null and are never
                                // written to the cache.
                                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                if (bitmap != null) {
                                    File file = new File(new File(context.getCacheDir(), "portfolio-widget-assets"), assetId + ".png");
                                    File parentFile = file.getParentFile();
                                    if (parentFile != null) {
                                        // The cache folder is created on first use, and mkdirs has
                                        // no effect when the folder already exists.
                                        parentFile.mkdirs();
                                    }
                                    // Written to a temporary file first, then moved into place.
                                    File tempFile = new File(file.getParentFile(), "." + assetId + ".tmp");
                                    FilesKt.writeBytes(tempFile, bytes);
                                    // When the rename fails, the bytes are written straight to the
                                    // target file and the temporary file is removed.
                                    if (!tempFile.renameTo(file)) {
                                        FilesKt.writeBytes(file, bytes);
                                        tempFile.delete();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    bitmap = null;
                } finally {
                    if (connection != null) {
                        // The connection is released on every path, including the early exits and
                        // exceptions.
                        connection.disconnect();
                    }
                }
            }
            Pair pair;
            if (bitmap != null) {
                Integer id = new Integer(assetId);
                pair = new Pair(id, bitmap);
            } else {
                pair = null;
            }
            // Only ids that ended with a bitmap enter the list.
            if (pair != null) {
                list.add(pair);
            }
        }
        // toMap keeps the list order, and an empty list gives an empty map.
        return MapsKt.toMap(list);
    }
}
