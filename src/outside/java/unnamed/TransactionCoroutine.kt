/*
 * Runs block inside db.performTransaction, passing readOnly to both the call and its wrapper.
 */
package unnamed

internal suspend fun transactionCoroutine(
    db: RoomDatabase,
    block: Function1<*, *>,
    readOnly: Boolean,
): Any? {
    return db.performTransaction(
        readOnly,
        TransactionBlock(null, db, block, readOnly)
    )
}
