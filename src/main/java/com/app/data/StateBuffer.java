/*
 * Fixed-size arrays allocated with each instance: each of sizeA to sizeE holds one int, each
 * shortsX holds two shorts, and matrix holds seven pairs.
 */
package com.app.data;

/** 状态数据缓冲 */
public final class StateBuffer
{
	boolean[] flags = new boolean[3];
	byte[] header = new byte[9], mode = new byte[2];
	int[] values = new int[16];
	
	int[] sizeA = new int[1];
	short[] shortsA = new short[2];
	short[][] matrix = new short[7][2];
	
	int[] sizeB = new int[1];
	short[] shortsB = new short[2];
	
	int[] sizeC = new int[1];
	short[] shortsC = new short[2];

	int[] sizeD = new int[1];
	short[] shortsD = new short[2];
	
	int[] sizeE = new int[1];
	
}
