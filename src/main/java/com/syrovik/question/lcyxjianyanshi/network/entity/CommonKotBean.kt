/*
 * Holds text fields, an optional VipBean list and update details, each with a default value.
 */
package com.syrovik.question.lcyxjianyanshi.network.entity

/**
 * Only productIntr, vips and updateContent accept null.
 */
data class CommonKotBean(
    /**
     * 产品介绍
     */
    var productIntr: String? = "null",
    val aboutUs: String = "",
    val contactUs: String = "",
    val vips: List<VipBean>? = null,
    val dburl: String = "",//数据库下载地址
    /**
     * 更新时间
     */
    val updateTime: String = "",
    val dbAddress: String = "",
    val updateContent: String? = "" //更新内容
)
