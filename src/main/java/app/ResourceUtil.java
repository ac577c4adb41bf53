package app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static utility for streaming text and binary resources from the JAR.
 */
public class ResourceUtil {

    /**
     * Read an entire resource from the JAR as a StringBuffer.
     */
    static StringBuffer readResource(String name) {
        StringBuffer result = new StringBuffer();
        try {
            InputStream stream = Object.class.getResourceAsStream(name);
            byte[] buf = new byte[1];
            while (true) {
                if (stream.read(buf) == -1) {
                    break;
                }
                result.append(new String(buf));
            }
            stream.close();
        } catch (IOException e) {
            // ignore
        }
        return result;
    }

    /**
     * Read a text resource as an array of trimmed, non-blank lines.
     */
    static String[] readLines(String fullName) {
        String longStringWithAllTheContent = readResource(fullName).append('\n').toString();

        // first pass: collect the non-blank lines
        String[] lineCache = new String[longStringWithAllTheContent.length()];
        int index = 0;
        int newPos = 0;
        int oldPos = 0;
        newPos = longStringWithAllTheContent.indexOf("\n", oldPos);
        while (true) {
            if (newPos == -1) {
                break;
            }
            String content = longStringWithAllTheContent.substring(oldPos, newPos).trim();
            oldPos = newPos + 1;
            newPos = longStringWithAllTheContent.indexOf("\n", oldPos);

            if (content.compareTo("") == 0) {
                continue;
            }

            lineCache[index++] = content;
        }

        // second pass: copy to exact-size array
        String[] lines = new String[index];
        for (int i = 0; i < index; i++) {
            lines[i] = lineCache[i];
        }

        return lines;
    }

    /**
     * Read a binary resource from the JAR.
     */
    static byte[] readBytes(String name) {
        try {
            InputStream stream = Object.class.getResourceAsStream(name);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[2000];
            int count;
            while ((count = stream.read(buf)) != -1) {
                bytes.write(buf, 0, count);
            }
            stream.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return new byte[1];
        }
    }

    StringBuffer createBuffer() {
        return new StringBuffer();
    }
}
