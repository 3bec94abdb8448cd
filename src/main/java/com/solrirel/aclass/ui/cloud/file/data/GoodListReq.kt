/*
 * An empty request type that carries no fields at all.
 */
package com.solrirel.aclass.ui.cloud.file.data

class GoodListReq()
