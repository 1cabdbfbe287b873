/*
 * Abstract holder of loaded tables, lookup arrays and sprite sheets, which release tears down in a
 * fixed order. release bumps the release counter, nulls each array's rows and then the array
 * itself, disposes every sprite sheet, requests garbage collection, and finally clears the heads
 * of the first counters.first slots. Every array and archives.assets must be non-null when release
 * runs, or it throws NullPointerException.
 */
package com.app.data;

import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.texture.SpriteSheet;

/**
 * 数据存储
 */
public abstract class DataStore
{
	short[] sizes;
	String[] names; 
	String[] labels; 
	short[][][] grid; 
	
	String[] tags;
	short[][] rows;
	short[][][] tiles;
	short[] counts; 
	protected static String BIN_FILE = "cg.bin",
			GLOBAL_FILE = "cg.binglobal";
	int count = 0; 
	private String name = ""; 
	Counter counters = new Counter();
	EntrySet entries = new EntrySet(); 
	IndexSet indexes = new IndexSet(); 
	UsageSession table = new UsageSession();
	/** 资源包 */
	Archive archives = new Archive(); 
	StateBuffer buffer = new StateBuffer();
	com.app.lib.cache.core.impl.Cache cache = new com.app.lib.cache.core.impl.Cache();

	Actor reader = new Actor(null);
	Slot[] slots;
	
	/** 释放 */
	public final void release()
	{
		counters.second++;
		
		if (counters.second > 0)
		{ 
			short sec = counters.second;
			
			// counts is indexed by the new release number minus one, so the first release reads
			// counts[0].
			int max = counts[sec - 1];
			
			// 仅遍历, 循环体不做任何处理
			for (int i = 0; i < max; i++)
			{
			}
		}
		counts = null;
		
		for (int i = 0; i < grid.length; i++)
			grid[i] = null;
		grid = null;
		
		for (int i = 0; i < names.length; i++)
			names[i] = null;
		names = null;

		for (int i = 0; i < labels.length; i++)
			labels[i] = null;
		labels = null;
		
		for (int i = 0; i < tags.length; i++)
			tags[i] = null;
		tags = null;
		sizes = null;
		
		for (int i = 0; i < rows.length; i++)
			rows[i] = null;
		rows = null;

		for (int i = 0; i < tiles.length; i++)
			tiles[i] = null;
		tiles = null;
		
		for (SpriteSheet sheet : archives.assets)
			sheet.dispose();
		
		System.gc();
		
		for (int i = 0; i < counters.first; i++)
			slots[i].head = null;
		slots = null;
		
	}
	
}
