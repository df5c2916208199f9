package com.torlador.util;

import com.torlador.TorlaDor;
import com.torlador.config.JobsConfig;

import fr.harmex.cobbledollars.common.utils.extensions.PlayerExtensionKt;

import java.math.BigInteger;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Utility class for handling Cobbledollars transfers.
 */
public class PaymentUtil {

    private PaymentUtil() {}

    /**
     * Pays a player the base amount times the payment multiplier in Cobbledollars and notifies
     * them.
     *
     * @param player The player to pay
     * @param baseAmount The base payment amount
     * @param level The player's level (not used in the payment)
     */
    public static void payPlayer(ServerPlayer player, int baseAmount, int level) {
        // Defaults to notifying the player.
        payPlayer(player, baseAmount, level, true);
    }

    /**
     * Pays a player the base amount times the payment multiplier in Cobbledollars with optional
     * notification.
     *
     * @param player The player to pay
     * @param baseAmount The base payment amount
     * @param level The player's level (not used in the payment)
     * @param notify Whether to send a notification message
     */
    public static void payPlayer(ServerPlayer player, int baseAmount, int level, boolean notify) {

        // Every payment passes here, so the config's payment multiplier applies to all of them.
        int amountToPay = (int) Math.round(baseAmount * JobsConfig.PAYMENT_MULTIPLIER.get());

        // Any exception from the balance read or write is logged, and the player is not told they
        // were paid; callers are still not told the payment failed.
        try {
            // Add to player's Cobbledollars balance
            BigInteger amount = BigInteger.valueOf(amountToPay);
            // BigInteger addition cannot overflow, so any int amount, including zero or a negative
            // value that lowers the balance, is applied as given.
            BigInteger newBalance = PlayerExtensionKt.getCobbleDollars(player).add(amount);
            PlayerExtensionKt.setCobbleDollars(player, newBalance);
        } catch (Exception e) {
            TorlaDor.LOGGER.error("Failed to pay player {} Cobbledollars", player.getName().getString(), e);
            return;
        }

        if (notify) {
            player.sendSystemMessage(Component.literal(
                    String.format("You received %d Cobbledollars.", amountToPay)));
        }
    }
}
