package ext.image

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Shows the image at url (a web address or a file path) in this view, placeholderResId until then and when url is empty. */
fun ImageView.load(url: String?, placeholderResId: Int) {
    if (url.isNullOrEmpty()) {
        setImageResource(placeholderResId)
        return
    }
    Glide.with(this).load(url).placeholder(placeholderResId).error(placeholderResId).into(this)
}
