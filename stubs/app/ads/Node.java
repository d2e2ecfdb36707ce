// Stand-in for a Google Mobile Ads internal type, under its shrunk name (used only as a type).
package app.ads;

public class Node {
}
