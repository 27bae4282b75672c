/*
 * Joins AppTarget labels with slashes, in declaration order.
 */
package com.prirovio.fundesktopcomponent.chatskin.bean

fun Collection<AppTarget>.targetLabelText(): String =
	sortedBy { it.ordinal }.joinToString("/") { it.label }
