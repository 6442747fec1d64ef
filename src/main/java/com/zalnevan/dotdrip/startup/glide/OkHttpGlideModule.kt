/*
 * Replaces Glide's default loader for GlideUrl models, so images are fetched as InputStreams
 * through an OkHttp client built with default settings whenever Glide registers its components.
 */
package com.zalnevan.dotdrip.startup.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import okhttp3.OkHttpClient

class OkHttpGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val okHttpClient = OkHttpClient.Builder().build()

        val okhttpGlideUrlClass = GlideUrl::class.java
        registry.replace(okhttpGlideUrlClass, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
    }
}
