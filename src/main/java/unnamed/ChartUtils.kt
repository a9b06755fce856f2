package unnamed

import android.graphics.Bitmap
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The app's half of a merged class: the widget helpers of its companion (log tag "WidgetUtils").
 * The library half stays in src/outside/java.
 */
class ChartUtils {
    companion object {
        @JvmStatic
        fun cacheIconToFile(bitmap: Bitmap, file: File, cryptoId: Int) {
            var tempFile: File? = null
            try {
                // Writes into a temp file in the same directory and then renames it, so readers
                // never see a half-written PNG.
                tempFile = File.createTempFile(
                    "crypto_icon_${cryptoId}_",
                    ".tmp",
                    file.parentFile
                )
                val outputStream = FileOutputStream(tempFile)
                outputStream.use {
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) {
                        throw IOException("Could not encode icon bitmap")
                    }
                }
                if (!tempFile.renameTo(file)) {
                    Log.w("WidgetUtils", "Could not publish icon cache for cryptoId=$cryptoId")
                }
            } catch (e: Exception) {
                Log.w("WidgetUtils", "Could not cache icon for cryptoId=$cryptoId", e)
            } finally {
                // On success the rename has moved the temp file away; otherwise the leftover is
                // removed here.
                if (tempFile?.exists() == true && !tempFile.delete()) {
                    Log.w("WidgetUtils", "Could not delete temporary icon file for cryptoId=$cryptoId")
                }
            }
        }
    }
}
