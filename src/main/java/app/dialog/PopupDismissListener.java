/*
 * Turns a popup dismissal into a cancel callback on the owning popup's listener, which is read at
 * dismissal time; nothing happens when no listener is set.
 */
package app.dialog;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener
{
    public final ChoicePopup owner;
    
    public PopupDismissListener(final ChoicePopup owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onDismiss() {
        final ChoicePopup.ChoicePopupListener listener = this.owner.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }
}
