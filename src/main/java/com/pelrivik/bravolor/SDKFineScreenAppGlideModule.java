/*
 * Lets Glide's annotation processor generate the app's Glide API, keeping default settings.
 */
package com.pelrivik.bravolor;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class SDKFineScreenAppGlideModule extends AppGlideModule {
}
