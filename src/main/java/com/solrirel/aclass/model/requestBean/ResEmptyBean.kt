/*
 * Declares a class with no members; instances compare by identity, since it does not override
 * equals.
 */
package com.solrirel.aclass.model.requestBean

class ResEmptyBean
