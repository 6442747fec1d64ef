/*
 * Flips the dialog's all-checked flag and its icon, toggles each toggleable reminder in the
 * adapter, then refreshes the dialog state.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;

import app.birthday.list.ReminderAdapter;
import app.birthday.model.ReminderSetting;
import app.ui.binding.SwitchRecyclerBinding;

import java.util.List;

import zalnevan.calendar.R;

public final class CheckToggleClickListener implements View.OnClickListener
{
    public final BirthReminderDialog owner;
    
    public CheckToggleClickListener(final BirthReminderDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        final BirthReminderDialog owner = this.owner;
        // Turning the flag off shows the select icon, and turning it on shows the normal icon.
        if (owner.allChecked) {
            owner.allChecked = false;
            ((SwitchRecyclerBinding)owner.getBinding()).checkIcon.setImageResource(R.mipmap.icon_cb_round_hook_select);
        } else {
            owner.allChecked = true;
            final ImageView checkIcon = ((SwitchRecyclerBinding)owner.getBinding()).checkIcon;
            if (checkIcon != null) {
                checkIcon.setImageResource(R.mipmap.icon_cb_round_hook_normal);
            }
        }
        final ReminderAdapter adapter = owner.adapter;
        final List<?> items = adapter != null ? adapter.items : null;
        if (items != null && !items.isEmpty()) {
            final int size = items.size();
            // toggleItem runs once for each toggleable index, so with four items where 1 and 3 are
            // toggleable it is called with 1, then 3; every element must be a ReminderSetting for
            // the cast to succeed.
            for (int i = 0; i < size; i++) {
                if (((ReminderSetting)items.get(i)).isToggleable()) {
                    final ReminderAdapter current = owner.adapter;
                    if (current != null) {
                        current.toggleItem(i);
                    }
                }
            }
        }
        // Runs even when the adapter or its list is missing or empty.
        owner.refreshState();
    }
}
