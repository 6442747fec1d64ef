package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnevan.dotdrip.modules.webview.widget.WebViewProgress;

import androidx.viewbinding.ViewBinding;

/** WebView panel binding with header controls and progress indicator. */
public final class WebViewBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final LinearLayout root;

    /** Web header layout. */
    @NonNull public final LinearLayout headerLayout;

    /** Main icon image view. */
    @NonNull public final ImageView iconImage;

    /** Empty state binding. */
    @NonNull public final EmptyDataBinding emptyState;

    /** Error state binding. */
    @NonNull public final RelativeRootBinding errorState;

    /** Loading progress view. */
    @NonNull public final WebViewProgress progressBar;

    /** Divider line view. */
    @NonNull public final View divider;

    /** Back navigation button. */
    @NonNull public final ImageView backButton;

    /** Close action button. */
    @NonNull public final ImageView closeButton;

    /** Main title text view. */
    @NonNull public final TextView titleText;

    /** WebView container widget. */
    @NonNull public final WebView webView;

    /**
     * Constructs a WebViewBinding.
     *
     * @param root The root layout view
     * @param headerLayout Header layout container
     * @param iconImage The icon image view
     * @param emptyState Empty state content binding
     * @param errorState Error state content binding
     * @param progressBar Loading progress indicator
     * @param divider The divider view
     * @param backButton The back navigation button
     * @param closeButton The close action button
     * @param titleText The title text view
     * @param webView The embedded web content view
     */
    public WebViewBinding(
            @NonNull LinearLayout root,
            @NonNull LinearLayout headerLayout,
            @NonNull ImageView iconImage,
            @NonNull EmptyDataBinding emptyState,
            @NonNull RelativeRootBinding errorState,
            @NonNull WebViewProgress progressBar,
            @NonNull View divider,
            @NonNull ImageView backButton,
            @NonNull ImageView closeButton,
            @NonNull TextView titleText,
            @NonNull WebView webView) {
        // emptyState and errorState are nested bindings with their own roots. They are stored as
        // given, with no check that their views sit under this root. backButton and closeButton
        // are adjacent ImageViews, and iconImage is a third one, so mixing any of them compiles.
        this.root = root;
        this.headerLayout = headerLayout;
        this.iconImage = iconImage;
        this.emptyState = emptyState;
        this.errorState = errorState;
        this.progressBar = progressBar;
        this.divider = divider;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.webView = webView;
    }

    /**
     * Returns the outer LinearLayout. The nested bindings' roots are reached through emptyState
     * and errorState instead.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
