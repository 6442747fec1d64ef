/*
 * Binds one swipeable list item whose root is a SwipeRevealLayout holding a content container,
 * title, description, edit and delete views. inflate builds the item and can attach it to a
 * parent. It then checks every lookup in a fixed order and throws on the first one that fails, so
 * any binding it returns has non-null views. The same root object serves as both swipeRoot and
 * swipeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout;

import zalnevan.calendar.R;

public final class NotesDirItemBinding implements ViewBinding {
    public final TextView deleteView;
    public final TextView descView;
    public final TextView editView;
    public final ConstraintLayout contentContainer;
    public final SwipeRevealLayout swipeLayout;
    public final SwipeRevealLayout swipeRoot;
    public final TextView titleView;

    public NotesDirItemBinding(SwipeRevealLayout swipeRevealLayout, ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, ImageView imageView, SwipeRevealLayout swipeRevealLayout2, TextView textView4) {
        this.swipeRoot = swipeRevealLayout;
        this.contentContainer = constraintLayout;
        this.deleteView = textView;
        this.descView = textView2;
        this.editView = textView3;
        this.swipeLayout = swipeRevealLayout2;
        this.titleView = textView4;
    }

    /**
     * The z flag works like attachToRoot. When it is true the item is added to viewGroup, so
     * viewGroup must then be non-null.
     */
    public static NotesDirItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating against viewGroup lets the root's layout_ attributes resolve against that
        // parent. Passing false here leaves adding it to the explicit step below.
        View inflate = layoutInflater.inflate(R.layout.notes_dir_mgr_normal_item_view, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // Tracks the id being looked up so a missing view can be reported by name
        int missingId = R.id.ndmniv_content_container;
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(R.id.ndmniv_content_container);
        if (constraintLayout != null) {
            missingId = R.id.ndmniv_delete_view;
            TextView textView = (TextView) inflate.findViewById(R.id.ndmniv_delete_view);
            if (textView != null) {
                missingId = R.id.ndmniv_desc_view;
                TextView textView2 = (TextView) inflate.findViewById(R.id.ndmniv_desc_view);
                if (textView2 != null) {
                    missingId = R.id.ndmniv_edit_view;
                    TextView textView3 = (TextView) inflate.findViewById(R.id.ndmniv_edit_view);
                    if (textView3 != null) {
                        missingId = R.id.ndmniv_icon_view;
                        ImageView imageView = (ImageView) inflate.findViewById(R.id.ndmniv_icon_view);
                        if (imageView != null) {
                            // The root itself is the swipe layout, and the cast throws
                            // ClassCastException if the layout's root has another type.
                            SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) inflate;
                            missingId = R.id.ndmniv_title_view;
                            TextView textView4 = (TextView) inflate.findViewById(R.id.ndmniv_title_view);
                            if (textView4 != null) {
                                // The root is passed twice, so swipeRoot and swipeLayout always
                                // refer to the same object.
                                return new NotesDirItemBinding(swipeRevealLayout, constraintLayout, textView, textView2, textView3, imageView, swipeRevealLayout, textView4);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null, with missingId naming the first one that failed.
        // For example, if the delete view is absent the message names ndmniv_delete_view and no
        // later lookup runs. getResourceName turns the integer id into its package:type/name form.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        // After inflate this is the same object as swipeLayout.
        return this.swipeRoot;
    }
}
