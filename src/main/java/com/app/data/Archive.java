package com.app.data;

import com.zalrovex.lib.texture.SpriteSheet;

/**
 * 资源包 <br>
 * 包含一个精灵表数组
 */
public final class Archive
{
	/**
	 * DataStore.release disposes every sheet here, so no entry may be null.
	 */
	SpriteSheet[] assets;
}
