/*
 * Holds typed references to a settings form with a checkbox, a clearable input, two plain inputs,
 * an image and three labels, so callers use them without id lookups. getRoot returns the outer
 * ConstraintLayout.
 */
package app.login.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.libLogin.widget.ClearEditText;

public final class SettingsFormBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final CheckBox checkBox;

    public final ClearEditText clearInput;

    public final EditText inputA;
    
    public final EditText inputB;

    public final ImageView image;

    public final TextView labelA;
    
    public final TextView labelB;
    
    public final TextView labelC;

    /**
     * All eighteen arguments are positional: labelA to labelC are the twelfth to fourteenth,
     * sitting between progress-bar slots. Since many neighbours are TextView or View, a shifted
     * call can still compile and bind the wrong views, so keep the order exact.
     */
    public SettingsFormBinding(final ConstraintLayout rootView, final CheckBox checkBox,
                                final ClearEditText clearInput, final EditText inputA,
                                final EditText inputB, final ImageView image,
                                final LinearLayout globalProgressBarLl,
                                final LinearLayout progressBarLl,
                                final LinearLayout rootProgressBarLl,
                                final RelativeLayout globalProgressBarTitleTv,
                                final TextView progressBarTitleTv,
                                final TextView labelA,
                                final TextView labelB,
                                final TextView labelC,
                                final TextView rootProgressBarTitleTv,
                                final View globalProgressBarTv,
                                final View progressBarTv,
                                final View rootProgressBarTv) {
        this.root = rootView;
        this.checkBox = checkBox;
        this.clearInput = clearInput;
        this.inputA = inputA;
        this.inputB = inputB;
        this.image = image;
        this.labelA=labelA;
        this.labelB=labelB;
        this.labelC=labelC;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
