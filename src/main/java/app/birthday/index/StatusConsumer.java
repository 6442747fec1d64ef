/*
 * On an event of type 2, starts an asynchronous LoadRelationsTask over the fragment's view model;
 * other types, a null event or a null type do nothing.
 */
package app.birthday.index;

import app.event.AnalyticsEvent;
import app.birthday.relation.LoadRelationsTask;
import app.birthday.relation.RelationViewModel;

import app.util.CommonUtils;
import io.reactivex.functions.Consumer;

public final class StatusConsumer implements Consumer<Object>
{
    public final BirthdayListFragment owner;
    
    public StatusConsumer(final BirthdayListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void accept(final Object o) {
        final AnalyticsEvent event = (AnalyticsEvent)o;
        final Integer type = event == null ? null : event.getType();
        if (type != null && 2 == type.intValue()) {
            // The view model is fetched on each event, so the task is skipped while it is null
            // instead of failing.
            final RelationViewModel viewModel = this.owner.getViewModel();
            if (viewModel != null) {
                CommonUtils.executeAsync(new LoadRelationsTask(viewModel));
            }
        }
    }
}
