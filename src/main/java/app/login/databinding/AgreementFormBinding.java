/*
 * Holds typed references to the views of one form layout, so callers reach them without repeated
 * lookups. The object is built once from already-found views, and getRoot returns the outermost
 * layout, as ViewBinding requires.
 */
package app.login.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.libLogin.widget.ClearEditText;

public final class AgreementFormBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ClearEditText clearInput;

    public final EditText input;

    public final RelativeLayout containerRl;

    public final TextView labelA;

    public final TextView labelB;

    public final TextView labelC;
    
    public final TextView labelD;

    /**
     * The arguments are stored by position: containerRl comes from btnRl, and labelB to labelD
     * come from titleB to titleD. Keep the call order in step with this list.
     */
    public AgreementFormBinding(
    		final ConstraintLayout rootView,
    		final ClearEditText clearInput,
    		final EditText input,
    		final LinearLayout loadingLl,
    		final LinearLayout progressBarLl,
    		final RelativeLayout rootProgressBarRl,
			final RelativeLayout btnRl,
			final TextView labelA,
    		final TextView titleB,
    		final TextView titleC,
			final TextView titleD,
			final TextView extraLabelA,
			final TextView extraLabelB,
    		final View globalTv,
    		final View dividerB) {
        this.root = rootView;
        this.clearInput = clearInput;
        this.input = input;
        this.containerRl =btnRl;
        this.labelA=labelA;
        this.labelB=titleB;
        this.labelC=titleC;
        this.labelD=titleD;
    }

    /**
     * Returns the same RelativeLayout object as the public containerRl field.
     */
    public RelativeLayout getContainer() {
        return containerRl;
    }

    @Override
    public View getRoot() {
        // Gives ViewBinding users the ConstraintLayout passed as rootView, for example to set as
        // the content view.
        return root;
    }
}
