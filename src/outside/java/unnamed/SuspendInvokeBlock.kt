/*
 * Passes the scope and block to source.runBlock and returns its result.
 */
package unnamed

suspend fun invokeSuspendBlock(source: DataSource, scope: CoroutineScopeRef, block: Function2<*, *, *>): Any? {
        return source.runBlock(scope, block)
          }
