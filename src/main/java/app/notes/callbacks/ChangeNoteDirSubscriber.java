/*
 * Rx consumer that logs each ChangeNoteDirEvent and then has the notes fragment's view model
 * select the directory id the event carries.
 */
package app.notes.callbacks;

import app.base.event.ChangeNoteDirEvent;
import app.log.Logger;

import com.zalnevan.dotdrip.uipages.notes.HomeNotesFragment;
import io.reactivex.functions.Consumer;

public final class ChangeNoteDirSubscriber implements Consumer<Object> {
    public final HomeNotesFragment fragment;

    public ChangeNoteDirSubscriber(HomeNotesFragment homeNotesFragment) {
        this.fragment = homeNotesFragment;
    }

    @Override
    public final void accept(Object obj) {
        // A value of any other type makes this cast throw ClassCastException; a null event is
        // logged and then ignored.
        ChangeNoteDirEvent event = (ChangeNoteDirEvent) obj;
        Logger.logDebug("HomeNotesFragment", "ChangeNoteDirEvent -> " + event);
        if (event != null) {
            this.fragment.getNotesViewModel().selectDir(event.getDirId());
        }
    }
}
