/*
 * Holds typed references to an input form with a clearable field, a plain field, an image, a
 * divider, a title and a subtitle, so callers use them without id lookups. getRoot returns the
 * outer ConstraintLayout.
 */
package app.login.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.libLogin.widget.ClearEditText;

public final class InputFormBinding implements ViewBinding {
	public final ConstraintLayout root;

	public final ClearEditText clearInput;

	public final EditText input;

	public final View divider;

	public final ImageView image;

	public final TextView subtitle;

	public final TextView title;

	/**
	 * title is taken from the tenth argument, subtitleATv, and subtitle from the ninth. Every
	 * other field is copied from the same-named argument.
	 */
	public InputFormBinding(
			final ConstraintLayout root,
			final ClearEditText clearInput,
			final EditText input,
			final ImageView image,
			final LinearLayout containerGroup,
			final LinearLayout group,
			final RelativeLayout labelLayout,
			final View divider,
			final TextView subtitle,
			final TextView subtitleATv,
			final TextView sequenceDiagramDividerA,
			final View sequenceDiagramDividerB,
			final View titleATv) {
		this.root = root;
		this.clearInput = clearInput;
		this.input = input;
		this.image = image;
		this.title = subtitleATv;
		this.divider = divider;
		this.subtitle = subtitle;
	}

	@Override
	public View getRoot() {
		return root;
	}
}
