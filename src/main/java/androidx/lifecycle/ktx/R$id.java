/*
 * Holds one generated integer resource id, view_tree_lifecycle_owner, in a class that cannot be
 * instantiated.
 */
package androidx.lifecycle.ktx;

public final class R$id {
    public static final int view_tree_lifecycle_owner = 2131232026;

    private R$id() {
    }
}
