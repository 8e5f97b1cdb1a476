/* Stand-in for Glide's obfuscated SimpleTarget, com.bumptech.glide.g.b.j: a target of a given size
 * built on the served Glide 3.7.0 SimpleTarget, whose callback it hands on to the short-name
 * onResourceReady(resource, c) that the app overrides. */
package com.bumptech.glide.g.b;

import com.bumptech.glide.g.a.c;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class j<Z> extends SimpleTarget<Z> {

    public j(int width, int height) {
        super(width, height);
    }

    public abstract void onResourceReady(Z resource, c<? super Z> transition);

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        onResourceReady(resource, (c<? super Z>) null);
    }
}
