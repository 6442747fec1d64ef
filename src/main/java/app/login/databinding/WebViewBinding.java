/*
 * Holds a typed reference to a WebView inside a ConstraintLayout and returns that layout from
 * getRoot, as ViewBinding requires.
 */
package app.login.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final WebView webView;

    public WebViewBinding(final ConstraintLayout rootView, final WebView webView) {
        this.root = rootView;
        this.webView = webView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
