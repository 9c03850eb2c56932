// Stand-in for the Minecraft server's vector: x, y and z in c, d and e.
package net.minecraft.world.phys;

public class Vec3D {
	public final double c;
	public final double d;
	public final double e;

	public Vec3D(double x, double y, double z) {
		this.c = x;
		this.d = y;
		this.e = z;
	}

	@Override
	public String toString() {
		return "(" + c + ", " + d + ", " + e + ")";
	}
}
