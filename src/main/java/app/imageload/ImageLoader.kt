/*
 * Wraps Glide to load any source Glide accepts into an ImageView. It builds one RequestOptions
 * from an optional placeholder, error image and bitmap transformation, caches the fetched data on
 * disk, and can add a 300 ms cross-fade. A null source or any exception while building or starting
 * the request leaves the view showing a shared transparent drawable instead.
 */
package app.imageload

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.core.AppGlobals
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * The option and transition calls below change their receivers in place and their return values
 * are dropped, which this lint suppression allows.
 */
@SuppressLint("CheckResult")
object ImageLoader {

    /**
     * One instance is shared by every view that falls back to it.
     */
    private val placeholderDrawable = ColorDrawable(Color.TRANSPARENT)

    /**
     * A placeholder or error that is neither an Int resource id nor a Drawable is silently
     * ignored.
     */
    fun load2(
        imageView: ImageView, imageSource: Any?, placeholder: Any?, error: Any?,
        withTransition: Boolean = true, transformation: Transformation<Bitmap>? = null
    ) {
        var loaded = false
        if (imageSource != null) {
            try {
                val requestOptions = RequestOptions()

                if (placeholder != null) {
                    if (placeholder is Int) {
                        requestOptions.placeholder(placeholder)
                    } else if (placeholder is Drawable) {
                        requestOptions.placeholder(placeholder)
                    }
                }
                if (error != null) {
                    if (error is Int) {
                        requestOptions.error(error)
                    } else if (error is Drawable) {
                        requestOptions.error(error)
                    }
                }
                if (transformation != null) {
                    requestOptions.transform(transformation)
                }
                // DATA keeps the original fetched bytes on disk, not the transformed result, so a
                // different transformation can reuse them.
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)

                val requestBuilder = Glide.with(imageView).load(imageSource).apply(requestOptions)
                if (withTransition) {
                    requestBuilder.transition(DrawableTransitionOptions.withCrossFade(300))
                }
                // into returns the view target, so loaded becomes true as soon as the request
                // starts without throwing.
                loaded = requestBuilder.into(imageView) != null
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
        // 没有图片源或加载出错时显示透明图
        if (!loaded) {
            // This also replaces whatever image the view showed before.
            imageView.setImageDrawable(placeholderDrawable)
        }
    }
}
