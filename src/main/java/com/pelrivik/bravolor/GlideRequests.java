/*
 * Gives Glide an app-specific request manager type that adds nothing of its own. The constructor
 * passes the Glide instance, the lifecycle that starts and stops requests, the tree node and the
 * context straight to RequestManager.
 */
package com.pelrivik.bravolor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's request manager type that GlideApp hands out (the type Glide's annotation processor
 * makes for an app with its own AppGlideModule).
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
