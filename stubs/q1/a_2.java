// Stand-in for androidx.work's TaskExecutor under its shrunk name.
package q1;

public interface a_2 {
}
