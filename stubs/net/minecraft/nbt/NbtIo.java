// Stand-in for the game's NBT files: gzip-compressed NBT, written and read through adventure-nbt.
// A file that cannot be read as such throws IOException.
package net.minecraft.nbt;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntArrayBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.LongBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public class NbtIo {
    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        BinaryTagIO.writer().write(toBinary(tag), path, BinaryTagIO.Compression.GZIP);
    }

    /**
     * The accounter is ignored, so no size limit applies. The game enforces the accounter's quota,
     * though that matches only the unlimited kind.
     */
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try {
            return fromBinary(BinaryTagIO.unlimitedReader().read(path, BinaryTagIO.Compression.GZIP));
        } catch (RuntimeException e) {
            throw new IOException("Unreadable NBT file " + path, e);
        }
    }

    /**
     * Only compounds, ints, longs, bytes, int arrays and strings are handled; the game also writes
     * shorts, floats, doubles, lists and byte and long arrays.
     */
    private static CompoundBinaryTag toBinary(CompoundTag tag) {
        CompoundBinaryTag.Builder builder = CompoundBinaryTag.builder();
        for (Map.Entry<String, Object> entry : tag.values.entrySet()) {
            Object value = entry.getValue();
            BinaryTag binary;
            if (value instanceof CompoundTag compound) {
                binary = toBinary(compound);
            } else if (value instanceof Integer i) {
                binary = IntBinaryTag.intBinaryTag(i);
            } else if (value instanceof Long l) {
                binary = LongBinaryTag.longBinaryTag(l);
            } else if (value instanceof Byte b) {
                binary = ByteBinaryTag.byteBinaryTag(b);
            } else if (value instanceof int[] ints) {
                binary = IntArrayBinaryTag.intArrayBinaryTag(ints);
            } else {
                binary = StringBinaryTag.stringBinaryTag((String) value);
            }
            builder.put(entry.getKey(), binary);
        }
        return builder.build();
    }

    /**
     * Tags of any other type are silently dropped when reading, where the game reads every NBT
     * type.
     */
    private static CompoundTag fromBinary(CompoundBinaryTag binary) {
        CompoundTag tag = new CompoundTag();
        for (String key : binary.keySet()) {
            BinaryTag value = binary.get(key);
            if (value instanceof CompoundBinaryTag compound) {
                tag.values.put(key, fromBinary(compound));
            } else if (value instanceof IntBinaryTag i) {
                tag.values.put(key, i.value());
            } else if (value instanceof LongBinaryTag l) {
                tag.values.put(key, l.value());
            } else if (value instanceof ByteBinaryTag b) {
                tag.values.put(key, b.value());
            } else if (value instanceof IntArrayBinaryTag ints) {
                tag.values.put(key, ints.value());
            } else if (value instanceof StringBinaryTag s) {
                tag.values.put(key, s.value());
            }
        }
        return tag;
    }
}
