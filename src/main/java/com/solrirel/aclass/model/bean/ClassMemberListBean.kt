/*
 * Holds a mutable list of ClassMember entries as one data object.
 */
package com.solrirel.aclass.model.bean

import java.util.ArrayList

data class ClassMemberListBean(
    var classMembers: ArrayList<ClassMember>
)
