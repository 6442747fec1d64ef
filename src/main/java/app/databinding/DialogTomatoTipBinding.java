/*
 * Holds direct references to the root and seven child views of one dialog layout: a CheckBox, a
 * RelativeLayout and five TextViews, all set once by the constructor. getRoot returns the root
 * ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of dialog_tomato_tip, in the order TomatoTipDialog finds them.
 */
public final class DialogTomatoTipBinding implements ViewBinding
{
    public final ConstraintLayout rootView;

    public final CheckBox tomatoTipDialogCbTip;

    /**
     * A TextView, apart from the CheckBox field; code that reads the check state must use
     * tomatoTipDialogCbTip.
     */
    public final TextView tomatoTipDialogCbTipText;

    /**
     * Declared as RelativeLayout, so the binding exposes it as that class.
     */
    public final RelativeLayout tomatoTipDialogLlCb;

    public final TextView tomatoTipDialogTvCancel;

    public final TextView tomatoTipDialogTvConfirm;

    public final TextView tomatoTipDialogTvContent;

    public final TextView tomatoTipDialogTvTitle;

    /**
     * Stores each argument as passed, with no null check; same-typed parameters such as the four
     * trailing TextViews are not told apart by the compiler, so a swapped order binds the wrong
     * view.
     */
    public DialogTomatoTipBinding(ConstraintLayout rootView, CheckBox tomatoTipDialogCbTip,
                                  TextView tomatoTipDialogCbTipText, RelativeLayout tomatoTipDialogLlCb,
                                  TextView tomatoTipDialogTvCancel, TextView tomatoTipDialogTvConfirm,
                                  TextView tomatoTipDialogTvContent, TextView tomatoTipDialogTvTitle)
    {
        this.rootView = rootView;
        this.tomatoTipDialogCbTip = tomatoTipDialogCbTip;
        this.tomatoTipDialogCbTipText = tomatoTipDialogCbTipText;
        this.tomatoTipDialogLlCb = tomatoTipDialogLlCb;
        this.tomatoTipDialogTvCancel = tomatoTipDialogTvCancel;
        this.tomatoTipDialogTvConfirm = tomatoTipDialogTvConfirm;
        this.tomatoTipDialogTvContent = tomatoTipDialogTvContent;
        this.tomatoTipDialogTvTitle = tomatoTipDialogTvTitle;
    }

    @Override
    public View getRoot()
    {
        return rootView;
    }
}
