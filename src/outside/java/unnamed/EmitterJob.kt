/*
 * Each call stamps the holder with the owner's next counter value and writes the value. When
 * notify is set, it then caches the value with its hash and that stamp.
 */
package unnamed

class EmitterJob(private val valueHolder: ValueHolder, private val owner: EmitterOwner, private val value: Any?, private val notify: Boolean) {
    suspend operator fun invoke(writer: AtomicFileWriter) {
        val counter = owner.counter()
        valueHolder.value = counter.next().toInt()
        writer.writeTo(value)
        if (notify) {
            owner.cache.update(
                EmittedValue(
                    value = value,
                    code = value.hashCode(),
                    timestamp = valueHolder.value
                )
            )
        }
    }
}
