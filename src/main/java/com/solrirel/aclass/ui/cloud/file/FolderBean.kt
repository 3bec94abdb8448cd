/*
 * Immutable value holding a display name, a time string and a folder flag.
 */
package com.solrirel.aclass.ui.cloud.file

data class FolderBean(val fieldName:String,val fieldtime:String,val isfolder:Boolean)
