package com.solrirel.aclass.education.rtmtoken;

/**
 * unpack  byte buffer to message interface, unmarshal means unpack
 */
public abstract interface PackableEx extends Packable{


	/**
	 * Must read fields in the same order that marshal wrote them.
	 */
	public abstract void unmarshal(ByteBuf in);
}
