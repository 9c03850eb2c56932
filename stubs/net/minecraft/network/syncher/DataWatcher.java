// Stand-in for the Minecraft server's entity data: the entity's values by key.
package net.minecraft.network.syncher;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.network.RegistryFriendlyByteBuf;

public class DataWatcher {
	private final Map<Integer, Item<?>> items = new TreeMap<>();

	public <T> void define(DataWatcherObject<T> key, T value) {
		// Replaces a repeated index here; the server's entity data rejects duplicate ids.
		items.put(key.a(), new Item<>(key, value));
	}

	@SuppressWarnings("unchecked")
	public <T> Item<T> b(DataWatcherObject<T> key) {
		return (Item<T>) items.get(key.a());
	}

	/** All values, as a spawn sends them. */
	public List<c<?>> c() {
		return items.values().stream().<c<?>>map(Item::value).toList();
	}

	public static class Item<T> {
		private final DataWatcherObject<T> key;
		private T value;

		Item(DataWatcherObject<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		public DataWatcherObject<T> a() {
			return key;
		}

		public T b() {
			return value;
		}

		public void a(T value) {
			this.value = value;
		}

		c<T> value() {
			return new c<>(key.a(), key.b(), value);
		}
	}

	/** One value as a packet carries it. */
	public record c<T>(int id, DataWatcherSerializer<T> serializer, T value) {
		/** Writes the index byte, the serializer id, then the value. */
		public void a(RegistryFriendlyByteBuf buffer) {
			buffer.k(id);
			buffer.c(serializer.id());
			serializer.writer().accept(buffer, value);
		}
	}
}
