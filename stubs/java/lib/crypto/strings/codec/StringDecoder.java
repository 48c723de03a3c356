// Stand-in for lib.crypto.strings.codec.StringDecoder, the string codec the deep-link module
// (com.pm.liquidlink ConfigValues) hides its settings with. This stand-in decodes nothing: it
// returns its input unchanged.
package lib.crypto.strings.codec;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value, int key) {
        return value;
    }
}
