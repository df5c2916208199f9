// Stand-in for the mod loader's well-known folders: CONFIGDIR is the game dir's config folder; the
// host sets the game dir.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String folder;

    FMLPaths(String folder) {
        this.folder = folder;
    }

    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    public Path get() {
        return gameDir.resolve(folder);
    }
}
