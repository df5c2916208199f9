// Stand-in for the mod loader's config kinds; a COMMON config is written as MODID-common.toml.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
