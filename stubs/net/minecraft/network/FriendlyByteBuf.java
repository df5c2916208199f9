// Stand-in for the game's packet buffer: var-ints, var-longs and UTF-8 strings, written then read
// back in the same order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] readable;
    private int readIndex;

    public FriendlyByteBuf writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            written.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        written.write((int) value);
        return this;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        return writeVarLong(value & 0xFFFFFFFFL);
    }

    /**
     * No length cap here; the game's buffer throws for strings over 32767 characters.
     */
    public FriendlyByteBuf writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        written.writeBytes(bytes);
        return this;
    }

    public long readVarLong() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
            if (shift > 63) {
                throw new IllegalStateException("VarLong too big");
            }
        }
    }

    public int readVarInt() {
        return (int) readVarLong();
    }

    public String readUtf() {
        int length = readVarInt();
        String value = new String(readable(), readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        return value;
    }

    private byte readByte() {
        if (readIndex >= readable().length) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return readable[readIndex++];
    }

    private byte[] readable() {
        if (readable == null) {
            // Writes after the first read are never seen, unlike the game's buffer, where reads
            // follow writes.
            readable = written.toByteArray();
        }
        return readable;
    }
}
