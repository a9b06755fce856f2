/*
 * On the first run, records the node's position in state and reports it. Then, if the position is
 * at or past arity, scrolls to arity - 1 and reports that. For example, arity 5 at position 7
 * scrolls to 4.
 */
package unnamed

class LimitLoopCoroutine(
	val arity: Int,
	val state: LoopState,
	val node: LayoutNode2) : suspend (Any?) -> Unit {

	override suspend fun invoke(scope: Any?) {
		if (!state.initialized) {
			state.initialized = true
			state.position = node.position()
			LoopState.onPositionChanged(state, node.position())
		}
		val id = node.position()
		if (id >= arity) {
			val target = arity - 1
			PositionSupport.scrollTo(node, target)
			state.position = target
			LoopState.onPositionChanged(state, target)
		}
		return kotlin.Unit
	}
}
