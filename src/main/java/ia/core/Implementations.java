package ia.core;

import java.lang.reflect.Constructor;
import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import org.bukkit.Bukkit;

/**
 * Creates the class bound by {@link ImplBinding} to a type and to the running server's version.
 */
public final class Implementations {
	/** The project's version-bound classes. */
	static final List<Class<?>> CLASSES = List.of(
			app.nms.v1_20_6.ArmorStandCloudEntity.class, app.nms.v1_20_6.CapturingCommandSender.class,
			hologram.nms.v1_21.ArmorStandDisplay.class, hologram.nms.v1_21.ConsoleCommandSender.class,
			hologram.nms.v1_21_1.ArmorStandHologram.class, hologram.nms.v1_21_1.CapturingCommandSender.class);

	private Implementations() {
	}

	/**
	 * The running version comes from the server's Bukkit version, "1.21.1-R0.1-SNAPSHOT" being
	 * {@link Version#v1_21_1}. The constructor taking as many arguments as given is used.
	 */
	public static <T> T create(Class<T> type, Object... args) {
		// Keeps the text before the first dash: "1.21-R0.1-SNAPSHOT" gives v1_21. A version
		// outside the enum makes valueOf throw IllegalArgumentException.
		Version version = Version.valueOf("v" + Bukkit.getBukkitVersion().split("-")[0].replace('.', '_'));
		for (Class<?> candidate : CLASSES) {
			// Every listed class must carry the annotation; without it this is null and the next
			// line throws.
			ImplBinding binding = candidate.getAnnotation(ImplBinding.class);
			if (binding.type() != type || binding.version() != version) {
				continue;
			}
			for (Constructor<?> constructor : candidate.getConstructors()) {
				// Only the count is matched; arguments of the wrong types make newInstance throw
				// IllegalArgumentException, which is not caught here.
				if (constructor.getParameterCount() == args.length) {
					try {
						return type.cast(constructor.newInstance(args));
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException("Cannot create " + candidate.getName(), e);
					}
				}
			}
		}
		// Also reached when the bound class has no public constructor of that count.
		throw new IllegalStateException("No " + type.getSimpleName() + " for " + version
				+ " taking " + args.length + " arguments");
	}
}
