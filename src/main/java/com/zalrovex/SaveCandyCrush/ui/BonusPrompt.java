package com.zalrovex.SaveCandyCrush.ui;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.platform.AppInfo;
import com.zalrovex.lib.platform.UrlOpener;

/**
 * Opens the vote and "more games" pages when the matching flags are set.
 */
public class BonusPrompt extends SceneController {
    
    @Override
    public final void openVoteUrl() {
        // Opens the vote page only when flag 128 is set; the app's package name is formatted into
        // the vote URL.
        if (GameUtil.isFlagSet(128))
            UrlOpener.open(String.format(GameConfig.voteUrl, AppInfo.packageName));
    }

    @Override
    public final void openMoreUrl() {
        // Same as above, gated by flag 256 instead.
        if (GameUtil.isFlagSet(256))
            UrlOpener.open(String.format(GameConfig.moreUrl, AppInfo.packageName));
    }
}
