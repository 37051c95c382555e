package app.media;

import util.MediaUtil;

/**
 * Defines chunks of samples.
 */
public final class ChunkUtil {

  /**
   * A chunk index.
   */
  public static final class ChunkIndex {

    /**
     * The sizes of the chunks.
     */
    public final int[] sizes;

    /**
     * The byte offsets of the chunks.
     */
    public final long[] offsets;

    /**
     * The largest chunk size.
     */
    public final int maximumSize;

    /**
     * The start timestamp of each chunk.
     */
    public final long[] timestamps;

    /**
     * The flags of each chunk.
     */
    public final int[] flags;

    /**
     * The total duration of all the chunks.
     */
    public final long duration;

    public ChunkIndex(long[] offsets, int[] sizes, int maximumSize, long[] timestamps,
        int[] flags, long duration) {
        this.offsets = offsets;
        this.sizes = sizes;
        this.maximumSize = maximumSize;
        this.timestamps = timestamps;
        this.flags = flags;
        this.duration = duration;
    }
  }

  /**
   * Rechunks the given samples, grouping them into chunks of no more than 8192 bytes.
   *
   * @param sampleSize The size of each sample in the input chunks.
   * @param offsets The offsets of the input chunks.
   * @param sizes The sample counts of the input chunks.
   * @param sampleDurationUs The duration of each sample.
   * @return The resulting {@link ChunkIndex}.
   */
  public static ChunkIndex rechunk(int sampleSize, long[] offsets, int[] sizes, long sampleDurationUs) {
    // sampleSize must be from 1 to 8192 so that at least one sample fits. For example, sampleSize
    // 4 gives 2048 samples per chunk, and 5000 input samples split into chunks of 8192, 8192 and
    // 3616 bytes.
    final int maxSamplesPerChunk = 8192 / sampleSize;
    int sampleCount = 0;
    int chunkCount = 0;
    // Counted first so the arrays are sized exactly. The loop below must split each input in the
    // same way.
    for (int size : sizes) {
      chunkCount += MediaUtil.ceilDivide(size, maxSamplesPerChunk);
    }

    long[] chunkOffsets = new long[chunkCount];
    int[] chunkSizes = new int[chunkCount];
    long[] chunkTimestamps = new long[chunkCount];
    int[] chunkFlags = new int[chunkCount];
    int maxChunkSize = 0;
    int chunkIndex = 0;
    for (int i = 0; i < sizes.length; i++) {
      // Output offsets restart at each input chunk's offset and advance by the bytes already
      // emitted from it.
      long chunkOffset = offsets[i];
      int chunkSampleCount = sizes[i];
      while (chunkSampleCount > 0) {
        int depletedChunkSampleCount = Math.min(maxSamplesPerChunk, chunkSampleCount);
        chunkOffsets[chunkIndex] = chunkOffset;
        chunkSizes[chunkIndex] = sampleSize * depletedChunkSampleCount;
        maxChunkSize = Math.max(maxChunkSize, chunkSizes[chunkIndex]);
        // Timestamps continue across input chunks. The 5000-sample example gives 0, 2048 and 4096
        // times sampleDurationUs.
        chunkTimestamps[chunkIndex] = sampleCount * sampleDurationUs;
        chunkFlags[chunkIndex] = 1;
        chunkOffset += chunkSizes[chunkIndex];
        sampleCount += depletedChunkSampleCount;
        chunkSampleCount -= depletedChunkSampleCount;
        chunkIndex++;
      }
    }

    return new ChunkIndex(chunkOffsets, chunkSizes, maxChunkSize, chunkTimestamps, chunkFlags,
        sampleDurationUs * sampleCount);
  }

}
