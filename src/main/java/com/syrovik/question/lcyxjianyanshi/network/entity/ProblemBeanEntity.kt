/*
 * Mutable record of one item's string fields, from id and title through ptype, images and
 * browseNum to content.
 */
package com.syrovik.question.lcyxjianyanshi.network.entity

/**
 * Every property has a default, so the class can be built with no arguments.
 */
data class ProblemBeanEntity(
    var id: String? = "",
    var title: String? = "",
    var imageUrl: String = "",
    var ptype: String = "",
    var publishDate: String = "",
    var bannerImage: String? = "",
    var browseNum: String? = "",
    var content: String? = ""
)
