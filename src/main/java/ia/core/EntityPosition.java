/*
 * Holds x, y and z as public doubles that are changed in place.
 */
package ia.core;

/**
 * A mutable entity position.
 */
public class EntityPosition {
	public double x;
	public double y;
	public double z;

	public EntityPosition(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Returns an independent snapshot, so later edits to either object leave the other unchanged.
	 */
	public EntityPosition copy() {
		return new EntityPosition(x, y, z);
	}
}
