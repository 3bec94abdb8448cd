package com.solrirel.aclass.ui.main.discover.data

/**
 * The play token handed to the player together with the section's vid.
 */
data class VideoPlayAuthBean(var videoPlayAuth: String)
