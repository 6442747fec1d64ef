/*
 * Holds typed references to a form with a clearable input, two plain inputs, an image and two
 * titles, so callers reach them without lookups. getRoot returns the outer ConstraintLayout.
 */
package app.login.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.libLogin.widget.ClearEditText;

public final class EditFormBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ClearEditText clearInput;

    public final EditText inputA;

    public final EditText inputB;

    public final ImageView image;

    public final TextView titleA;
    
    public final TextView titleB;

    /**
     * Fields are copied from the same-named arguments. The three LinearLayout and three View slots
     * sit between image and the titles, so a call must pass them in this order for titleA and
     * titleB to land correctly.
     */
    public EditFormBinding(
    		final ConstraintLayout rootView,
    		final ClearEditText clearInput,
    		final EditText inputA,
    		final EditText inputB,
    		final ImageView image,
    		final LinearLayout loadingLl,
    		final LinearLayout progressBarLl,
    		final LinearLayout rootProgressBarLl,
    		final TextView titleA,
    		final TextView titleB,
			final TextView titleC,
    		final View dividerA,
    		final View dividerB,
    		final View dividerD) {
        this.root = rootView;
        this.clearInput = clearInput;
        this.inputA = inputA;
        this.inputB = inputB;
        this.image = image;
        this.titleA=titleA;
        this.titleB=titleB;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
