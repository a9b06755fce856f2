/*
 * Buffer pool of PooledChunk values. The constructor copies the keys of params.bucketSizes into an
 * int array in SparseIntArray key order, which is ascending, and getAllocationSize scans that
 * array. Size, usability and release are delegated to the chunk itself: a chunk counts as usable
 * while it is not closed, and releasing it closes it.
 */
package unnamed;

import android.util.SparseIntArray;

/**
 * Pool that rounds each allocation size up to the smallest configured bucket size that fits it.
 */
public abstract class PoolAllocator extends BufferPool
{
  public final int[] bucketSizes;
  public PoolAllocator( TrimmableRegistry registry, PoolParams params, PoolStatsTracker statsTracker)
  {
    super( registry, params, statsTracker);
    SparseIntArray bucketSizes = params.bucketSizes;
    bucketSizes.getClass();
    this.bucketSizes = new int[bucketSizes.size()];
    for (int sizeIndex = 0; sizeIndex < this.bucketSizes.length; ++sizeIndex) {
      this.bucketSizes[sizeIndex] = bucketSizes.keyAt(sizeIndex);
    }

    // fail fast if the pool's collaborators are missing
    trimmableRegistry.getClass();
    this.statsTracker.getClass();
  }

  @Override
  public final void release(Object value) {
    PooledChunk resource = (PooledChunk) value;
    resource.close();
  }

  @Override
  public final int getAllocationSize(int bufferSize) {
    // Zero or negative sizes throw. Example: with buckets 1024 and 4096, a request of 3000 gives
    // 4096, while 5000 fits no bucket and is returned unchanged.
    if (bufferSize <= 0) {
      throw new InvalidSizeError(bufferSize);
    }
    for (int i = 0; i < bucketSizes.length; ++i) {
      if (bucketSizes[i] >= bufferSize) {
        return bucketSizes[i];
      }
    }
    return bufferSize;
  }

  @Override
  public final int getSize(Object value) {
    PooledChunk resource  = (PooledChunk) value;
    return resource.getSize();
  }


  @Override
  public final int roundSize(int size) {
    return size;
  }

  @Override
  public final boolean isUsable(Object value) {
    PooledChunk resource= (PooledChunk) value;
    return !resource.isClosed();
  }
}
