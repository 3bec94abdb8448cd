/*
 * Holds the comment and user id for a contact being added.
 */
package com.solrirel.aclass.model.requestBean

data class AddContactBean(var contactComment: String, var contactUserId: Int) {
}
