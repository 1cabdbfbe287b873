package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.ui.Node;

final class ShowBigMapCallback implements k {
    final WorldMapScreen screen;
    private final Node view;

    ShowBigMapCallback(WorldMapScreen screen, Node view) {
        this.screen = screen;
        this.view = view;
    }

    @Override
    public final void a() {
        // view is the node captured when this callback was built.
        screen.showEndPanel(view);
    }
}
