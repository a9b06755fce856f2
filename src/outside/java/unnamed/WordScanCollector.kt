/*
 * Scans the set's metadata as long words of eight bytes. It yields each element whose byte has its
 * high bit clear and first stores that element's index in the target.
 */
package unnamed

class WordScanCollector(
    private val source: FlowSource,
    private val target: FlowTarget
) {
    suspend fun collect(collector: CoroutineScopeValue) {
        val metadata = source.set.metadata
        val lastWord = metadata.size - 2
        for (wordIndex in 0..lastWord) {
            var word = metadata[wordIndex]
            // Skip words in which no byte marks a filled slot.
            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) == -0x7f7f7f7f7f7f7f80L) {
                continue
            }
            // The last word holds one byte fewer.
            val byteCount = 8 - ((wordIndex - lastWord).inv() ushr 31)
            for (byteOffset in 0 until byteCount) {
                if ((word and 0xffL) < 128) {
                    // Word 2, byte 3 gives index 19.
                    val index = (wordIndex shl 3) + byteOffset
                    target.current = index
                    collector.yield(source.set.elements[index])
                }
                word = word shr 8
            }
            if (byteCount != 8) {
                return
            }
        }
    }
}
