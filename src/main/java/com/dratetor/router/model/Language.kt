package com.dratetor.router.model

/** The project's area codes (ProjectInfo.area). */
object Language {
    const val CN = "cn"
}
