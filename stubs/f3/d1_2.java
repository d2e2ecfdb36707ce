// Stand-in for a Google Mobile Ads internal type, under its shrunk name (used only as a type).
package f3;

public class d1_2 {
}
