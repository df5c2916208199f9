// Stand-in for the economy mod's player balance: one balance per player, 0 at first; the host
// prints each new balance.
package fr.harmex.cobbledollars.common.utils.extensions;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class PlayerExtensionKt {
    private static final Map<UUID, BigInteger> BALANCES = new HashMap<>();

    public static BigInteger getCobbleDollars(Player player) {
        return BALANCES.getOrDefault(player.getUUID(), BigInteger.ZERO);
    }

    public static void setCobbleDollars(Player player, BigInteger balance) {
        BALANCES.put(player.getUUID(), balance);
        System.out.println("* " + player.getName().getString() + " balance: " + balance);
    }
}
