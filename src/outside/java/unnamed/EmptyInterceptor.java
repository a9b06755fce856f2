/*
 * Implementation of InterceptorHook that declares no members of its own.
 */
package unnamed;

public final class EmptyInterceptor implements InterceptorHook {
}
