/*
 * Callback type with a single method, so it can be supplied as an anonymous class or lambda.
 */
package com.solsadex.map;

/**
 * Download progress of an entity read: total as reported by the entity (-1 when unknown), bytes
 * read so far, and whether the read has finished.
 */
public interface ProgressListener {
  
  public void onProgress(long total, long current, boolean done);

}
