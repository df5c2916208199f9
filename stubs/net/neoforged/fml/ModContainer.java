// Stand-in for the mod loader's per-mod container: registerConfig creates or reads the mod's TOML
// config in the config folder through the spec.
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        String name = modId + "-" + type.name().toLowerCase() + ".toml";
        // Loads now; NeoForge loads configs later.
        spec.load(FMLPaths.CONFIGDIR.get().resolve(name));
    }
}
