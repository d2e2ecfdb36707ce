// Stand-in for an ads SDK callback type (shrunk name) used only as a cast in an SDK branch.
package adsupport;

public class AdCallbackTarget {
}
