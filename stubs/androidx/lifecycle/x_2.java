// Stand-in for androidx.lifecycle's ViewModelStoreOwner under its shrunk name.
package androidx.lifecycle;

public interface x_2 {
    /** getViewModelStore. */
    Object g();
}
