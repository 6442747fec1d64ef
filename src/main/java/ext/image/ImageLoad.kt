package ext.image

import android.widget.ImageView
import app.imageload.ImageLoader

/** Shows the image at url (a web address or a file path) in this view, placeholderResId until then and when url is empty. */
fun ImageView.load(url: String?, placeholderResId: Int) {
    if (url.isNullOrEmpty()) {
        setImageResource(placeholderResId)
        return
    }
    ImageLoader.load2(this, url, placeholderResId, placeholderResId)
}
