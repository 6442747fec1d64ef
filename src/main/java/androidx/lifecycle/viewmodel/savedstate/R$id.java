/*
 * Holds two generated integer resource ids, one for the saved-state registry owner and one for the
 * view-model store owner.
 */
package androidx.lifecycle.viewmodel.savedstate;

public final class R$id {
    public static final int view_tree_saved_state_registry_owner = 2131232027;
    public static final int view_tree_view_model_store_owner = 2131232028;

    private R$id() {
    }
}
