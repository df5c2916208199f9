// Stand-in for the mod loader's listener priorities: the bus calls HIGHEST first, LOWEST last.
package net.neoforged.bus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
