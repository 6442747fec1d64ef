package com.zalnevan.dotdrip.startup.glide

import android.content.Context
import b.e.a.c
import b.e.a.h_2
import b.e.a.q.a
import java.io.InputStream
import okhttp3.OkHttpClient

class OkHttpGlideModule : a() {

    override fun b(context: Context, glide: c, registry: h_2) {
        // Built with OkHttp's defaults. Nothing is configured on the builder.
        val okHttpClient = OkHttpClient.Builder().build()

        val okhttpGlideUrlClass = b.e.a.o.v.g_2::class.java
        registry.i(okhttpGlideUrlClass, InputStream::class.java, b.e.a.n.a.c.a(okHttpClient))
    }
}
