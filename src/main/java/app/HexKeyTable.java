package app;

/**
 * Parses a string of hex digits into an array of digit values.
 */
public class HexKeyTable {

    int[] values;

    /**
     * Parse and build the value table from a raw string.
     */
    public HexKeyTable(String hexString) {
        fillValues(hexString);
    }

    /**
     * Return the internal key-value array.
     */
    int[] getValues() {
        return this.values;
    }

    /**
     * Fill in the key values from the given hex string.
     */
    private void fillValues(String hexString) {
        StringBuffer clean = preprocess(hexString);

        this.values = new int[clean.length()];

        for (int i = 0; i < clean.length(); i++) {
            this.values[i] = hexDigitValue(clean.charAt(i));
        }
    }

    /**
     * Convert a single hex digit char to its int value.
     * Returns 0 for any other char.
     */
    private int hexDigitValue(char c) {
        if (!MainMenu.devMode) {
            switch (c) {
                case '1':
                    return 1;
                case '2':
                    return 2;
                case '3':
                    return 3;
                case '4':
                    return 4;
                case '5':
                    return 5;
                case '6':
                    return 6;
                case '7':
                    return 7;
                case '8':
                    return 8;
                case '9':
                    return 9;
                case 'A':
                    return 10;
                case 'B':
                    return 11;
                case 'C':
                    return 12;
                case 'D':
                    return 13;
                case 'E':
                    return 14;
                case 'F':
                    return 15;
                default:
                    return 0;
            }
        }
        return c;
    }

    /**
     * Copies the string; for each '[' the following character is inserted
     * two places before the end of the output and the one after it is skipped.
     */
    private StringBuffer preprocess(String template) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < template.length(); i++) {
            if (template.charAt(i) == '[') {
                int pos = result.length() - 2;
                i++;
                result.insert(pos, template.charAt(i));
                i++;
                if (MainMenu.devMode) {
                    result.append(template.charAt(i));
                    result.append(xorDecode("\037fW7"));
                }
                continue;
            }
            result.append(template.charAt(i));
            result.append(xorDecode("\037fW7"));
        }
        return result;
    }

    /**
     * XOR-decodes an obfuscated string with a five-value repeating key.
     */
    private static String xorDecode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // the body always runs at least once
        do {
            int key;
            switch (i % 5) {
                case 0:  key = 0x2F; break;
                case 1:  key = 0x56; break;
                case 2:  key = 0x67; break;
                case 3:  key = 0x07; break;
                default: key = 'E'; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
