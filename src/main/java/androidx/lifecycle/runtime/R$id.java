/*
 * Holds the same generated view_tree_lifecycle_owner resource id value in a class that cannot be
 * instantiated.
 */
package androidx.lifecycle.runtime;

public final class R$id {
    public static final int view_tree_lifecycle_owner = 2131232026;

    private R$id() {
    }
}
