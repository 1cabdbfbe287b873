/*
 * Identity NodeFilter: filter returns the node it is given, null included, without changes.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.ui.NodeFilter;

/** Returns the node unchanged. */
final class PassThroughFilter implements NodeFilter {
	final WorldMapScreen screen;

	PassThroughFilter(WorldMapScreen screen) {
		this.screen=screen;
	}

	@Override
	public final Actor filter(Actor node) {
		return node;
	}
}
