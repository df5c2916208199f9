// Stand-in for the game's item list (the job icons the mod names).
package net.minecraft.world.item;

public class Items {
    public static final Item PAPER = new Item("minecraft:paper");
    public static final Item IRON_PICKAXE = new Item("minecraft:iron_pickaxe");
    public static final Item IRON_AXE = new Item("minecraft:iron_axe");
    public static final Item IRON_SHOVEL = new Item("minecraft:iron_shovel");
    public static final Item FISHING_ROD = new Item("minecraft:fishing_rod");
    public static final Item LEAD = new Item("minecraft:lead");
    public static final Item NETHER_STAR = new Item("minecraft:nether_star");
    public static final Item EGG = new Item("minecraft:egg");
    public static final Item WHEAT = new Item("minecraft:wheat");
    public static final Item SWEET_BERRIES = new Item("minecraft:sweet_berries");
}
