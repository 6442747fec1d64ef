/*
 * Holds one generated integer resource id, view_tree_view_model_store_owner, in a class that
 * cannot be instantiated.
 */
package androidx.lifecycle.viewmodel.ktx;

public final class R$id {
    public static final int view_tree_view_model_store_owner = 2131232028;

    private R$id() {
    }
}
