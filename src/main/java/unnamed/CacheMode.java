package unnamed;

// Cache mode of a request.
public enum CacheMode {
    DEFAULT,
    RELOAD,
    FORCE_CACHE,
    ONLY_IF_CACHED,
}
