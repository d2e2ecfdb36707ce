// Stand-in for androidx.work's ConstraintListener under its shrunk name.
package j1;

public interface a_2<T> {
    void a(T value);
}
