/*
 * Node subclass with per-instance flags and a Random; registry and counters are shared by all
 * instances.
 */
package com.app.data;

import java.util.Random;

final class UsageSession extends Node
{
	static Entity[] registry = new Entity[65];
	static int[] counters = new int[10];
	short[] flags = new short[4];
	/** 伪随机数发生器 */
	Random random = new Random();
	
}
