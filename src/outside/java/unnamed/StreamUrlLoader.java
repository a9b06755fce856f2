/*
 * Loads a URL model as a stream. It first swaps the model for an equal one already held in the
 * model cache, or adds it to the cache. It then pairs the model with an HTTP fetcher that uses the
 * timeout from the options.
 */
package unnamed;

import java.util.ArrayDeque;

public final class StreamUrlLoader implements ModelLoader
{
	/**
	 * Default value 2500 for the timeout option.
	 */
	public static final Option TIMEOUT = Option.of(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

	public final ModelCache modelCache;

	public StreamUrlLoader(ModelCache modelCache)
	{
		this.modelCache = modelCache;
	}

	@Override
	public final boolean handles(Object model)
	{
		// Accepts every model; buildLoadData casts it to UrlModel.
		return true;
	}

	@Override
	public final LoadData buildLoadData(Object model, int width, int height, Options options)
	{
		// Reuse an equal model from the cache when one exists, otherwise remember this one.
		UrlModel url = (UrlModel) model;
		ModelCache modelCache = this.modelCache;

		// Without a cache, the model is used just as it was passed in.
		if (modelCache != null)
		{
			LruCache cache = (ModelLruCache) modelCache.cache;
			ModelKey key = ModelKey.obtain(url);
			Object cached = cache.get(key);

			ArrayDeque queue = ModelKey.QUEUE;
			// Passes the lookup key to ModelKey's shared queue under the queue's own lock.
			synchronized (queue)
			{
				queue.offer(key);
			}

			UrlModel cachedUrl = (UrlModel) cached;
			if (cachedUrl == null)
			{
				// Gets a new key for storing, because the lookup key was already passed to the
				// queue.
				cache.put(ModelKey.obtain(url), url);
			}
			else
			{
				url = cachedUrl;
			}
		}

		int timeout = (Integer) options.get(TIMEOUT);
		return new LoadData(url, new HttpUrlFetcher(url, timeout));
	}
}
