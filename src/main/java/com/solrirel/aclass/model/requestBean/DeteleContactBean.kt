/*
 * Carries only the user id of the contact to delete.
 */
package com.solrirel.aclass.model.requestBean

data class DeteleContactBean(var contactUserId: Int) {
}
