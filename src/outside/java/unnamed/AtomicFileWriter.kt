/*
 * Writes a value to the scope's file through the disposable and syncs the descriptor to disk
 * before closing; it throws once the scope is closed.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream

internal class AtomicFileWriter(file: File, disposable: Disposable) : FileScopeBase(file, disposable) {
    suspend fun writeTo(value: Any?) {
        if (closed.get()) {
            throw IllegalStateException("This scope has already been closed.")
        }
        FileOutputStream(file).use {
            disposable.write(value, OutputSink(it))
            it.fd.sync()
        }
    }
}
