// Stand-in for the creature mod's creature: only whether it is shiny.
package com.cobblemon.mod.common.pokemon;

public record Pokemon(boolean getShiny) {
}
