public final class CyrillicConverter {
    private static boolean enabled;

    static {
        // Conversion is on only when the device reports locale id 1049; otherwise strings are
        // returned unchanged.
        enabled = Device.getLocaleId() == 1049;
    }

    /**
     * Converts a string from a single-byte Cyrillic encoding
     *
     * @param s
     * @return преобразованная строка
     */
    public final static String convert(String s) {
        if (!enabled) {
            return s;
        } else {
            // Each byte in the default encoding becomes one char, so the input must be
            // single-byte.
            byte[] bytes = s.getBytes();
            char[] chars = new char[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                chars[i] = toCyrillic(bytes[i]);
            }
            return new String(chars);
        }
    }

    /**
     * Преобразование байта в символ
     *
     * @param i
     * @return  кириллический символ
     */
    private static char toCyrillic(int i) {
        // Bytes are signed, so -64 becomes 192, which maps to 192 + 848 = 1040 (U+0410). Values
        // below 128 pass through unchanged.
        if (i < 0) {
            i += 256;
        }
        char c;
        if ((c = (char) i) < '\200') {
            return c;
        }
        if (i == 168) {
            return '\u0401';
        }
        if (i == 184) {
            return '\u0451';
        }
        if (i >= 192 && i <= 0xff) {
            return (char) (i + 848);
        } else {
            return c;
        }
    }
}
