// Stand-in for the Minecraft server's potion contents: potion e, colour, effects d; a is empty.
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;

public record PotionContents(Optional<?> e, Optional<Integer> color, List<?> d) {
	public static final PotionContents a = new PotionContents(Optional.empty(), Optional.empty(), List.of());
}
