/*
 * Drives a version-bound fake entity through a spawn, model, pose, move, fire, health and despawn
 * sequence for two viewers and prints what each player's connection received. It then runs
 * commands through the version-bound command sender and prints each result.
 */
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

import ia.core.CommandCaptureTarget;
import ia.core.FakeEntity;
import ia.core.Implementations;
import ia.core.TrackedViewer;

import java.util.List;

import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R4.CraftServer;
import org.bukkit.craftbukkit.v1_20_R4.entity.CraftPlayer;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Plays the host and the caller for one server version: starts the stand-in server with two
 * players, runs each job of the fake entity and of the command sender once, and prints what each
 * player's connection received and each command's result.
 * Usage: Example 1.20.6|1.21|1.21.1
 */
public final class Example {
	public static void main(String[] args) {
		// args[0] must be one of the three versions in the usage line, because
		// Implementations.create throws for any other.
		CraftServer server = CraftServer.start(args[0], "alice", "bob");
		CraftPlayer alice = server.getPlayerExact("alice");
		CraftPlayer bob = server.getPlayerExact("bob");
		List<TrackedViewer> viewers = List.of(new TrackedViewer(alice), new TrackedViewer(bob));

		// Four arguments select the bound class's four-parameter constructor.
		FakeEntity entity = Implementations.create(FakeEntity.class, new Location(server.getWorld(), 10, 64, 10),
				EquipmentSlot.HEAD, true, false);
		System.out.println("FakeEntity: " + entity.getClass().getName());
		// The colour is set before sendModel, which builds the model item from it.
		entity.color = 0x3366FF;
		entity.sendSpawnPackets(viewers);
		entity.sendModel(viewers, 7);
		entity.sendRedModel(viewers, 7);
		entity.sendReplaceSlotItem(null, viewers, new ItemStack(Material.PLAYER_HEAD));
		entity.setSlotPose(15, 30, 0);
		entity.sendUpdatedPosePacket(viewers);
		// teleport and setRotation only mark the position and rotation as changed, and
		// sendUpdatedPosRotPacket then sends them.
		entity.teleport(new Location(server.getWorld(), 12, 64, 10));
		entity.setRotation(90);
		entity.sendUpdatedPosRotPacket(false, null, viewers);
		entity.isOnFire = true;
		entity.sendUpdateFire(viewers);
		// The attribute packet goes to the first player only, and the next line sends the destroy
		// packet to the second player only.
		entity.hideHealth(alice);
		entity.sendPacket(bob, new PacketPlayOutEntityDestroy(1000));
		// Each viewer is despawned separately, because sendDespawnPacket takes one viewer at a
		// time.
		viewers.forEach(entity::sendDespawnPacket);
		for (CraftPlayer player : List.of(alice, bob)) {
			System.out.println(player.getName() + " received:");
			for (Object message : player.received()) {
				// Hand-encoded packets arrive as raw buffers and are shown as hex, while the
				// others print through toString.
				System.out.println("  " + (message instanceof ByteBuf raw ? "raw " + ByteBufUtil.hexDump(raw) : message));
			}
		}

		CommandCaptureTarget sender = Implementations.create(CommandCaptureTarget.class);
		System.out.println("CommandCaptureTarget: " + sender.getClass().getName());
		// These runs are loud, so each command's output also reaches the console.
		for (String command : List.of("kill alice", "kill nobody", "fly")) {
			System.out.println(command + " -> " + sender.run(command, false));
		}
		// The silent run still returns its captured result.
		System.out.println("kill bob, silent -> " + sender.run("kill bob", true));
	}
}
