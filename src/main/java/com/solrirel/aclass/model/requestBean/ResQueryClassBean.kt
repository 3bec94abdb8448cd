/*
 * Plain class holding two mutable ints, current and size; unlike the others it is not a data
 * class, so instances compare by identity.
 */
package com.solrirel.aclass.model.requestBean

class ResQueryClassBean(var current: Int , var size: Int)
