package com.solrirel.aclass.education.rtmtoken;

/**
 * The byte buffer that Packable/PackableEx pack into and read from; no code packs a message yet.
 */
public class ByteBuf {
}
