// Stand-in for an ads SDK view callback type (shrunk name) used only as a cast in an SDK branch.
package callbacks;

public class ViewCallback {
}
