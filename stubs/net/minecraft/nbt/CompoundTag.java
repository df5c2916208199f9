// Stand-in for the game's NBT compound: named values (int, long, string, byte, int array, compound).
// Missing keys read as 0, "" or an empty compound, as in the game.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag {
    /**
     * Keys keep their insertion order in this stub, unlike the game's compound, which stores them
     * in a hash map.
     */
    final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, CompoundTag tag) {
        values.put(key, tag);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void putUUID(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        values.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        return getInt(key) != 0;
    }

    public UUID getUUID(String key) {
        if (!(values.get(key) instanceof int[] a) || a.length != 4) {
            throw new IllegalArgumentException("Expected a UUID under " + key);
        }
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
