/*
 * Emits ids downstream in this order: every id in extraIds, then baseId + bit for each set bit of
 * lowerMask, then baseId + 64 + bit for each set bit of upperMask. For example, lowerMask 0b101
 * with baseId 10 emits 10 and 12.
 */
package unnamed

class BitmaskFlowCollector(val holder: BitmaskHolder) : suspend (CoroutineScopeValue) -> Unit {
	override suspend fun invoke(
			  downstream: CoroutineScopeValue) {
		val bitmask = holder.upperMask
		val shortcutId = holder.baseId
		val dynamicMask = holder.lowerMask
		val shortcuts = holder.extraIds
		if (shortcuts != null) {
			for (id in shortcuts) {
				downstream.emit(id)
			}
		}
		if (dynamicMask != 0L) {
			for (bit in 0 until 64) {
				if ((dynamicMask and (1L shl bit)) != 0L) {
					downstream.emit(shortcutId + bit)
				}
			}
		}
		if (bitmask == 0L) {
			return
		}
		for (bit in 0 until 64) {
			if ((bitmask and (1L shl bit)) != 0L) {
				downstream.emit(shortcutId + bit + 64L)
			}
		}
		return
	}
}
