/*
 * Reloads the owning fragment's birthdays whenever an event of type 2 arrives, and ignores every
 * other type.
 */
package app.birthday.index;

import app.event.AnalyticsEvent;
import io.reactivex.functions.Consumer;

public final class CompletionConsumer implements Consumer<Object>
{
    public final BirthIndexFragment owner;
    
    public CompletionConsumer(final BirthIndexFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void accept(final Object o) {
        // The cast fails with ClassCastException for anything other than an AnalyticsEvent, while
        // a null event passes through and is skipped.
        final AnalyticsEvent event = (AnalyticsEvent)o;
        final Integer type = event == null ? null : event.getType();
        if (type != null && 2 == type.intValue()) {
            this.owner.loadBirthdays();
        }
    }
}
