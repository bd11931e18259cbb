/*
 * Marker interface with no members; RootViewHolder requires its view type V to implement it.
 */
package com.brilatia.discovery.ui.base

interface BaseView
