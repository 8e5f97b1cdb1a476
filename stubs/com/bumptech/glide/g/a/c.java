/* Stand-in for Glide's obfuscated transition type com.bumptech.glide.g.a.c: only a parameter type of
 * the target callback (j.onResourceReady), which passes null. */
package com.bumptech.glide.g.a;

public interface c<R> {
}
