package com.solrirel.aclass.education.rtmtoken;

/**
 * pack message to byte buffer interface, marshal means pack
 */
public abstract interface Packable {

	/**
	 * Implementations write their fields into out and return a buffer for further packing.
	 */
	public abstract ByteBuf marshal(ByteBuf out);
}
