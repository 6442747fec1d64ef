/*
 * Holds direct references to the root and four TextViews of one dialog layout, so the dialog reads
 * them as fields instead of looking them up by id. getRoot hands back the root ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of dialog_tomato_finish_confirm, in the order TomatoFinishDialog finds them.
 */
public final class DialogTomatoFinishConfirmBinding implements ViewBinding
{
    public final ConstraintLayout rootView;

    public final TextView tomatoFinishDialogTvCancel;

    public final TextView tomatoFinishDialogTvConfirm;

    public final TextView tomatoFinishDialogTvContent;

    public final TextView tomatoFinishDialogTvTitle;

    /**
     * Stores each argument as passed; the four TextView parameters share a type, so the compiler
     * cannot catch two passed in swapped order.
     */
    public DialogTomatoFinishConfirmBinding(ConstraintLayout rootView, TextView tomatoFinishDialogTvCancel,
                                            TextView tomatoFinishDialogTvConfirm, TextView tomatoFinishDialogTvContent,
                                            TextView tomatoFinishDialogTvTitle)
    {
        this.rootView = rootView;
        this.tomatoFinishDialogTvCancel = tomatoFinishDialogTvCancel;
        this.tomatoFinishDialogTvConfirm = tomatoFinishDialogTvConfirm;
        this.tomatoFinishDialogTvContent = tomatoFinishDialogTvContent;
        this.tomatoFinishDialogTvTitle = tomatoFinishDialogTvTitle;
    }

    /**
     * Returns the same ConstraintLayout that was passed to the constructor.
     */
    @Override
    public View getRoot()
    {
        return rootView;
    }
}
