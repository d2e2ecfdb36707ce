// Stand-in for Play services' binder constants, under its shrunk name.
package binder;

public final class Constants {
    public static final int TRANSACTION_CODE = 0;

    private Constants() {
    }
}
