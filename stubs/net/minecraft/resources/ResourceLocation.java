// Stand-in for the game's namespaced ids ("namespace:path"); tryParse gives null for an invalid id.
package net.minecraft.resources;

import java.util.regex.Pattern;

public final class ResourceLocation {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) {
            // The game throws ResourceLocationException here, not IllegalArgumentException.
            throw new IllegalArgumentException("Invalid id: " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        // An id that starts with a colon gets an empty namespace here and so gives null; the game
        // reads it as minecraft.
        String namespace = colon >= 0 ? id.substring(0, colon) : "minecraft";
        String path = id.substring(colon + 1);
        if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) {
            return null;
        }
        return new ResourceLocation(namespace, path);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
