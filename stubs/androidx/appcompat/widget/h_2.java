// Stand-in for an androidx.appcompat name that ModelExporter uses as its (unused) glTF accessors holder.
package androidx.appcompat.widget;

public final class h_2 {
}
