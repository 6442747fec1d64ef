/*
 * Holds one generated integer resource id, view_tree_saved_state_registry_owner, in a class that
 * cannot be instantiated.
 */
package androidx.savedstate.ktx;

public final class R$id {
    public static final int view_tree_saved_state_registry_owner = 2131232027;

    private R$id() {
    }
}
