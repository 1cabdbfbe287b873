/*
 * Rebuilds the world selection screen on every show. A template StarLockButton found as "worldBar"
 * is set up, taken off the screen and copied into four pages of a new PageView, whose page changes
 * go through WorldPageListener. The side buttons slide in with elastic tweens while untouchable,
 * and WorldSelectShowCallback makes them touchable once the screen's 1.1 s move tween ends. A
 * looping 1800 ms timer is registered once and resumed on later shows, and it drives onTimesUp to
 * bounce those buttons. Static fields keep the pager, the page list and the timer id across shows.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.a.Elastic;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.StarLockButton;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.anim.MoveTween;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TweenSupport;
import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.screen.PageView;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;

import java.util.Vector;

public final class WorldSelectScreen extends BaseView implements ITimerCallback {
	private static PageView worldPager;
	private static int firstPageId;
	Actor pageLabel;
	Actor worldBackButton;
	Actor leftButton;
	Actor rightButton;
	Actor worldShopButton;
	private Actor positionLabel;
	private int initialPage;
	static short selectedPage;
	public static int worldTimerId;
	public static Vector pages;

	static {
	    WorldSelectScreen.firstPageId = 8;
	    WorldSelectScreen.selectedPage = 0;
	    WorldSelectScreen.worldTimerId = -1;
	    WorldSelectScreen.pages = new Vector<StarLockButton>();
	}
	
	public WorldSelectScreen(Actor parent) {
        super(parent);
        this.initialPage = 0;
    }

    @Override
    protected final void onShow() {
        super.onShow();
        // pages is static and gets four entries on each show, so clearing it first stops it
        // growing with every show.
        WorldSelectScreen.pages.clear();
        final StarLockButton worldBar = (StarLockButton)this.findActor("worldBar");
        worldBar.refresh(WorldSelectScreen.firstPageId, this.initialPage, 0, 0, 0, 0);
        worldBar.setPosition(0.0f, 17.0f);
        WorldSelectScreen.worldPager = new PageView(this);
        this.positionLabel = this.findActor("position");
        WorldSelectScreen.worldPager.setIndicator(this.positionLabel);
        // worldBar is removed from the screen and serves only as the template that each page
        // copies from.
        this.removeActor(worldBar);
        this.pageLabel = this.findActor("page");
        for (int i = 0; i < 4; ++i) {
            final StarLockButton page = new StarLockButton(this);
            page.copyFrom(worldBar);
            // Pages 0 to 2 get their own stars and the previous page's stars, with 0 for the
            // first page. Page 3 gets all zeros.
            if (i == 0) {
                // Page ids run from firstPageId, which is 8, up to 11. For example, page 1 gets id
                // 9, index 1, world2Stars, then world1Stars, then 360 and 240.
                page.refresh(WorldSelectScreen.firstPageId + 0, 0, SceneController.world1Stars, 0, 360, 240);
            }
            else if (i == 1) {
                page.refresh(WorldSelectScreen.firstPageId + 1, 1, SceneController.world2Stars, SceneController.world1Stars, 360, 240);
            }
            else if (i == 2) {
                page.refresh(WorldSelectScreen.firstPageId + 2, 2, SceneController.world3Stars, SceneController.world2Stars, 360, 240);
            }
            else {
                page.refresh(WorldSelectScreen.firstPageId + 3, 3, 0, 0, 0, 0);
            }
            WorldSelectScreen.worldPager.addPage(page);
            WorldSelectScreen.pages.add(page);
        }
        // The pager is added and laid out only after all four pages exist.
        this.addChild(WorldSelectScreen.worldPager);
        WorldSelectScreen.worldPager.layoutPages();
        WorldSelectScreen.worldPager.setPageListener(new WorldPageListener(this));
        this.worldBackButton = this.findActor("world_back");
        this.leftButton = this.findActor("leftBtn");
        this.rightButton = this.findActor("rightBtn");
        this.worldShopButton = this.findActor("worldShop");
        // A value of -1 means no timer exists yet. The first show registers the 1800 ms loop and
        // keeps its id, and later shows resume that timer instead of adding a second one.
        if (WorldSelectScreen.worldTimerId == -1) {
            WorldSelectScreen.worldTimerId = TimerManager.addEventListener(this, 1800, TimerManager.TIMER_MODE_LOOP, 0, null);
        }
        else {
            TimerManager.resume(WorldSelectScreen.worldTimerId);
        }
        // Buttons slide in from the sides and stay untouchable until the popup animation ends
        if (this.worldShopButton != null) {
            this.worldShopButton.setTouchable(false);
            // Each button's current position is saved as its tween target, and the button starts
            // 100 units off to one side: shop and left start to the left, back and right to the
            // right. Example: a shop button at x 300 starts at 200 and springs back to 300 over
            // 1.8 s.
            final float shopX = this.worldShopButton.x;
            final float shopY = this.worldShopButton.y;
            this.worldShopButton.x = shopX - 100.0f;
            aurelienribon.tweenengine.Tween.to(this.worldShopButton, TweenSupport.POSITION, 1.8f).ease(Elastic.OUT).target(shopX, shopY).start(GameUtil.tweenManager);
        }
        if (this.worldBackButton != null) {
            this.worldBackButton.setTouchable(false);
            final float backX = this.worldBackButton.x;
            final float backY = this.worldBackButton.y;
            this.worldBackButton.x = backX + 100.0f;
            aurelienribon.tweenengine.Tween.to(this.worldBackButton, TweenSupport.POSITION, 1.8f).ease(Elastic.OUT).target(backX, backY).start(GameUtil.tweenManager);
        }
        if (this.leftButton != null) {
            this.leftButton.setTouchable(false);
            final float leftX = this.leftButton.x;
            final float leftY = this.leftButton.y;
            this.leftButton.x = leftX - 100.0f;
            // The arrow buttons use a shorter 1.2 s tween, while shop and back take 1.8 s.
            aurelienribon.tweenengine.Tween.to(this.leftButton, TweenSupport.POSITION, 1.2f).ease(Elastic.OUT).target(leftX, leftY).start(GameUtil.tweenManager);
        }
        if (this.rightButton != null) {
            this.rightButton.setTouchable(false);
            final float rightX = this.rightButton.x;
            final float rightY = this.rightButton.y;
            this.rightButton.x = rightX + 100.0f;
            aurelienribon.tweenengine.Tween.to(this.rightButton, TweenSupport.POSITION, 1.2f).ease(Elastic.OUT).target(rightX, rightY).start(GameUtil.tweenManager);
        }
        // The tween targets the screen's current position. It serves to run
        // WorldSelectShowCallback after 1.1 s, which makes the buttons touchable again.
        MoveTween.to(this, this.x, this.y, 1.1f).setCallback(new WorldSelectShowCallback(this));
        // Opens the pager on the world stored in SceneController.currentWorld, which
        // WorldPageListener sets on each page change.
        WorldSelectScreen.worldPager.setCurrentPage((short)SceneController.currentWorld);
    }
    
    @Override
    public final void draw(final com.badlogic.gdx.graphics.g2d.SpriteBatch batch, final float x, final float y) {
        super.draw(batch, x, y);
    }
    
    @Override
    public final void onTimesUp(final short id, final Object o, final int i) {
        // Only ticks of the world timer bounce the buttons. Each button found is bounced with the
        // values shown, and back and shop use values that differ from the arrows.
        if (id == WorldSelectScreen.worldTimerId) {
            if (this.leftButton != null) {
                GoalTracker.playBounceTween(this.leftButton, 0.98f, 0.98f, 1.03f);
            }
            if (this.rightButton != null) {
                GoalTracker.playBounceTween(this.rightButton, 0.98f, 0.98f, 1.03f);
            }
            if (this.worldBackButton != null) {
                GoalTracker.playBounceTween(this.worldBackButton, 0.98f, 0.96f, 1.03f);
            }
            if (this.worldShopButton != null) {
                GoalTracker.playBounceTween(this.worldShopButton, 0.96f, 0.98f, 1.04f);
            }
        }
    }
    
}
