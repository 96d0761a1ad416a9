package np.dcc.protect;

/**
 * Stand-in for the code protector's native loader, which this project does not hold. It loads
 * nothing, so NativeProxy's native handlers stay unbound.
 */
public final class EntryPoint {
    private EntryPoint() {
    }

    public static void stub(int id) {
    }
}
