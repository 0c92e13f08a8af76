/*
 * Accumulates a frame in memory: fixed-width decimal headers and raw byte runs, in call order,
 * returned as one array.
 */
package ctrip.business.handle;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class SerializeWriter {
    private final ByteArrayOutputStream out;

    public SerializeWriter(int size) {
        out = new ByteArrayOutputStream(size);
    }

    /**
     * The value as decimal ASCII, zero-padded to width characters.
     */
    public void writeInt(int value, int width) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(width);
        // Left-pads with zeros, e.g. writeInt(345, 8) writes the ASCII bytes "00000345".
        for (int i = text.length(); i < width; i++) {
            sb.append('0');
        }
        sb.append(text);
        out.write(sb.toString().getBytes(StandardCharsets.US_ASCII), 0, width);
    }

    public void writeByteArr(byte[] bytes, int length) {
        // Copies the first length bytes of the array.
        out.write(bytes, 0, length);
    }

    public byte[] toByteArr() {
        return out.toByteArray();
    }
}
