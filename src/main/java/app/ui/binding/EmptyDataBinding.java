package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import zalnevan.calendar.R;

import androidx.viewbinding.ViewBinding;

/** Empty data view binding. */
public final class EmptyDataBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final RelativeLayout root;

    /** Main icon image view. */
    @NonNull public final ImageView iconImage;

    /** Main retry button. */
    @NonNull public final TextView retryButton;

    /** Main message text view. */
    @NonNull public final TextView messageText;

    /**
     * Constructs an EmptyDataBinding.
     *
     * @param root The root layout view
     * @param iconImage The icon image view
     * @param retryButton Retry action button
     * @param messageText The message text view
     */
    public EmptyDataBinding(
            @NonNull RelativeLayout root,
            @NonNull ImageView iconImage,
            @NonNull TextView retryButton,
            @NonNull TextView messageText) {
        // Also reached through bind, which passes views found under that same root.
        this.root = root;
        this.iconImage = iconImage;
        this.retryButton = retryButton;
        this.messageText = messageText;
    }

    /** Binds the given root view; throws if a required child view is missing. */
    @NonNull
    public static EmptyDataBinding bind(@NonNull View rootView) {
        // Holds the ID of the first child that was not found. It is assigned only on the failure
        // paths below.
        int id;
        {
            // Children are checked in a fixed order: image, retry button, then text. Only the
            // first missing one is reported, even if several are absent.
            ImageView emptyDataImageView = rootView.findViewById(R.id.empty_data_image_view);
            if (emptyDataImageView != null) {
                TextView emptyDataRetryButton = rootView.findViewById(R.id.empty_data_retry_button);
                if (emptyDataRetryButton != null) {
                    TextView emptyDataTextView = rootView.findViewById(R.id.empty_data_text_view);
                    if (emptyDataTextView != null) {
                        // The cast throws ClassCastException if rootView is not a RelativeLayout,
                        // even when all three children were found.
                        return new EmptyDataBinding(
                                (RelativeLayout) rootView,
                                emptyDataImageView,
                                emptyDataRetryButton,
                                emptyDataTextView);
                    } else {
                        id = R.id.empty_data_text_view;
                    }
                } else {
                    id = R.id.empty_data_retry_button;
                }
            } else {
                id = R.id.empty_data_image_view;
            }
        }
        // Converts the ID into its full resource name so the message names the missing view.
        String missingResourceName = rootView.getResources().getResourceName(id);
        // A missing child surfaces as an unchecked NullPointerException, so callers must catch it
        // explicitly to recover.
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
