/*
 * Dismisses the owning reminder dialog on any click, without notifying its reminder listener.
 */
package app.dialog;

import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener
{
    public final BirthReminderDialog owner;
    
    public ToolbarClickListener(final BirthReminderDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        this.owner.dismissDialog();
    }
}
