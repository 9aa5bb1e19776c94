// Stand-in for kotlinx.coroutines.internal.Symbol (a named marker object; kind is the shared-class tag).
package d1;

public final class p_2 {
    public final int kind;
    public final String symbol;

    public p_2(int kind, String symbol) {
        this.kind = kind;
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
