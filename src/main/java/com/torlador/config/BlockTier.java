/*
 * Three mining tiers, each paying between a base and a maximum that scale with player level, plus
 * a fixed XP award.
 */
package com.torlador.config;

public enum BlockTier {
    LOW(1, 5, 1),
    MEDIUM(2, 10, 2),
    HIGH(3, 15, 3);

    private final int basePayment;
    private final int maxPayment;
    private final int xpAmount;

    BlockTier(int basePayment, int maxPayment, int xpAmount) {
        this.basePayment = basePayment;
        this.maxPayment = maxPayment;
        this.xpAmount = xpAmount;
    }

    public int getPaymentForLevel(int level) {
        float t = Math.min(level, 100) / 100f;
        // Levels cap at 100 and the cast truncates: HIGH at level 33 gives 3 + 12 × 0.33 = 6.96,
        // paid as 6.
        return (int) (basePayment + (maxPayment - basePayment) * t);
    }

    public int getXP() {
        return xpAmount;
    }
}
