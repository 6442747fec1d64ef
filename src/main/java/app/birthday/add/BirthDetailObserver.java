/*
 * RxJava consumer that reloads the detail screen's relation data when an AnalyticsEvent with type
 * 2 and action 2 arrives; any other event, or a null one, is ignored.
 */
package app.birthday.add;

import app.event.AnalyticsEvent;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthDetailActivity;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class BirthDetailObserver implements Consumer<Object> {
    public final BirthDetailActivity activity;

    public BirthDetailObserver(BirthDetailActivity birthDetailActivity) {
        this.activity = birthDetailActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        BirthDetailActivity birthDetailActivity = this.activity;
        AnalyticsEvent analyticsEvent2 = (AnalyticsEvent) o;
        Intrinsics.checkNotNullParameter(birthDetailActivity, "this$0");
        // The boxed Integers are null-checked before unboxing, so an event with a null type or
        // action is skipped instead of throwing.
        Integer type = analyticsEvent2 == null ? null : analyticsEvent2.getType();
        if (type != null && 2 == type.intValue()) {
            Integer result = analyticsEvent2 == null ? null : analyticsEvent2.getAction();
            if (result != null && 2 == result.intValue()) {
                // The reload is keyed by the birth id the activity holds.
                birthDetailActivity.getRelationViewModel().loadRelation(birthDetailActivity.getBirthId());
            }
        }
    }
}
