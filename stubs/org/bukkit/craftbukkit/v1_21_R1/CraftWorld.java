// Stand-in for CraftBukkit's world (1.21, 1.21.1).
package org.bukkit.craftbukkit.v1_21_R1;

public class CraftWorld extends org.bukkit.craftbukkit.v1_20_R4.CraftWorld {
}
